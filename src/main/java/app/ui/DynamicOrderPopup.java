/*
 * A predicate that says whether an implementation handles a given int post type.
 */
package app.ui;

public interface DynamicOrderPopup {
    public boolean accepts(final int postType);
}
