package com.up72.sunwow;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 加密工具
 */
public class EncryptUtil {

    /**
     * 3DES（ECB 模式，PKCS5 填充）加密，结果为 Base64 文本
     *
     * @param plain 明文
     * @param key   密钥（至少 24 字节）
     */
    public static String encryptThreeDESECB(String plain, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
