package animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Base of the list item animators: the support library's default add, remove, move and change
 * animations.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {
}
