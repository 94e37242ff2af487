// Stand-in for BlurView (eightbitlab.com.blurview, not served): a FrameLayout that keeps its blur settings; it draws its children unblurred.
package eightbitlab.com.blurview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private final Settings settings = new Settings();

    public BlurView(Context context) {
        super(context);
    }

    public BlurViewFacade setBlurEnabled(boolean enabled) {
        settings.enabled = enabled;
        return settings;
    }

    /** Starts blurring what [rootView] draws behind this view. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        // Only stores the root, unlike the library, which starts blurring from it.
        settings.rootView = rootView;
        return settings;
    }

    /**
     * Each setter only records its value; nothing draws with it.
     */
    private static final class Settings implements BlurViewFacade {
        ViewGroup rootView;
        BlurAlgorithm algorithm;
        float radius = 16f;
        boolean enabled = true;
        boolean autoUpdate = true;
        boolean fixedTransformationMatrix;

        @Override public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) { this.algorithm = algorithm; return this; }
        @Override public BlurViewFacade setBlurRadius(float radius) { this.radius = radius; return this; }
        @Override public BlurViewFacade setBlurAutoUpdate(boolean enabled) { this.autoUpdate = enabled; return this; }
        @Override public BlurViewFacade setHasFixedTransformationMatrix(boolean fixed) { this.fixedTransformationMatrix = fixed; return this; }
        @Override public BlurViewFacade setBlurEnabled(boolean enabled) { this.enabled = enabled; return this; }
    }
}
