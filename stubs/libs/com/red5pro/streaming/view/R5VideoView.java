// Stand-in for Red5 Pro's R5VideoView (com.red5pro.streaming, vendor SDK, not served): the video surface view the live-stream layouts hold; it shows nothing.
package com.red5pro.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class R5VideoView extends FrameLayout {
    public R5VideoView(Context context) {
        super(context);
    }

    public R5VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
