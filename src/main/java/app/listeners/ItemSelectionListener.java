/*
 * Single-method callback that receives a CallbackTarget through select.
 */
package app.listeners;

public interface ItemSelectionListener {
    void select(CallbackTarget callbackTarget);
}
