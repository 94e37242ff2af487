/*
 * Resizes an image off the main thread for an UploadTaskFragment, taking the Uri, size and
 * fragment from the ResizeImageRunnable it is given. A progress dialog is shown before the work
 * starts and dismissed afterwards. The task then shows an error message or hands the resized Uri
 * to the fragment's callback.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.DialogFragment;

import com.garlevio.enterprise.iamvz.R;

import app.util.ResourceUtils;

class ResizeImageTask extends AsyncTask<Void, Void, Uri> {
  final ResizeImageRunnable task;
  final Context context;

  ResizeImageTask(ResizeImageRunnable task, Context context) {
    this.task = task;
    this.context = context;
  }
  @Override
  protected Uri doInBackground(Void... voids) {
    // The 5000 is passed through to ResourceUtils.resize unchanged. A null return marks a failed
    // resize and is handled in onPostExecute.
    return ResourceUtils.resize(context, task.uri, task.size, 5000);
  }
  @Override
  protected void onPostExecute(Uri result) {
    super.onPostExecute(result);
    // If the fragment has lost its activity by the time the resize ends, the result is dropped and
    // no dialog is touched.
    if (task.fragment.getActivity() == null) {
      return;
    }
    // Finds the progress dialog from onPreExecute by its shared tag so it can be closed.
    DialogFragment messageDialogFragment = (GenericDialogFragment) task.fragment.getActivity().getSupportFragmentManager().findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG);
    if (messageDialogFragment != null) {
      messageDialogFragment.dismiss();
    }

    if (result == null) {
       GenericDialogFragment.showMessage(task.fragment.getActivity(), task.fragment.getString(R.string.error_image_resizing), true);
    } else {
      // After a successful delivery the fragment's pending request state is cleared, so it is not
      // saved or reused. On failure that state is kept.
      task.fragment.callback.invoke(task.fragment.getActivity(), result);
      task.fragment.imageUri = null;
      task.fragment.callback = null;
      task.fragment.maxSize = 0;
    }

  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
     GenericDialogFragment.showProgress(task.fragment.getActivity(), task.fragment.getString(R.string.image_resizing), true);
  }
}
