// Stand-in for BlurView (eightbitlab.com.blurview, not served): the blur algorithm type.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
