package app.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signing for the router API. The sign is the upper-case hex SHA-1 of
 * secret + name1 + value1 + name2 + value2 ... + secret, names in ascending order, the way the
 * router framework checks it. Parameters named in ignoreKeys, and the sign itself, are left out.
 */
public class SignUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String sign(Map<String, String> params, Collection<String> ignoreKeys, String secret) {
        String key = secret != null ? secret : "";
        StringBuilder sb = new StringBuilder(key);
        if (params != null) {
            List<String> names = new ArrayList<String>(params.keySet());
            Collections.sort(names);
            for (String name : names) {
                if ("sign".equals(name) || (ignoreKeys != null && ignoreKeys.contains(name))) {
                    continue;
                }
                String value = params.get(name);
                sb.append(name).append(value != null ? value : "");
            }
        }
        sb.append(key);
        return digest(sb.toString());
    }

    /**
     * Upper-case hex SHA-1 of the UTF-8 bytes of text; a null text is taken as "".
     */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = md.digest((text != null ? text : "").getBytes(UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
                hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
