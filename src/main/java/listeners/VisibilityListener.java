package listeners;

/** Told when a view's visibility (View.VISIBLE, GONE ...) changes. */
public interface VisibilityListener {
    void onVisibilityChanged(int visibility);
}
