package app.ui;

import com.garlevio.enterprise.iamvz.R;

/** feed.AvatarTextView's styleable (res/values/post.xml): 0 the label text (android:text). */
public final class AvatarStyleable {
    public static final int[] attrs = R.styleable.AvatarTextView;

    private AvatarStyleable() {}
}
