package holder;

import android.databinding.BaseObservable;

/**
 * Holds the diary text alignment as a Gravity value for the edit page and its binding; every
 * change notifies the binding.
 */
public class TypeSetHolder extends BaseObservable {

    private int value;

    public TypeSetHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        notifyChange();
    }
}
