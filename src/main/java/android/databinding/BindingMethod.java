/*
 * Annotates methods or annotation types with a required attribute string and an optional default
 * string.
 */
package android.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
public @interface BindingMethod {
  String attribute();

  String defaultValue() default "";
}
