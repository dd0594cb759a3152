/*
 * Removes the characters that fail isInvalidXmlChar's check, except surrogate halves that form a
 * valid pair.
 */
package app.common;

public class XmlUtils {

    public static String stripInvalidXmlChars(final String value) {
        final int length = value.length();
        StringBuilder result = null;
        char character;
        
        for (int i = 0; i < length; i++) {
            character = value.charAt(i);
            
            if (!isInvalidXmlChar(character)
                    || (i + 1 < length && Character.isSurrogatePair(character, value.charAt(i + 1)))
                    || (i > 0 && Character.isSurrogatePair(value.charAt(i - 1), character))) {
                if (null == result) {
                    result = new StringBuilder(value.length());
                }
                
                result.append(character);
            }
        }

        if (null == result) {
            // no character was kept
            return "";
        }

        if (result.length() != length) {
            return result.toString();
        }

        return value;
    }

    // True for characters that XML 1.0 does not allow, except NUL.
    private static boolean isInvalidXmlChar(final char c) {
        return c != 0x0 && c != 0x9 && c != 0xa && c != 0xd && (c < 0x20 || c > 0xd7ff) &&
               (c < 0xe000 || c > 0xfffd) && (c < 0x10000 || c > 0x10ffff);
    }
}
