/*
 * Encrypts and decrypts message text with AES-GCM under a key derived from any string. The output
 * is Base64 of a random 12-byte IV followed by the ciphertext and its 128-bit tag. encrypt() falls
 * back to returning the plain text on error. decrypt() returns null for anything that is not valid
 * ciphertext under that key, including wrong-key or altered data that fails the tag check.
 */
package com.weldatia.yuecoolchat.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 聊天消息内容的加解密（AES）：密钥由给定的字符串（好友聊天为收方 uid，群聊为群 id）派生，
 * 密文为 Base64 文本（随机 IV + 密文）。
 */
public class AESUtil {

	private final static String TRANSFORMATION = "AES/GCM/NoPadding";
	/**
	 * 12-byte nonce, read back from the same offset by decrypt().
	 */
	private final static int IV_LEN = 12;
	private final static int TAG_BITS = 128;

	/**
	 * SHA-256 of the UTF-8 key string, cut to its first 16 bytes, gives an AES-128 key. The same
	 * string always yields the same key.
	 */
	private static SecretKeySpec keyOf(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		byte[] k = new byte[16];
		System.arraycopy(digest, 0, k, 0, 16);
		return new SecretKeySpec(k, "AES");
	}

	/**
	 * 加密。
	 *
	 * @return 密文（Base64），出错时返回原文
	 */
	public static String encrypt(String content, String key) {
		if (content == null || key == null)
			return content;
		try {
			byte[] iv = new byte[IV_LEN];
			// A fresh random IV each call, so encrypting the same text twice gives different
			// output.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new GCMParameterSpec(TAG_BITS, iv));
			byte[] enc = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
			// Layout: [IV 12 bytes][ciphertext + 16-byte tag]. A 5-byte text gives 12 + 5 + 16 =
			// 33 bytes before Base64.
			byte[] all = new byte[iv.length + enc.length];
			System.arraycopy(iv, 0, all, 0, iv.length);
			System.arraycopy(enc, 0, all, iv.length, enc.length);
			return Base64.encodeToString(all, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure returns the input unchanged, so the caller cannot tell from the result
			// whether it was encrypted.
			return content;
		}
	}

	/**
	 * 解密。
	 *
	 * @return 明文；内容不是用该密钥加密的密文（如未加密的旧消息）时返回 null
	 */
	public static String decrypt(String content, String key) {
		if (content == null || key == null || content.length() == 0)
			return null;
		try {
			byte[] all = Base64.decode(content, Base64.NO_WRAP);
			// Too short to hold an IV plus any data. Inputs shorter than IV plus tag fail in
			// doFinal instead and also return null.
			if (all.length <= IV_LEN)
				return null;
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new GCMParameterSpec(TAG_BITS, all, 0, IV_LEN));
			byte[] dec = cipher.doFinal(all, IV_LEN, all.length - IV_LEN);
			return new String(dec, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
