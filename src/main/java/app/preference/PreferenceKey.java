package app.preference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    SharedPreferences key
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface PreferenceKey {
}
