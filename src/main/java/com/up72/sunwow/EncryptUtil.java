package com.up72.sunwow;

import com.up72.utils.security.SecurityType;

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
        return SecurityType.DES.getSecurityString(key, plain);
    }
}
