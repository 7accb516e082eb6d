// Stand-in for the payment SDK's billing and sign-in service (stubs/paysdk-server): its crypto, with the JDK only.
// The service's certificate authority (an RSA key and a self-signed "enterprise" certificate), issuing a holder's
// certificate for a PKCS#10 request, digital envelopes in the SDK's format (RSA-wrapped AES key + AES/CBC data,
// Base64), the ciphers of the SDK's fields (AES random and sign key, DES password layer, password field cipher),
// the reply signature, and the purse MACs shared with the card issuer's cards (stubs/nfc-card).
package stubs.payserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Pki {
    /** The purse key of the cards this service debits (a card issuer's secret, shared with its cards). */
    static final byte[] PURSE_KEY = "stand-in purse key of the card issuer".getBytes(StandardCharsets.UTF_8);
    private static final byte[] OID_CN = {0x06, 0x03, 0x55, 0x04, 0x03};
    private static final byte[] OID_O = {0x06, 0x03, 0x55, 0x04, 0x0A};
    private static final byte[] SHA256_RSA = {0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7,
            0x0D, 0x01, 0x01, 0x0B, 0x05, 0x00};
    static final SecureRandom RND = new SecureRandom();

    private final KeyPair ca;
    final X509Certificate caCert;
    private long serial = 1;

    Pki() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048, RND);
            ca = g.generateKeyPair();
            caCert = issue("MPay Enterprise", ca.getPublic());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    static byte[] unb64(String s) {
        return Base64.getMimeDecoder().decode(s);
    }

    // ---- certificates ----

    /** A certificate for cn, signed by the service's CA (self-signed for the CA itself). */
    synchronized X509Certificate issue(String cn, PublicKey key) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, utc.format(new Date(now + 2 * 365 * 86400000L)).getBytes(StandardCharsets.US_ASCII)));
        byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[]{2})), der(0x02, BigInteger.valueOf(serial++).toByteArray()),
                SHA256_RSA, name("MPay Enterprise"), validity, name(cn), key.getEncoded());
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(ca.getPrivate());
        s.update(tbs);
        byte[] cert = der(0x30, tbs, SHA256_RSA, der(0x03, new byte[]{0}, s.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    /** The public key of a PKCS#10 request, after checking the request's own signature. */
    static PublicKey csrKey(byte[] csr) throws Exception {
        List<byte[]> req = children(csr);
        byte[] info = req.get(0);
        List<byte[]> fields = children(info);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(fields.get(2)));
        byte[] bits = content(req.get(2));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(key);
        s.update(info);
        if (!s.verify(Arrays.copyOfRange(bits, 1, bits.length))) {
            throw new IllegalArgumentException("request signature does not verify");
        }
        return key;
    }

    /** A holder certificate (Base64) issued by this CA, or an exception. */
    X509Certificate holder(String base64) throws Exception {
        X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(unb64(base64)));
        c.verify(caCert.getPublicKey());
        return c;
    }

    // ---- envelopes ----

    static String envelope(byte[] plain, PublicKey to) throws Exception {
        byte[] key = new byte[16], iv = new byte[16];
        RND.nextBytes(key);
        RND.nextBytes(iv);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, to);
        byte[] wrapped = rsa.doFinal(key);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(wrapped.length >> 8);
        out.write(wrapped.length);
        out.write(wrapped);
        out.write(iv);
        out.write(aes.doFinal(plain));
        return b64(out.toByteArray());
    }

    /** Opens an envelope made to the CA's enterprise certificate. */
    byte[] open(String envelope) throws Exception {
        byte[] env = unb64(envelope);
        int n = ((env[0] & 0xff) << 8) | (env[1] & 0xff);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, ca.getPrivate());
        byte[] key = rsa.doFinal(env, 2, n);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOfRange(env, 2 + n, 18 + n)));
        return aes.doFinal(env, 18 + n, env.length - 18 - n);
    }

    // ---- the SDK's field ciphers and signatures ----

    /** AES/ECB/PKCS5 under a 16-character key, Base64: what the SDK's CryptUtils.decrypt opens. */
    static String aesText(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return b64(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A password the SDK sent: DES (key = the first 8 bytes of randomKey) over the password field's cipher, which is
     * AES under a client random that randomKey carries AES-encrypted under one of the service's randoms.
     * Returns null when it does not open.
     */
    static String password(String sent, String randomKey, List<byte[]> serverRandoms) {
        try {
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(randomKey.getBytes(StandardCharsets.UTF_8))));
            String fieldCipher = new String(des.doFinal(unb64(sent)), StandardCharsets.UTF_8);
            byte[] cipher = fieldCipher.matches("[0-9A-Fa-f]+") ? hex(fieldCipher) : unb64(fieldCipher);
            for (byte[] r : serverRandoms) {
                try {
                    byte[] clientKey = aesEcb(Cipher.DECRYPT_MODE, r, unb64(randomKey));
                    return new String(aesEcb(Cipher.DECRYPT_MODE, clientKey, cipher), StandardCharsets.UTF_8);
                } catch (Exception wrongRandom) {
                    // issued to someone else
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static byte[] aesEcb(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }

    /** Upper-case hex MD5: the SDK checks a reply's sign as md5(rspCod + rspMsg + its sign key). */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A purse MAC: the first 4 bytes of HMAC-SHA256 under the purse key over label + data, upper-case hex. */
    public static String purseMac(String label, String data) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(PURSE_KEY, "HmacSHA256"));
            byte[] d = m.doFinal((label + data).getBytes(StandardCharsets.US_ASCII));
            return hexOf(Arrays.copyOf(d, 4));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hexOf(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    // ---- DER ----

    private static byte[] name(String cn) {
        byte[] c = der(0x31, der(0x30, OID_CN, der(0x0C, cn.getBytes(StandardCharsets.UTF_8))));
        byte[] o = der(0x31, der(0x30, OID_O, der(0x0C, "MacauPay Stand-in".getBytes(StandardCharsets.UTF_8))));
        return der(0x30, o, c);
    }

    static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p, 0, p.length);
        }
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n >= 256) {
            out.write(0x82);
            out.write(n >> 8);
        } else if (n >= 128) {
            out.write(0x81);
        }
        out.write(n);
        out.write(body.toByteArray(), 0, n);
        return out.toByteArray();
    }

    /** Start of an element's content and its end, at offset at. */
    private static int[] span(byte[] d, int at) {
        int first = d[at + 1] & 0xff, start = at + 2, len = first;
        if (first > 127) {
            len = 0;
            for (int i = 0; i < (first & 0x7f); i++) {
                len = (len << 8) | (d[at + 2 + i] & 0xff);
            }
            start = at + 2 + (first & 0x7f);
        }
        return new int[]{start, start + len};
    }

    private static byte[] content(byte[] element) {
        int[] s = span(element, 0);
        return Arrays.copyOfRange(element, s[0], s[1]);
    }

    /** The elements (tag, length and content each) inside a constructed element. */
    private static List<byte[]> children(byte[] element) {
        int[] s = span(element, 0);
        List<byte[]> list = new ArrayList<>();
        for (int at = s[0]; at < s[1]; ) {
            int end = span(element, at)[1];
            list.add(Arrays.copyOfRange(element, at, end));
            at = end;
        }
        return list;
    }
}
