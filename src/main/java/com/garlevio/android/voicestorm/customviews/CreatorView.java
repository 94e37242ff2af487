/*
 * Shows a post's creator and date by inflating a data-binding layout into itself at construction
 * and passing values to it. In the layout editor it shows a plain label with the class name and an
 * icon instead, and no binding exists there.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import databinding.PostViewBinder;

import java.util.Date;

import app.util.DateFormatter;

import widget.TabLabelBuilder;

public class CreatorView extends LinearLayout {
    private PostViewBinder binding;

    public CreatorView(Context context) {
        this(context, null, 0);
    }

    public CreatorView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreatorView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public static CharSequence formatDate(Date date) {
        // A null date gives an empty string instead of formatted text.
        if (date != null)
            return DateFormatter.formatDate(VoiceStormApp.appContext, date.getTime());
        else
            return "";
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Only outside the layout editor is the binding created; setDate and setUserOverview
        // depend on it.
        if (!isInEditMode())
            this.binding = PostViewBinder.inflate(inflater, this, true);
        else {
            // placeholder shown in the layout editor
            TextView titleView = new TabLabelBuilder(getContext()).build();
            titleView.setText(CreatorView.class.getSimpleName());
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setCompoundDrawablePadding(15);
            titleView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.channel_drupal), null, null, null);
            addView(titleView);
        }
    }

    public void setDate(Date date) {
        // Hands the date to the binding, which updates the bound layout.
        binding.setDate(date);
    }

    public void setUserOverview(DsApiUserOverview overview) {
        this.binding.setUserOverview(overview);
    }
}
