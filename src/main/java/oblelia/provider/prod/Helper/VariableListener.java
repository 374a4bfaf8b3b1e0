/*
 * Wraps one value of type T with a single optional listener. Nothing fires on its own: callers
 * call somethingChanged after changing what the value refers to, and the listener then receives
 * the stored value.
 */
package oblelia.provider.prod.Helper;

// holds a value and tells its listener when it changed
public class VariableListener<T> {

    private T value;
    private listener changeListener;

    public interface listener {
        void onChange(Object value);
    }

    public VariableListener(T value) {
        this.value = value;
    }

    public void setChangeListener(listener changeListener) {
        this.changeListener = changeListener;
    }

    public void somethingChanged() {
        if (changeListener != null) changeListener.onChange(value);
    }
}
