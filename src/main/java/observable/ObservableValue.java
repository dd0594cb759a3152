package observable;

import android.databinding.BaseObservable;

/**
 * A text shared between a screen and the rows that show it; every change notifies the bindings
 * that observe it.
 */
public class ObservableValue extends BaseObservable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        notifyChange();
    }
}
