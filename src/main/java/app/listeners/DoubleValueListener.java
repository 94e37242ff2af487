/*
 * Receives a single double value pushed in by the caller.
 */
package app.listeners;

public interface DoubleValueListener {
    void setValue(double rotation);
}
