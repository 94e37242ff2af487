// Stand-in for BlurView (eightbitlab.com.blurview, not served): the settings interface setupWith returns.
package eightbitlab.com.blurview;

public interface BlurViewFacade {
    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);
    BlurViewFacade setBlurRadius(float radius);
    BlurViewFacade setBlurAutoUpdate(boolean enabled);
    BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix);
    BlurViewFacade setBlurEnabled(boolean enabled);
}
