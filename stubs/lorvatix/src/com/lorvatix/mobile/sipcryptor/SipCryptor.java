// Stand-in for the secure password input SDK (com.lorvatix.mobile), written from its callers: one password field's cryptor, known to the cryptor calls by its handle.
package com.lorvatix.mobile.sipcryptor;

public class SipCryptor {
	public final long handle = SipCryptorJni.Create();
}
