package com.calbedex.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES with an 8-character key, on Base64 text: the address config's "01" format and the saved
 * track config.
 */
public final class KeyCipher
{
	private final SecretKeySpec key;

	public KeyCipher(String key)
	{
		// The key's UTF-8 bytes become the DES key, and DES takes 8 bytes: 8 single-byte
		// characters.
		this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES");
	}

	public String decrypt(String data) throws Exception
	{
		// A new Cipher on each call, because Cipher instances are not safe to share across
		// threads.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
