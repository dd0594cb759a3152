/*
 * Applies only to annotation types, pairing a Class with attribute, optional setter and default
 * strings.
 */
package android.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
public @interface BindingSetter {
  Class type();

  String attribute();

  String setter() default "";

  String defaultValue() default "";
}
