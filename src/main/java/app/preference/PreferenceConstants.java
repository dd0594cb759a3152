/*
 * String constants for preference handling: separators, a suffix, names for the value types
 * stored, a package name, and a helper that joins a class name to the suffix.
 */
package app.preference;

public class PreferenceConstants {


    //分割符
    public static final  String SEPARATOR    = "<_#$;_>";
    //后缀
    public static final  String SUFFIX       = "PREFERENCE";
    //连接符
    public static final  String LINK         = "$$";
    //下划线
    public static final  String UNDERSCORE   = "_";

    public static final  String TYPE_STRING       = "String";

    public static final  String TYPE_INTEGER       = "Integer";

    public static final  String TYPE_LONG       = "Long";

    public static final  String TYPE_FLOAT    = "Float";

    public static final  String TYPE_BOOLEAN    = "Boolean";

    public static final  String TYPE_STRING_ARRAY    = "String[]";

    public static final  String TYPE_LIST    = "List";


    public static final  String PACKAGE_NAME    = "com.jaltato.preference";


    /**
     * Joins with LINK and a literal equal to SUFFIX; for example, "User" gives "User$$PREFERENCE",
     * and null gives "null$$PREFERENCE".
     */
    public static String addPreferenceSuffix(String clsName) {
        return clsName + LINK +"PREFERENCE";
    }





}
