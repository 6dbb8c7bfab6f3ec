/*
 * Obscures a string by XOR-ing each byte with a byte from the app's signing certificate signature
 * and a one-byte key, then Base64-encodes the result. The signature is loaded from the package
 * manager on the first encrypt and cached in a static field that every later call reuses.
 */
package com.evlelix.sanguo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evlelix.common.codec.Base64Util;
import com.evlelix.sanguo.App;
import com.evlelix.support.Fusion;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureCipher {

	public static byte[] signature;

	/**
	 * Folds each byte of `b` into the starting value by XOR.
	 */
	public static byte computeKey() {

		byte key = 0x61;

		// 密钥字节（占位）
		byte[] b = new byte[] { 0x00, 0x00, 0x00, 0x00 };
		for (byte v: b) {
			key = (byte) (key ^ v);
		}

		return key;
	}

	public static String encrypt(String text) {

		// Loaded only while the cache is null; later calls reuse the cached bytes.
		if (signature == null) {
			signature = loadSignature(App.getInstance());
		}

		byte key = computeKey();

		// Text judged empty by Fusion.isEmpty returns null instead of an encoded string.
		if (Fusion.isEmpty(text)) {
			return null;
		}

		// getBytes uses the platform default charset.
		final byte[] data = text.getBytes();
		final byte[] resultByte = new byte[data.length];
		for (int i = 0; i < data.length; i++) {

			// Byte i uses signature byte i; past the signature's end, the last signature byte
			// repeats. For example, a 3-byte signature applied to 5 bytes uses indices 0, 1, 2, 2,
			// 2.
			byte result = (byte) ((i <= signature.length - 1 ? signature[i]
				: signature[signature.length - 1]) ^ data[i] ^ key);

			resultByte[i] = result;
		}

		return Base64Util.encode(resultByte);
	}

	public static byte[] loadSignature(Context context) {
		try {
			@SuppressLint("PackageManagerGetSignatures")
			PackageInfo pis = context.getPackageManager().getPackageInfo(context.getPackageName(),
				PackageManager.GET_SIGNATURES);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Goes through every signing certificate, so when there are several, the signature of
			// the last one is kept.
			for (int i = 0; i < pis.signatures.length; i++) {
				Certificate c = cf.generateCertificate(new ByteArrayInputStream(pis.signatures[i].toByteArray()));
				X509Certificate x509Certificate = (X509Certificate) c;
				// Stores the certificate's signature bytes, not the whole encoded certificate.
				signature = x509Certificate.getSignature();
			}
		} catch (Exception e) {
			// 读取失败时保留原值
		}
		// Returns the static field, which keeps its earlier value if reading failed.
		return signature;
	}
}
