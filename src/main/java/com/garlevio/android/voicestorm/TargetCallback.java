package com.garlevio.android.voicestorm;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.garlevio.android.voicestorm.activity.Callback;

import java.lang.ref.WeakReference;

/**
 * Calls the named method on an object held directly (weakly, so a finished screen is not kept
 * alive). A parcelled copy has no target and calls nothing.
 */
public class TargetCallback extends Callback {
    private transient WeakReference<Object> target;

    private TargetCallback(Object target, String token) {
        super(token);
        this.target = new WeakReference<>(target);
    }

    private TargetCallback(Parcel in) {
        super(in);
    }

    public static TargetCallback create(Object target, String method) {
        return new TargetCallback(target, method);
    }

    @Override
    public TargetCallback withArgs(Object... extras) {
        return (TargetCallback) super.withArgs(extras);
    }

    /** Calls the method with the bound arguments and then these; false when the target is gone. */
    public boolean invoke(Object... extras) {
        return invokeOn(target != null ? target.get() : null, extras);
    }

    @Override
    public boolean invoke(Activity activity, Object... extras) {
        return invoke(extras);
    }

    public static final Parcelable.Creator<TargetCallback> CREATOR = new Parcelable.Creator<TargetCallback>() {
        @Override
        public TargetCallback createFromParcel(Parcel source) {
            return new TargetCallback(source);
        }

        @Override
        public TargetCallback[] newArray(int size) {
            return new TargetCallback[size];
        }
    };
}
