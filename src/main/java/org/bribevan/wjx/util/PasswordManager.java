package org.bribevan.wjx.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the admin password for the global file and decrypts it back. The cipher text is Base64,
 * so it holds no comma, quote or line break.
 */
public class PasswordManager {
    /**
     * The key is 16 bytes in UTF-8, a length AES accepts. Changing it leaves passwords already
     * stored impossible to decrypt.
     */
    private static final byte[] KEY = "wjx-admin-passwd".getBytes(StandardCharsets.UTF_8);

    public String encrypt(String plaintext) {
        byte[] bytes = run(Cipher.ENCRYPT_MODE, plaintext.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public String decrypt(String ciphertext) {
        // The basic Base64 decoder rejects white space, so a line break or spaces around the
        // stored field are trimmed first.
        byte[] bytes = run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(ciphertext.trim()));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Checked errors are wrapped, so cipher text that does not decrypt, for example after
            // damage, surfaces as IllegalStateException.
            throw new IllegalStateException("Failed to " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt"), e);
        }
    }
}
