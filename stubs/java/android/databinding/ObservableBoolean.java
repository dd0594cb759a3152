/*
 * Stand-in for the data-binding runtime (com.android.databinding:library), which no registry
 * serves at the version the code was written for. A small replacement written from its callers.
 */
package android.databinding;

/**
 * An observable boolean. set notifies the callbacks only when the value really changes.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
