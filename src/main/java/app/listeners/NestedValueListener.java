/*
 * Adds a setter for attaching an ItemSelectionListener to the double-value listener.
 */
package app.listeners;

public interface NestedValueListener extends DoubleValueListener{
    void setItemSelectionListener(ItemSelectionListener itemSelectionListener);
}
