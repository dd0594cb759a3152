package app.audio;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of screens that are alive. Base activities add themselves in onCreate and remove
 * themselves in onDestroy, so the top of the stack is the newest screen.
 * Entries are kept as Object, the way AppManager walks them.
 */
public class ActivityManager {

    private final Stack<Object> stack = new Stack<Object>();

    public synchronized void addListener(Object activity) {
        if (activity != null && !stack.contains(activity)) {
            stack.push(activity);
        }
    }

    public synchronized void removeListener(Object activity) {
        stack.remove(activity);
    }

    /**
     * The live stack itself; callers may remove entries while walking it.
     */
    public Stack<Object> getStack() {
        return stack;
    }

    /**
     * Forgets every entry without finishing any screen.
     */
    public synchronized void reset() {
        stack.clear();
    }

    /**
     * Empties the stack; with finish, every activity on it is finished first, newest first.
     */
    public synchronized void clearStack(boolean finish) {
        if (finish) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Object o = stack.get(i);
                if (o instanceof Activity && !((Activity) o).isFinishing()) {
                    ((Activity) o).finish();
                }
            }
        }
        stack.clear();
    }
}
