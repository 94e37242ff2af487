package common;

import com.garlevio.enterprise.iamvz.R;

/** MediaView's styleable (res/values/attrs.xml): 0 clickable, 1 inline video allowed, 2 video enabled. */
public final class StyleableAttrs {
    public static final int[] attrs = R.styleable.MediaView;

    private StyleableAttrs() {}
}
