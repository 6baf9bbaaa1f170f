/*
 * Encrypts a UTF-8 string with an RSA public key given as an encoded string, using
 * RSA/ECB/PKCS1Padding. getPublicKey turns the key string into a PublicKey, and encrypt splits the
 * plaintext into chunks, encrypts each separately and concatenates the outputs, returning null on
 * any failure.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.log.ExceptionLogger;

public class RsaUtils {

    /**
     * RSA加密
     * @param text 要加密的文本
     * @param publicKey 公钥字符串
     * @return 加密后的数据，出错时为null
     */
    public static byte[] encrypt(String text, String publicKey) {
        byte[] bs = null;
        ByteArrayOutputStream writer = null;
        try {
            PublicKey pk = getPublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);

            // Chunks are cut from the UTF-8 bytes, not from characters, so a multi-byte character
            // can straddle two chunks.
            byte[] data = text.getBytes("UTF-8");
            int inputLen = data.length;
            writer = new ByteArrayOutputStream();
            int offLen = 0;
            int i = 0;
            // Each pass encrypts at most getBlockSize() bytes starting at offLen; offLen is
            // recomputed as block size times pass count, so with a block size of 100 a 250-byte
            // input gives chunks of 100, 100 and 50 bytes.
            while (inputLen - offLen > 0) {
                int encryptSize;
                if (inputLen - offLen < cipher.getBlockSize()) {
                    encryptSize = inputLen - offLen;
                } else {
                    encryptSize = cipher.getBlockSize();
                }
                byte[] encryptedData = cipher.doFinal(data, offLen, encryptSize);
                writer.write(encryptedData);
                i++;
                offLen = cipher.getBlockSize() * i;
            }
            bs = writer.toByteArray();
        } catch (Exception e) {
           ExceptionLogger.log(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return bs;
    }

    /**
     * 获取公钥
     * @param algorithm 密钥算法
     * @param key 编码后的公钥字符串
     * @return 公钥
     * @throws NoSuchAlgorithmException 算法不可用时
     * @throws Exception 公钥无法解析时
     */
    public static PublicKey getPublicKey(String algorithm, String key) throws NoSuchAlgorithmException, Exception {
        // Key bytes come from Base64Utils.decode and are read as an X.509 SubjectPublicKeyInfo
        // structure.
        byte[] keyBytes = Base64Utils.decode(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }
}
