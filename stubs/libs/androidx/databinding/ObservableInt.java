// Stand-in for androidx.databinding.ObservableInt (data-binding runtime, not served).
package androidx.databinding;

/**
 * Unlike the library class, this stub implements neither Parcelable nor Serializable.
 */
public class ObservableInt extends BaseObservable {
    private int value;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
