/*
 * Encrypts a value's string form with Triple DES under the given key and returns it as single-line
 * Base64.
 */
package com.up72.utils.security;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 参数加密方式
 */
public enum SecurityType {

    /** 3DES（DESede/ECB/PKCS5Padding），取密钥前24位，结果 Base64 */
    DES;

    /**
     * @param encryptKey 密钥，至少24位
     * @param value      需要加密的值
     * @return 加密后的字符串
     */
    public String getSecurityString(String encryptKey, Object value) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // DESedeKeySpec uses the first 24 bytes of the UTF-8 key and throws if there are fewer.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(encryptKey.getBytes(utf8))));
        // NO_WRAP keeps line breaks out of the encoded result.
        return Base64.encodeToString(cipher.doFinal(String.valueOf(value).getBytes(utf8)), Base64.NO_WRAP);
    }
}
