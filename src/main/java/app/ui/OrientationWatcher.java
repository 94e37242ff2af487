package app.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Reports the device's rotation (Surface.ROTATION_*) to its listener whenever it turns past a quarter,
 * from the orientation sensor; enable() starts and disable() stops watching.
 */
public class OrientationWatcher extends OrientationEventListener {
    public interface Listener {
        void onRotationChanged(int rotation);
    }

    private final Listener listener;
    private int lastRotation = -1;

    public OrientationWatcher(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    /** The display rotation a requested screen orientation stands for (portrait ones: ROTATION_0). */
    public static int rotationForOrientation(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return Surface.ROTATION_90;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                return Surface.ROTATION_270;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return Surface.ROTATION_180;
            default:
                return Surface.ROTATION_0;
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) return;
        // The nearest quarter turn; the device turned clockwise by degrees, the display the other way.
        int quarter = ((degrees + 45) / 90) % 4;
        int rotation = new int[] {Surface.ROTATION_0, Surface.ROTATION_270, Surface.ROTATION_180, Surface.ROTATION_90}[quarter];
        if (rotation != lastRotation) {
            lastRotation = rotation;
            listener.onRotationChanged(rotation);
        }
    }
}
