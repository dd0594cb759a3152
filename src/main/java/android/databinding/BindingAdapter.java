/*
 * Method annotation, kept at run time so reflection can read it, carrying one required string.
 */
package android.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BindingAdapter {
  String value();
}
