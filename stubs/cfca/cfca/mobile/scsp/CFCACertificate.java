// Stand-in for the CFCA mobile certificate SDK (cfca.mobile.scsp): a certificate in the device's store.
package cfca.mobile.scsp;

import java.util.Date;

public interface CFCACertificate {
	String getCertEncode();

	String getSerialNumber();

	String getIssuerDN();

	Date getNotBefore();

	Date getNotAfter();

	String getSubjectDN();

	String getSubjectCN();

	byte[] getDercode();

	int getCertType();
}
