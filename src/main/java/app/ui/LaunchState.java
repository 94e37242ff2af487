package app.ui;

/**
 * Whether the app is still starting up (signing in and loading the community).
 */
public final class LaunchState {
    private static final LaunchState instance = new LaunchState();
    private volatile boolean launching = true;

    public static LaunchState getInstance() {
        return instance;
    }

    public void setLaunching(boolean launching) {
        this.launching = launching;
    }
}
