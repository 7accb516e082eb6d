// Stand-in for the CFCA mobile certificate SDK (cfca.mobile.scsp.SCSP), written from its callers with the JDK's crypto:
// an RSA key store on the device (private keys kept encrypted under their PIN), PKCS#10 certificate requests,
// import of the issued certificates, and digital envelopes (RSA-wrapped AES key + AES/CBC data, Base64) to and
// from a certificate's holder.
package cfca.mobile.scsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cfca.mobile.exception.CodeException;
import cfca.mobile.scsp.impl.CFCACertificateImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SCSP {
	private static final byte[] OID_CN = {0x06, 0x03, 0x55, 0x04, 0x03};
	private static final byte[] SHA256_RSA = {0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7,
			0x0D, 0x01, 0x01, 0x0B, 0x05, 0x00};
	private static SCSP instance;
	private final Context app;
	private final SharedPreferences store;
	private final SecureRandom random = new SecureRandom();

	private SCSP(Context app) {
		this.app = app;
		store = app.getSharedPreferences("cfca_scsp", Context.MODE_PRIVATE);
	}

	public static synchronized SCSP getInstance(Context context) throws CodeException {
		if (context == null) {
			throw new CodeException(537002001L, "context is null");
		}
		Context app = context.getApplicationContext();
		if (instance == null || instance.app != app) {
			instance = new SCSP(app);
		}
		return instance;
	}

	/** Certificates imported into the store. */
	public List<CFCACertificate> getCertificates() {
		List<CFCACertificate> list = new ArrayList<CFCACertificate>();
		try {
			JSONArray entries = entries();
			for (int i = 0; i < entries.length(); i++) {
				String cert = entries.getJSONObject(i).optString("cert");
				if (cert.length() > 0) {
					list.add(new CFCACertificateImpl(Base64.decode(cert, Base64.DEFAULT)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** A new RSA key pair (alg 1) whose private key is kept under pin; returns the PKCS#10 request, Base64. */
	public String generateCertReq(int alg, String pin) throws CodeException {
		if (alg != 1) {
			throw new CodeException(537002010L, "unsupported algorithm " + alg);
		}
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(2048, random);
			KeyPair kp = g.generateKeyPair();
			byte[] info = der(0x30, der(0x02, new byte[]{0}), name("SCSP"), kp.getPublic().getEncoded(),
					new byte[]{(byte) 0xA0, 0});
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initSign(kp.getPrivate());
			s.update(info);
			byte[] csr = der(0x30, info, SHA256_RSA, der(0x03, new byte[]{0}, s.sign()));
			JSONArray entries = entries();
			entries.put(new JSONObject().put("pub", b64(kp.getPublic().getEncoded()))
					.put("key", b64(aes(Cipher.ENCRYPT_MODE, pinKey(pin), null, kp.getPrivate().getEncoded())))
					.put("cert", ""));
			store.edit().putString("entries", entries.toString()).commit();
			return b64(csr);
		} catch (CodeException e) {
			throw e;
		} catch (Exception e) {
			throw new CodeException(537002011L, "generateCertReq: " + e);
		}
	}

	/** Stores an issued certificate with the key pair it was requested for. */
	public void importCertificate(String base64Cert) throws CodeException {
		X509Certificate cert = cert(base64Cert);
		try {
			JSONArray entries = entries();
			String pub = b64(cert.getPublicKey().getEncoded());
			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				if (e.getString("pub").equals(pub)) {
					e.put("cert", b64(cert.getEncoded()));
					store.edit().putString("entries", entries.toString()).commit();
					return;
				}
			}
		} catch (Exception e) {
			throw new CodeException(537002013L, "importCertificate: " + e);
		}
		throw new CodeException(537002012L, "no key pair for this certificate");
	}

	/** Envelope of plain to the holder of base64Cert; the Base64 text as bytes. */
	public byte[] envelopeEncryptMessage(byte[] plain, String base64Cert, int alg) throws CodeException {
		try {
			PublicKey key = cert(base64Cert).getPublicKey();
			byte[] aesKey = new byte[16];
			byte[] iv = new byte[16];
			random.nextBytes(aesKey);
			random.nextBytes(iv);
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, key);
			byte[] wrapped = rsa.doFinal(aesKey);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(wrapped.length >> 8);
			out.write(wrapped.length);
			out.write(wrapped);
			out.write(iv);
			out.write(aes(Cipher.ENCRYPT_MODE, aesKey, iv, plain));
			return b64(out.toByteArray()).getBytes("UTF-8");
		} catch (CodeException e) {
			throw e;
		} catch (Exception e) {
			throw new CodeException(537002020L, "envelopeEncryptMessage: " + e);
		}
	}

	/** Opens an envelope made to base64Cert with the private key kept under pin. */
	public String envelopeDecryptMessage(String pin, String envelope, String base64Cert) throws CodeException {
		String pub = b64(cert(base64Cert).getPublicKey().getEncoded());
		try {
			JSONArray entries = entries();
			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = entries.getJSONObject(i);
				if (!e.getString("pub").equals(pub)) {
					continue;
				}
				byte[] pk8 = aes(Cipher.DECRYPT_MODE, pinKey(pin), null, Base64.decode(e.getString("key"), Base64.DEFAULT));
				PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pk8));
				byte[] env = Base64.decode(envelope, Base64.DEFAULT);
				int n = ((env[0] & 0xff) << 8) | (env[1] & 0xff);
				Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				rsa.init(Cipher.DECRYPT_MODE, key);
				byte[] aesKey = rsa.doFinal(env, 2, n);
				byte[] iv = Arrays.copyOfRange(env, 2 + n, 18 + n);
				return new String(aes(Cipher.DECRYPT_MODE, aesKey, iv, Arrays.copyOfRange(env, 18 + n, env.length)), "UTF-8");
			}
		} catch (Exception e) {
			throw new CodeException(537002021L, "envelopeDecryptMessage: " + e);
		}
		throw new CodeException(537002022L, "no private key for this certificate");
	}

	private JSONArray entries() throws Exception {
		return new JSONArray(store.getString("entries", "[]"));
	}

	private static X509Certificate cert(String base64) throws CodeException {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
		} catch (Exception e) {
			throw new CodeException(537002019L, "Invalid certificate");
		}
	}

	private static byte[] pinKey(String pin) throws Exception {
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8")), 16);
	}

	/** AES/CBC/PKCS5Padding; with iv null the IV is written before (encrypt) or read from (decrypt) the data. */
	private byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] useIv = iv;
		if (useIv == null) {
			useIv = mode == Cipher.ENCRYPT_MODE ? new byte[16] : Arrays.copyOf(data, 16);
			if (mode == Cipher.ENCRYPT_MODE) {
				random.nextBytes(useIv);
			} else {
				data = Arrays.copyOfRange(data, 16, data.length);
			}
		}
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(useIv));
		byte[] out = c.doFinal(data);
		if (iv == null && mode == Cipher.ENCRYPT_MODE) {
			byte[] r = Arrays.copyOf(useIv, 16 + out.length);
			System.arraycopy(out, 0, r, 16, out.length);
			return r;
		}
		return out;
	}

	private static String b64(byte[] b) {
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	private static byte[] name(String cn) throws Exception {
		return der(0x30, der(0x31, der(0x30, OID_CN, der(0x0C, cn.getBytes("UTF-8")))));
	}

	/** One DER element: tag, length, the parts joined. */
	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			body.write(p, 0, p.length);
		}
		int n = body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (n < 128) {
			out.write(n);
		} else if (n < 256) {
			out.write(0x81);
			out.write(n);
		} else {
			out.write(0x82);
			out.write(n >> 8);
			out.write(n);
		}
		out.write(body.toByteArray(), 0, n);
		return out.toByteArray();
	}
}
