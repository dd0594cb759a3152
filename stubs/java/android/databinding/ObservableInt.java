/*
 * Stand-in for the data-binding runtime (com.android.databinding:library), which no registry
 * serves at the version the code was written for. A small replacement written from its callers.
 */
package android.databinding;

/**
 * An observable int. set notifies the callbacks only when the value really changes.
 */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
