// Stand-in for androidx.databinding:databinding-runtime 4.1 (not served by any registry): only the members this app calls.
package androidx.databinding;

import java.io.Serializable;

/**
 * A boolean that tells its observers (field id 0) when set() changes it.
 */
public class ObservableBoolean extends BaseObservable implements Serializable {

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
