/*
 * A Callback that refers to a view by its id instead of holding the view, so it can be parcelled
 * and resolved against whichever activity invokes it. writeToParcel writes the base fields and
 * then the id, and the private constructor reads them back in that order.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

public class ViewCallback extends Callback {
  private static final String TAG = ViewCallback.class.getSimpleName();

  private int viewId;

  @Override
  public boolean invoke(Activity activity, Object... args) {
    // Looks the id up in the given activity. When no view has that id, for example View.NO_ID from
    // a view without an id, it logs and returns false without invoking anything.
    View vw = activity.findViewById(viewId);
    if (vw == null) {
      Log.w(TAG, "invoke: no view: " + this.toString());
      return false;
    }
    return invokeOn(vw, args);
  }

  @Override
  public ViewCallback withArgs(Object... extras) {
    // The cast lets chained calls keep the ViewCallback type.
    return (ViewCallback) super.withArgs(extras);
  }

  @Override
  public String toString() {
    return "ViewCallback{" +
      toStringFields() +
      ", view Id:" + viewId +
      '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.viewId);
  }

  public static final Parcelable.Creator<ViewCallback> CREATOR = new Parcelable.Creator<ViewCallback>() {
    @Override
    public ViewCallback createFromParcel(Parcel source) {
      return new ViewCallback(source);
    }

    @Override
    public ViewCallback[] newArray(int size) {
      return new ViewCallback[size];
    }
  };

  public ViewCallback(String token, View vw) {
    super(token);
    this.viewId = vw.getId();
  }

  private ViewCallback(Parcel in) {
    super(in);
    // Must read in the same order that writeToParcel writes.
    this.viewId = in.readInt();
  }
}
