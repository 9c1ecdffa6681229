package app.store.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an encrypted answer body (AES) with the key the caller gives. Without a key (the app
 * passes none) nothing can be decrypted and an exception says so.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        if (key == null || key.length == 0) {
            throw new GeneralSecurityException("no key to decrypt the answer");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
