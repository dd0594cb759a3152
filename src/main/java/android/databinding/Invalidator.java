/*
 * Callback interface with one method, invalidate, whose effect each implementer defines.
 */
package android.databinding;

public interface Invalidator {
  void invalidate();
}
