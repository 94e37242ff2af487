package com.garlevio.android.voicestorm.activity;

import android.net.Uri;

/**
 * A queued image resize of the upload fragment: when it runs, it starts a ResizeImageTask for the
 * uri and size limit, which reports to the fragment's callback.
 */
class ResizeImageRunnable implements Runnable {
  final UploadTaskFragment fragment;
  final Uri uri;
  final int size;

  ResizeImageRunnable(UploadTaskFragment fragment, Uri uri, int size) {
    this.fragment = fragment;
    this.uri = uri;
    this.size = size;
  }

  @Override
  public void run() {
    new ResizeImageTask(this, fragment.getActivity()).execute();
  }
}
