package app.login;

/**
 * The screen hosting a web sign-in page: whether it is still showing, and its back step.
 */
public interface Navigator {
    boolean isActive();

    /** Goes one step back in the sign-in; true when the back press was consumed. */
    boolean onBackPressed();
}
