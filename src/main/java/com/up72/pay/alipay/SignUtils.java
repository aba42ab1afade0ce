/*
 * Signs order text with an RSA private key.
 */
package com.up72.pay.alipay;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名
 */
public class SignUtils {

	/**
	 * RSA-SHA1 签名
	 *
	 * @param content    订单信息
	 * @param privateKey PKCS8 格式、Base64 编码的私钥
	 * @return Base64 编码的签名
	 */
	public static String sign(String content, String privateKey) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		// Base64.DEFAULT decoding tolerates line breaks in the key text; a key that is not valid
		// PKCS8 makes key generation throw a GeneralSecurityException.
		signature.initSign(KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
		signature.update(content.getBytes(Charset.forName("UTF-8")));
		// NO_WRAP keeps the signature on a single line.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
