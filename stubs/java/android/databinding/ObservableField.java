/*
 * Stand-in for the data-binding runtime (com.android.databinding:library), which no registry
 * serves at the version the code was written for. A small replacement written from its callers.
 */
package android.databinding;

/**
 * One observable value. set notifies the callbacks only when the value really changes.
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
