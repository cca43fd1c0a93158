// Stand-in for androidx.databinding:databinding-runtime 4.1 (not served by any registry): only the members this app calls.
package androidx.databinding;

import java.io.Serializable;

/**
 * A value that tells its observers (field id 0) when set() gives it another value.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {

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
