package app.crypto;

import android.util.Base64;

import com.caltetia.yaya.YaYaApliction;
import com.jaltato.encryption.CryptoConstants;
import com.jaltato.encryption.DigestUtil;
import com.wbtech.ums.UmsAgent;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password encryption. Passwords leave the app only through encrypt, sent beside
 * encryptType=aes: AES/CBC/PKCS5Padding with a 16-byte key made from the app secret (its MD5),
 * the same key bytes as IV, Base64 without line breaks.
 */
public class CryptoUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * A null password is encrypted as "". Returns "" when encryption fails, so a plain password is
     * never sent in its place.
     */
    public static String encrypt(String text) {
        try {
            String secret = UmsAgent.ag(YaYaApliction.getInstance());
            byte[] key = DigestUtil.md5((secret != null ? secret : "").getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance(CryptoConstants.CipherTransforms.AES_CBC_TRANSFORM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, CryptoConstants.Algorithms.AES),
                    new IvParameterSpec(key));
            byte[] out = cipher.doFinal((text != null ? text : "").getBytes(UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
