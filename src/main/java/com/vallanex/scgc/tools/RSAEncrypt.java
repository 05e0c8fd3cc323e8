/*
 * Encrypts a string with the public key embedded here and returns Base64 text without line breaks;
 * the key is decoded and parsed again on every call.
 */
package com.vallanex.scgc.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（2048位，PKCS1填充，一次最多245字节），私钥只在服务端
 */
public class RSAEncrypt {
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqBLyJcp+sYDi9FInyQO79KMXb2eMRAFR7pBBpzenNXHjtFICIybetyWbW8gOkUL9+ijJjb0vGC5Ksuzd4svc4rsEN3Pr+FnsQGhyHXy0OJ5L6tsSQWjRkWiJzZ4b1QFbYNqNWjaT6nMrXTLNF4IsPpcWDYyZ6H+v95bTL2LB3k11SWOCU5zLE6XRwWcb2dTEAeD2s8P8wlGm+xqRJOv7FuBHqAWAQ40H1sK+PhtGN0jJbuz74lID+HcNlppcnmzzYMiK+g56ELqlSwilgyF4j2WYjohmbpfZ5VvpZrnxN5ciGk1uLNXXEBW8fJcubuEdf4VtXgjP+9K6OnnddxmalwIDAQAB";

    /**
     * 加密，结果为Base64字符串
     */
    public static String encrypt(String str) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Input is encoded as UTF-8, so text beyond the byte limit makes doFinal throw; each
            // Chinese character takes three bytes.
            return Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure surfaces as an unchecked IllegalStateException, so the method never
            // returns null.
            throw new IllegalStateException(e);
        }
    }
}
