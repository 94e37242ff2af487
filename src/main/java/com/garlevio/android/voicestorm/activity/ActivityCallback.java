/*
 * A Callback whose target is the activity passed in at invoke time rather than one it holds. It
 * therefore still works after being parcelled into a fragment's arguments and read back.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Calls the named method on the activity it is invoked with.
 */
public class ActivityCallback extends Callback {

    public ActivityCallback(String token) {
        super(token);
    }

    private ActivityCallback(Parcel in) {
        super(in);
    }

    @Override
    public boolean invoke(Activity activity, Object... extras) {
        return invokeOn(activity, extras);
    }

    @Override
    public ActivityCallback withArgs(Object... extras) {
        // Narrows the return type so that chained calls keep ActivityCallback.
        return (ActivityCallback) super.withArgs(extras);
    }

    public static final Parcelable.Creator<ActivityCallback> CREATOR = new Parcelable.Creator<ActivityCallback>() {
        @Override
        public ActivityCallback createFromParcel(Parcel source) {
            return new ActivityCallback(source);
        }

        @Override
        public ActivityCallback[] newArray(int size) {
            return new ActivityCallback[size];
        }
    };
}
