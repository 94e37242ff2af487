package ui;

import com.garlevio.enterprise.iamvz.R;

/** Styleable arrays of the customviews that read their attributes by index (res/values/attrs.xml). */
public final class Styleables {
    /** 0: the button's icon drawable, 1: whether to override the text colour. */
    public static final int[] DS_BUTTON = R.styleable.DsButton;
    /** 0: the foreground drawable. */
    public static final int[] FOREGROUND_IMAGE_VIEW = R.styleable.ForegroundImageView;

    private Styleables() {}
}
