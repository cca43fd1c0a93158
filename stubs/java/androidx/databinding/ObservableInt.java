// Stand-in for androidx.databinding:databinding-runtime 4.1 (not served by any registry): only the members this app calls.
package androidx.databinding;

import java.io.Serializable;

/**
 * An int that tells its observers (field id 0) when set() changes it.
 */
public class ObservableInt extends BaseObservable implements Serializable {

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
