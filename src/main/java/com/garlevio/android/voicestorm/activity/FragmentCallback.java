/*
 * Lets a Callback reach a fragment that may have been recreated. It keeps a weak reference to the
 * live fragment, plus the fragment's tag, container id and class name; only those three go into
 * the parcel, after the base token and args. On invoke it uses the live fragment if that is still
 * added to the given activity. Otherwise it walks the activity's support fragment manager for a
 * matching fragment and hands the result to invokeOn, which returns false on null.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * Calls the named method on a fragment. The fragment is remembered by its tag (or container id)
 * and class, so after recreation the callback finds the new instance in the activity.
 */
public class FragmentCallback extends Callback {
    private String fragmentTag;
    private int fragmentId;
    private String fragmentClass;
    /**
     * Not written by writeToParcel, so an unparcelled callback starts with no reference and always
     * searches.
     */
    private transient WeakReference<Fragment> fragmentRef;

    public FragmentCallback(String token, Fragment fragment) {
        super(token);
        withTarget(fragment);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the base token and args first, then
     * tag, id and class.
     */
    private FragmentCallback(Parcel in) {
        super(in);
        fragmentTag = in.readString();
        fragmentId = in.readInt();
        fragmentClass = in.readString();
    }

    /** A callback whose target is set later with withTarget. */
    public static FragmentCallback forMethod(String token) {
        // With no fragment, the class name stays null and matches never succeeds, so invoke
        // returns false until withTarget is given a fragment.
        return new FragmentCallback(token, null);
    }

    public FragmentCallback withTarget(Fragment fragment) {
        // Passing null clears only the live reference and keeps the earlier tag, id and class, so
        // search can still find the fragment.
        fragmentRef = fragment != null ? new WeakReference<>(fragment) : null;
        if (fragment != null) {
            fragmentTag = fragment.getTag();
            fragmentId = fragment.getId();
            fragmentClass = fragment.getClass().getName();
        }
        return this;
    }

    @Override
    public FragmentCallback withArgs(Object... extras) {
        // Narrows the return type so chained calls keep FragmentCallback.
        return (FragmentCallback) super.withArgs(extras);
    }

    @Override
    public boolean invoke(Activity activity, Object... extras) {
        return invokeOn(findFragment(activity), extras);
    }

    private Fragment findFragment(Activity activity) {
        Fragment live = fragmentRef != null ? fragmentRef.get() : null;
        // A null activity accepts any live fragment that is still added.
        if (live != null && live.isAdded() && (activity == null || live.getActivity() == activity)) {
            return live;
        }
        // Only a FragmentActivity has a support fragment manager, so other activities yield no
        // target.
        if (activity instanceof FragmentActivity) {
            return search(((FragmentActivity) activity).getSupportFragmentManager());
        }
        return null;
    }

    private Fragment search(FragmentManager fm) {
        // Depth-first: a fragment is tested before its children, and only added fragments have
        // their child managers searched.
        for (Fragment f : fm.getFragments()) {
            if (matches(f)) return f;
            if (f.isAdded()) {
                Fragment child = search(f.getChildFragmentManager());
                if (child != null) return child;
            }
        }
        return null;
    }

    private boolean matches(Fragment f) {
        if (!f.getClass().getName().equals(fragmentClass)) return false;
        // The tag wins when one was recorded; untagged fragments are matched by container id
        // instead, always together with the same class name.
        return fragmentTag != null ? fragmentTag.equals(f.getTag()) : f.getId() == fragmentId;
    }

    @Override
    protected String toStringFields() {
        return super.toStringFields() + ", fragment:" + fragmentClass + "/" + fragmentTag + "/" + fragmentId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeString(fragmentTag);
        dest.writeInt(fragmentId);
        dest.writeString(fragmentClass);
    }

    public static final Parcelable.Creator<FragmentCallback> CREATOR = new Parcelable.Creator<FragmentCallback>() {
        @Override
        public FragmentCallback createFromParcel(Parcel source) {
            return new FragmentCallback(source);
        }

        @Override
        public FragmentCallback[] newArray(int size) {
            return new FragmentCallback[size];
        }
    };
}
