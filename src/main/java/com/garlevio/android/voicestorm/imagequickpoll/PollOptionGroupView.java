package com.garlevio.android.voicestorm.imagequickpoll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garlevio.dscore.ui.components.PollOptionView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;

import java.util.List;

import viewmodel.ImageQuickPollViewModel;

/**
 * The options of one image quick-poll question, one PollOptionView each (its image and text); a tap
 * on an image tells the listener which option and which image (its index among the question's
 * images) was tapped.
 */
public class PollOptionGroupView extends LinearLayout {

    /** Told when an option's image is tapped. */
    public interface OnItemPollOptionImageClickListener {
        void onPollOptionImageClick(PollOptionGroupView optionGroupView, long optionPosition, int imageIndex);
    }

    /** The post screen's listener. */
    public interface PollOptionImageClickListener extends OnItemPollOptionImageClickListener {
    }

    /** The feed's listener, told with the option id and the image position. */
    public interface PollOptionImageListener extends OnItemPollOptionImageClickListener {
        void onPollImageClick(PollOptionGroupView pollOptionGroupView, long tagId, int position);

        @Override
        default void onPollOptionImageClick(PollOptionGroupView optionGroupView, long optionPosition, int imageIndex) {
            onPollImageClick(optionGroupView, optionPosition, imageIndex);
        }
    }

    private ImageQuickPollViewModel viewModel;
    private OnItemPollOptionImageClickListener listener;

    public PollOptionGroupView(Context context) {
        this(context, null);
    }

    public PollOptionGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(@Nullable OnItemPollOptionImageClickListener listener) {
        this.listener = listener;
    }

    /** Shows the question's options that have an image. */
    public void bind(DsApiQuestionWithOptions question) {
        viewModel = new ImageQuickPollViewModel(question);
        removeAllViews();
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        List<DsApiOption> options = viewModel.getOptions();
        int imageIndex = 0;
        for (DsApiOption option : options) {
            DsApiImageInfo image = ImageQuickPollViewModel.selectImage(option.images, size);
            if (image == null) {
                continue;
            }
            PollOptionView optionView = new PollOptionView(getContext());
            optionView.bind(new PollOptionView.PollOptionModel(option.optionId, option.text == null ? "" : option.text, image.url));
            final long optionId = option.optionId;
            final int index = imageIndex++;
            optionView.setOnClickImageListener(v -> {
                if (listener != null) {
                    listener.onPollOptionImageClick(this, optionId, index);
                }
            });
            addView(optionView);
        }
    }

    @Nullable
    public ImageQuickPollViewModel getImageQuickPollViewModel() {
        return viewModel;
    }
}
