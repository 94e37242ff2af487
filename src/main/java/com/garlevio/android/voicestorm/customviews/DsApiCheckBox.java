package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box whose content description can differ while it is checked (for example "Unlike" on a
 * checked like box); unchecked, it reads its own description.
 */
public class DsApiCheckBox extends AppCompatCheckBox {
    private CharSequence uncheckedDescription;
    private CharSequence checkedDescription;

    public DsApiCheckBox(Context context) {
        super(context);
    }

    public DsApiCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsApiCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The description read while the box is checked. */
    public void setContentDescriptionForCheckedState(CharSequence description) {
        if (checkedDescription == null || !isChecked()) {
            uncheckedDescription = getContentDescription();
        }
        checkedDescription = description;
        updateDescription();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateDescription();
    }

    private void updateDescription() {
        if (checkedDescription != null) {
            super.setContentDescription(isChecked() ? checkedDescription : uncheckedDescription);
        }
    }
}
