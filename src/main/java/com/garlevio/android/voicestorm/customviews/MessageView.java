/*
 * Renders one conversation message row: sender avatar, name, text, date and an optional attached
 * post snippet, plus an overlay that dims the row for inactive participants. onFinishInflate looks
 * up the child views, so it must run before bindMessage, setEnabled, setMaxWidth or
 * setBackgroundTintList, because all of them use those children. bindMessage fills the children
 * and sets the enabled state from the participant. setEnabled then shows or hides the overlay.
 * maxWidth is used by setMaxWidth, onMeasure and the post snippet binding: it caps the width of
 * the bubble container and sets the width used to pick the post image.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.enterprise.iamvz.R;

import app.net.ApiLogger;
import app.util.AvatarBinder;
import app.util.DateFormatter;
import app.util.ViewUtils;

public class MessageView
        extends RelativeLayout implements View.OnClickListener {
    /**
     * Upper bound in pixels for the container width. Zero or a negative value means no limit. It
     * is also the width passed to the post snippet when choosing an image.
     */
    int maxWidth;
    ViewGroup container;
    View dimView;
    TextView messageText;
    ImageView senderImage;
    TextView dateText;
    TextView userNameView;
    CardView postCardView;
    TextView postAttachPrefix;
    PostSnippetView postSnippetView;

    public MessageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MessageView(Context context,
                       AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor runs this before inflation has attached any children, so only the overlay
     * can be created here. The overlay is attached later, in onFinishInflate.
     */
    private void init(final Context context,
                      AttributeSet attrs,
                      int defStyleAttr) {
        // Overlay shown over the message while the view is disabled
        dimView = new View(context, attrs, defStyleAttr);
        dimView.setBackground(new ColorDrawable(0x99FFFFFF));
    }

    /**
     * Acts only when hide is true, so passing false never brings the name back. Clearing the
     * reference makes repeated calls no-ops through the null check.
     */
    public void hideUserName(boolean hide) {
        if (hide && userNameView != null) {
            userNameView.setVisibility(GONE);
            findViewById(R.id.dot).setVisibility(GONE);
            userNameView = null;
        }
    }

    /**
     * Returns without touching any view when either argument is null, so the row keeps whatever it
     * showed before.
     */
    public void bindMessage(DsApiConversationMessage message,
                            DsApiConversationParticipant participant) {
        if (message == null || participant == null) {
            return;
        }

        // An inactive participant disables the row, and setEnabled then shows the overlay.
        setEnabled(participant.isActive);
        ViewUtils.setText(userNameView,
                ApiLogger.getParticipantDisplayName(getContext(), participant));
        ViewUtils.setText(messageText, message.messageText);
        ViewUtils.setText(dateText,
                DateFormatter.Companion.format(getContext(),
                        message.createdDate));

        if (senderImage != null) {
            AvatarBinder.bind(senderImage,
                    message.userProfilePictureSquare40Url,
                    message.userId);
            // The participant id is stored as the tag because onClick reads it back as a Long to
            // open the profile.
            senderImage.setTag(participant.userId);
            senderImage.setOnClickListener(this);
        }

        // The snippet, its card and the prefix label are shown or hidden together, so no part of
        // the attachment stays visible on a row without a post.
        if (message.post != null) {
            postSnippetView.bindToWidth(message.post, maxWidth);
            postSnippetView.setVisibility(VISIBLE);
            postCardView.setVisibility(VISIBLE);
            postAttachPrefix.setVisibility(VISIBLE);
        } else {
            postSnippetView.setVisibility(GONE);
            postCardView.setVisibility(GONE);
            postAttachPrefix.setVisibility(GONE);
        }
    }

    /**
     * Only the avatar id is handled, and its tag must hold the Long set in bindMessage.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_view_sender_image:
                ActivityNavigator.openProfile(getContext(),
                        (Long) v.getTag());
        }
    }

    @Override
    protected
    void onFinishInflate() {
        super.onFinishInflate();
        container = findViewById(R.id.message_view_container);
        messageText = findViewById(R.id.message_view_message);
        senderImage = findViewById(R.id.message_view_sender_image);
        dateText = findViewById(R.id.message_view_date);
        postCardView = findViewById(R.id.include_post_snippet_view);
        postAttachPrefix = findViewById(R.id.message_post_attach_prefix);
        postSnippetView = findViewById(R.id.post_snippet_view);
        userNameView = findViewById(R.id.message_view_user_name);
        // The overlay spans the full width but only the container's vertical extent. Because it is
        // added last, it draws above the other children and covers the bubble when the row is
        // disabled.
        LayoutParams dimParams
                = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dimParams.addRule(ALIGN_TOP, R.id.message_view_container);
        dimParams.addRule(ALIGN_BOTTOM, R.id.message_view_container);
        addView(dimView, dimParams);

        // Fails inflation when the container child is missing, because onMeasure and setMaxWidth
        // resize it.
        if (container == null) {
            throw new IllegalArgumentException(MessageView.class.getName() +
                    " must have one immediate child with id " +
                    "2131362728" +
                    " so that setMaxWidth() works correctly");
        }
    }

    /**
     * The first pass finds the natural width. If the container gets clamped, the second pass
     * measures again with the new container width.
     */
    @Override
    protected
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Skips the clamp when no limit is set or when the row already measured narrower than the
        // limit.
        if (maxWidth <= 0) {
            return;
        }
        if (getMeasuredWidth() < maxWidth) {
            return;
        }

        // Example: with maxWidth 600 and a container measured at 800, its layout width becomes
        // 600, and the re-measure below lays it out at that width.
        if (container.getMeasuredWidth() > maxWidth) {
            container.getLayoutParams().width = maxWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Forwards the tint to the container and the message text instead of this layout's own
     * background.
     */
    @Override
    public
    void setBackgroundTintList(@Nullable ColorStateList tint) {
        container.setBackgroundTintList(tint);
        messageText.setBackgroundTintList(tint);
    }


    @Override
    public
    void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // GONE removes the overlay from layout as well as from drawing while the row is enabled.
        dimView.setVisibility(enabled ? GONE : VISIBLE);
        messageText.setEnabled(enabled);
        if (senderImage != null) {
            senderImage.setEnabled(enabled);
        }
    }

    public
    void setMaxWidth(int maxWidth) {
        // Equal values return early, so repeating the same limit causes no relayout. A change that
        // leaves the container within the limit only updates the field and waits for the next
        // onMeasure.
        if (this.maxWidth != maxWidth) {
            this.maxWidth = maxWidth;
            if (container.getMeasuredWidth() > this.maxWidth) {
                container.getLayoutParams().width
                        = this.maxWidth;
                requestLayout();
            }
        }
    }
}
