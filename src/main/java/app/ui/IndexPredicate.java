package app.ui;

/**
 * Answers whether the item at an index (a list position or an id) is allowed. A screen that
 * implements it lets its holders check before acting.
 */
public interface IndexPredicate {
    boolean accepts(int index);
}
