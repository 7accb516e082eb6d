/*
 * Builds a read-only certificate view from DER bytes. The constructor keeps the raw bytes and
 * their single-line Base64 form, then hands them to the platform X.509 parser, which fills the
 * remaining fields through private setters. Any parse failure becomes a -1 result, which the
 * constructor turns into a CodeException, so a constructed instance has every field set. The
 * getters return the stored values directly, including the caller's original byte array.
 */
package cfca.mobile.scsp.impl;

import android.util.Base64;
import android.util.Log;

import cfca.mobile.exception.CodeException;
import cfca.mobile.scsp.CFCACertificate;

import java.io.Serializable;
import java.util.Date;

public class CFCACertificateImpl implements CFCACertificate, Serializable
{
	private static final long serialVersionUID = 6309889756842190700L;
	private static final String TAG = CFCACertificateImpl.class.getSimpleName();
	
	private String certEncode;//Base64结果
	private String serialNumber;//证书序列号
	private String issuerDN;//证书发布者
	private Date notBefore;//证书有效期开始时间
	private Date notAfter;//证书有效期截至时间
	private String subjectDN;//证书主题
	private String subjectCN;//证书主题中的CN项
	private byte[] derCode;//DER编码结果
	private int certType;//证书类型RSA或SM2
	
	private void setCertEncode(String certEncode)
	{
		this.certEncode = certEncode;
	}

	private void setSerialNumber(String serialNumber) 
	{
		this.serialNumber = serialNumber;
	}

	private void setIssuerDN(String issuerDN) 
	{
		this.issuerDN = issuerDN;
	}

	/**
	 * Takes seconds since the epoch and scales back to milliseconds. parseCertificate divides by
	 * 1000 first, so a time of 1500000000123 ms is stored as 1500000000000 ms and the sub-second
	 * part is dropped.
	 */
	private void setNotBefore(long notBefore) 
	{
		this.notBefore = new Date(notBefore * 1000);
	}

	private void setNotAfter(long notAfter) 
	{
		this.notAfter = new Date(notAfter * 1000);
	}

	private void setSubjectDN(String subjectDN) 
	{
		this.subjectDN = subjectDN;
	}

	private void setSubjectCN(String subjectCN) 
	{
		this.subjectCN = subjectCN;
	}

	private void setDerCode(byte[] derCode) 
	{
		this.derCode = derCode;
	}
	
	private void setCertType(int certType)
	{
		this.certType = certType;
	}

	@Override
	public String getCertEncode()
	{
		return certEncode;
	}
	
	@Override
	public String getSerialNumber() 
	{
		return serialNumber;
	}
	
	@Override
	public String getIssuerDN() 
	{
		return issuerDN;
	}
	
	@Override
	public Date getNotBefore()
	{
		return notBefore;
	}
	
	@Override
	public Date getNotAfter() 
	{
		return notAfter;
	}
	
	@Override
	public String getSubjectDN() 
	{
		return subjectDN;
	}
	
	@Override
	public String getSubjectCN()
	{
		return subjectCN;
	}
	
	@Override
	public byte[] getDercode() 
	{
		return derCode;
	}
	
	@Override
	public int getCertType()
	{
		return certType;
	}

	/**构造函数，使用证书解码，获取解析结果
	 * @throws CodeException*/
	public CFCACertificateImpl(final byte[] derCode) throws CodeException
	{
		setDerCode(derCode);
		// NO_WRAP keeps the Base64 text on one line, without line breaks inserted every 76
		// characters.
		setCertEncode(Base64.encodeToString(derCode, Base64.NO_WRAP));
		int result = parseCertificate(derCode);
		// Non-zero means the platform parser threw; the exception detail is discarded and only the
		// fixed code reaches the caller.
		if(result != 0)//证书解码失败
		{
			Log.e(TAG, "derCode error");
			throw new CodeException(537002019L, "Invalid derCode");
		}
	}
	
	/**
	 * 解析证书，解析成功返回0
	 * @param derCode DER/BSE64格式
	 */
	private int parseCertificate(final byte[] derCode)
	{
		try {
			java.security.cert.X509Certificate c = (java.security.cert.X509Certificate) java.security.cert.CertificateFactory
					.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(derCode));
			// The serial number is stored as lowercase hexadecimal without leading zeros, e.g. 255
			// becomes "ff".
			setSerialNumber(c.getSerialNumber().toString(16));
			setIssuerDN(c.getIssuerX500Principal().getName());
			setSubjectDN(c.getSubjectX500Principal().getName());
			// Takes the value of the first CN attribute in the RFC 2253 subject string, matching
			// only at the start or right after a comma. With no CN the field becomes an empty
			// string.
			java.util.regex.Matcher cn = java.util.regex.Pattern.compile("(?:^|,)CN=([^,]*)").matcher(c.getSubjectX500Principal().getName());
			setSubjectCN(cn.find() ? cn.group(1) : "");
			setNotBefore(c.getNotBefore().getTime() / 1000);
			setNotAfter(c.getNotAfter().getTime() / 1000);
			// Any key algorithm other than RSA, not only SM2, is recorded as type 2.
			setCertType("RSA".equals(c.getPublicKey().getAlgorithm()) ? 1 : 2);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}
