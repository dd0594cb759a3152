package animator;

/**
 * Item animator for lists whose rows are swiped open (see swipe.SwipeManager): the base animations,
 * so a row that is pinned or unpinned moves like any other changed row.
 */
public class SwipeItemAnimator extends BaseItemAnimator {
}
