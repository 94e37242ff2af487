/*
 * Lets the user pick images, videos or any file through system intents, or capture a photo or
 * video with the camera into a FileProvider-backed file. Results go to a ResultListener or, if
 * none is set, to a Parcelable Callback. Public entry points store the callback, size and camera
 * choice in fields and hand the real work to runOrQueue. Permission results and activity results
 * later read those fields back, and the request code routes each one to its branch. The pending
 * fields are saved in the instance state bundle, so a capture in progress survives recreation of
 * the fragment.
 */
package com.garlevio.android.voicestorm.activity;

import media.MediaUtils;
import media.PostDraft;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.enterprise.iamvz.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.MediaFileUtils;
import app.util.ResourceUtils;

import app.net.DsApiRequests;

public class UploadTaskFragment extends TaskFragment {
  /**
   * getOrCreate looks up the single instance by this tag.
   */
  public static final String FRAGMENT_TAG = UploadTaskFragment.class.getName() + ".FRAGMENT_TAG";
  private static final String TAG = "UploadTaskFragment";
  private static final String BUNDLE_CALLBACK = "com.garlevio.android.voicestorm.Callback";
  private static final String BUNDLE_IMAGE_URI = "com.garlevio.android.voicestorm.ImageUri";
  private static final String BUNDLE_FILE_PATH = "com.garlevio.android.voicestorm.VideoPath";
  private static final String BUNDLE_MAX_SIZE = "BUNDLE_MAX_SIZE";
  private static final String BUNDLE_USE_FRONT_FACING_CAMERA = "BUNDLE_USE_FRONT_FACING_CAMERA";
  private static final int GET_IMAGE_REQUEST = 10;
  private static final int GET_VIDEO_REQUEST = 11;
  /**
   * The camera codes also serve as permission request codes in checkCameraPermission, so a grant
   * goes straight back into launchCaptureIntent with the same code.
   */
  private static final int TAKE_IMAGE_REQUEST = 20;
  private static final int TAKE_VIDEO_REQUEST = 21;
  private static final int UPLOAD_ANY_FILE_REQUEST = 40;
  /**
   * Used only by checkStoragePermission. A grant for it resumes resizing of the stored imageUri.
   */
  private static final int REQUEST_IMAGE_READ_STORAGE = 32;
  /**
   * Output file of the current capture. It is set in launchCaptureIntent, consumed and nulled in
   * onActivityResult, and saved by path across recreation.
   */
  private File cameraFile;
  /**
   * These three are package-private so ResizeImageTask can clear them after a successful resize.
   */
  Uri imageUri;
  Callback callback;
  /**
   * takePhotoWithCallback stores 0 here. The value goes to ResourceUtils.resize unchanged and is
   * saved only when positive.
   */
  int maxSize;
  private boolean useFrontCamera;
  private ResultListener listener;
  public interface ResultListener {
    void onMediaResult(int resultCode, @Nullable Uri... uris);
  }
  public void pickVideo(Callback callback) {
    pickContent("video/*", GET_VIDEO_REQUEST, callback);
  }
  public void recordVideo(Callback callback) {
    openCamera(TAKE_VIDEO_REQUEST, callback);
  }
  /**
   * Goes through takePhotoWithSize with maxSize 0 and a null callback, so the result reaches only
   * a listener, if one is set.
   */
  public void takePhoto(boolean useFrontCamera) {
    takePhotoWithCallback(useFrontCamera, null);
  }

  public void takePhotoWithSize(boolean useFrontCamera, int maxSize, @Nullable Callback callback) {
    this.useFrontCamera = useFrontCamera;
    this.maxSize = maxSize;
    openCamera(TAKE_IMAGE_REQUEST, callback);
  }

  public void takePhotoWithCallback(boolean useFrontCamera, @Nullable Callback callback) {
    takePhotoWithSize(useFrontCamera, 0, callback);
  }

  private void openCamera(int requestCode, @Nullable Callback callback) {
    this.callback = callback;
    // The callback is stored at once, but the permission check waits on runOrQueue. Only one
    // callback is pending at a time; any later request overwrites it.
    runOrQueue(() -> checkCameraPermission(requestCode));
  }
  public void pickAnyFile(@Nullable Callback callback) {
    pickContent("*/*", UPLOAD_ANY_FILE_REQUEST, callback);
  }
  public void pickImage() {
    pickImageWithCallback(null);
  }
  public void pickImageWithCallback(@Nullable Callback callback) {
    pickContent("image/*", GET_IMAGE_REQUEST, callback);
  }
  private void pickContent(String mime, int requestCode, @Nullable Callback callback) {
    this.callback = callback;
    runOrQueue(() -> launchGetContent(mime, requestCode));
  }
  private void resizeImage(Uri uri, int maxSize) {
    runOrQueue(new ResizeImageRunnable(this, uri, maxSize));
  }

  private static void putFrontCameraExtra(@NonNull Intent intent, boolean useFrontFacing) {
    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", useFrontFacing);
  }

  /**
   * Creates the output file and passes it to the camera app as a FileProvider content Uri with
   * write permission granted. Any other request code returns without launching. If creating the
   * file throws an IOException, or no camera activity exists, only a log entry is made and no
   * result is delivered.
   */
  private void launchCaptureIntent(int requestCode) {
    Intent intent;
    try {
      switch (requestCode) {
        case TAKE_IMAGE_REQUEST:
          intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          cameraFile = MediaFileUtils.createImageFile();
          putFrontCameraExtra(intent, useFrontCamera);
          break;
        case TAKE_VIDEO_REQUEST:
          intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
          cameraFile = MediaFileUtils.createVideoFile();
          break;
        default:
          return;
      }
      // The file is kept in the cameraFile field because onActivityResult reads that field, not
      // the returned intent, to find the capture.
      Uri uri = FileProvider.getUriForFile(getContext(), MediaFileUtils.getAuthority(), cameraFile);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      try {
        startActivityForResult(intent, requestCode);
      } catch (android.content.ActivityNotFoundException e) {
        Log.e(TAG, "doTakeMedia: can't find an activity for: " + intent);
      }
    } catch (IOException e) {
      Log.e(TAG, "java.io.IOException", e);
    }
  }
  /**
   * Adds a retained fragment that has no view. commit() runs later, so a lookup made straight
   * after creation may not find it yet. The same instance is returned in both cases.
   */
  public static UploadTaskFragment getOrCreate(FragmentManager fragmentManager)
  {
    String tag = FRAGMENT_TAG;
    UploadTaskFragment fragment = (UploadTaskFragment) fragmentManager.findFragmentByTag(tag);
    if (fragment == null) {
      fragment = new UploadTaskFragment();
      fragment.setRetainInstance(true);
      fragmentManager.beginTransaction().add(fragment, tag).commit();
    }
    return fragment;
  }

  private void launchGetContent(String type, int requestCode) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType(type);
    if (requestCode == UPLOAD_ANY_FILE_REQUEST) {
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      if (Build.VERSION.SDK_INT >= 19) {
        String[] mimetypes = MIME_TYPES;
        intent.setType((mimetypes.length == 1) ? mimetypes[0] : "*/*");
        if (mimetypes.length > 0) {
          intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        }
      } else {
        // Joins the types with "|" and drops the trailing one; for example {"a","b"} gives "a|b|"
        // and then "a|b".
        String mimetypes = "";
        for (String s : MIME_TYPES) {
          mimetypes += s + "|";
        }
        intent.setType(mimetypes.substring(0, mimetypes.length() - 1));
      }
    }
    // If no activity handles the intent, only a stack trace is printed and the stored callback
    // stays set.
    try {
      startActivityForResult(intent, requestCode);
    } catch (android.content.ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Enqueues excludePost for postId on the app job manager; the outcome is not acted on.
   */
  private void sendRequest(final String postId) {
    ApiRequestTask<DsApiSuccess> job = new ApiRequestTask<DsApiSuccess>() {
      @Override
      protected void onSuccess() {
      }

      @Override
      protected void onFailure() {
      }

      @Override
      public DsApiResponse<DsApiSuccess> fetchResponse() {
        return DsApiRequests.excludePost(postId);
      }
    };
    VoiceStormApp.appContext.getJobManager().enqueue(job);
  }

  /**
   * Below Android Q, WRITE_EXTERNAL_STORAGE is needed before resizing. The grant path in
   * onRequestPermissionsResult resizes using the maxSize field, not this parameter; requestImage
   * sets both to the same value.
   */
  private void checkStoragePermission(int maxSize) {
    if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_IMAGE_READ_STORAGE);
    } else {
      resizeImage(imageUri, maxSize);
    }
  }

  /**
   * Checks the camera permission first, then storage below Q. Each request uses the capture
   * request code so that a grant starts the capture directly.
   */
  private void checkCameraPermission(int requestCode) {
    Context ctx = getContext();
    if (ctx == null) return;
    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
    } else if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT
      && ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    } else {
      launchCaptureIntent(requestCode);
    }
  }

  public void openUri(Uri uri) {
    // getType can return null for an unknown Uri, in which case the intent carries the Uri with no
    // type.
    String mimeType = getContext().getContentResolver().getType(uri);

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, mimeType);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(getContext(), R.string.fail, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The resize itself goes through ResizeImageRunnable. After a successful resize, ResizeImageTask
   * invokes this callback with the activity and the new Uri.
   */
  public void requestImage(Uri imageUri, int maxSize, @Nullable final Callback callback) {
    this.imageUri = imageUri;
    this.maxSize = maxSize;
    this.callback = callback;

    runOrQueue(() -> checkStoragePermission(maxSize));
  }
  /**
   * Returns file Uris built from the DATA path of each JPEG, PNG or GIF in external storage,
   * newest DATE_TAKEN first. A null cursor gives an empty list.
   */
  public List<Uri> queryRecentImages(Activity activity) {
    String[] project = new String[]{MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
    // order by date taken, descending, last image should be index 0

    Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // Uri
      project, // projection
      MediaStore.MediaColumns.MIME_TYPE + "='image/jpeg' OR " + MediaStore.MediaColumns.MIME_TYPE + "='image/png' OR " + MediaStore.MediaColumns.MIME_TYPE + "='image/gif'", // selection
      null, // selectionArgs
      MediaStore.MediaColumns.DATE_TAKEN + " DESC"); // sortOrder

    List<Uri> result = new ArrayList<>();
    if (cursor == null) return result;
    try {
      while (cursor.moveToNext()) {
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        File imageFile = new File(path);
        Uri uri = Uri.fromFile(imageFile);
        result.add(uri);
      }
    } finally {
      cursor.close();
    }
    return result;
  }

  public void setListener(@Nullable ResultListener listener) {
    this.listener = listener;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // isTakeOrGet is true only for the two gallery picks, isTake only for the two camera codes,
    // and isVideo covers both video codes.
    boolean isTakeOrGet = requestCode == GET_IMAGE_REQUEST || requestCode == GET_VIDEO_REQUEST;
    boolean isTake = requestCode == TAKE_IMAGE_REQUEST || requestCode == TAKE_VIDEO_REQUEST;
    boolean isVideo = requestCode == GET_VIDEO_REQUEST || requestCode == TAKE_VIDEO_REQUEST;
    boolean isGetMultiPick = requestCode == UPLOAD_ANY_FILE_REQUEST;

    boolean isOk = resultCode == Activity.RESULT_OK;
    Uri uriResult = null;
    // ClipData holds several selections and getData a single one; results is null when neither is
    // present. The multi-pick result is delivered here, and the last else-if skips successful
    // multi-picks so they are not delivered twice.
    if (isGetMultiPick && isOk) {
      Uri[] results;
      if (data.getClipData() != null) {
        int count = data.getClipData().getItemCount();
        results = new Uri[count];
        for (int i = 0; i < count; i++) {
          results[i] = data.getClipData().getItemAt(i).getUri();
        }
      } else if (data.getData() != null) {
        results = new Uri[]{data.getData()};
      } else {
        results = null;
      }
      if (listener != null) {
        listener.onMediaResult(resultCode, results);
      } else if (callback != null) {
        callback.invoke(getActivity(), resultCode, results);
        callback = null;
      }
    }

    // A returned photo is resized on the calling thread. If the resize fails the file is deleted
    // and a null Uri is delivered. cameraFile is cleared in every outcome so it is not saved
    // again.
    if (isTakeOrGet) {
      if (isOk && data != null) {
        uriResult = data.getData();
      }
    } else if (isTake) {
      if (isOk) {
        MediaFileUtils.addToGallery(getContext(), cameraFile);
        if (isVideo) {
          uriResult = Uri.fromFile(cameraFile);
        } else {
          uriResult = ResourceUtils.resize(getActivity(), Uri.fromFile(cameraFile), maxSize, 5000);
          if (uriResult == null) {
            cameraFile.delete();
          }
        }
        cameraFile = null;
      } else {
        cameraFile.delete();
        cameraFile = null;
      }
    }

    // A successful video with no listener gets a PostDraft. The draft values are attached to the
    // callback, and extractMetadata invokes that callback later with the metadata. The field is
    // cleared now, but extractMetadata keeps its own reference. When a listener is set, videos go
    // to the branch below instead.
    if (isVideo && isOk && listener == null) {
      PostDraft pd = PostDraft.create(getContext(), uriResult);
      if (callback != null) {
        callback.withArgs(resultCode, pd.getValues());
      }
      extractMetadata(pd, callback);
      callback = null;
    } else if (!isGetMultiPick || !isOk) {
      if (listener != null) {
        listener.onMediaResult(resultCode, uriResult);
      } else if (callback != null) {
        callback.invoke(getActivity(), resultCode, uriResult);
        callback = null;
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // maxSize falls back to 0 when it was not saved, since it is only saved when positive.
    if (savedInstanceState != null) {
      callback = savedInstanceState.getParcelable(BUNDLE_CALLBACK);
      imageUri = savedInstanceState.getParcelable(BUNDLE_IMAGE_URI);
      String path = savedInstanceState.getString(BUNDLE_FILE_PATH);
      if (!TextUtils.isEmpty(path)) {
        cameraFile = new File(path);
      }
      maxSize = savedInstanceState.getInt(BUNDLE_MAX_SIZE);
      useFrontCamera = savedInstanceState.getBoolean(BUNDLE_USE_FRONT_FACING_CAMERA);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle bdl) {
    super.onSaveInstanceState(bdl);
    if (callback != null) {
      bdl.putParcelable(BUNDLE_CALLBACK, callback);
    }
    if (imageUri != null) {
      bdl.putParcelable(BUNDLE_IMAGE_URI, imageUri);
    }
    if (cameraFile != null) {
      bdl.putString(BUNDLE_FILE_PATH, cameraFile.getAbsolutePath());
    }
    if (maxSize > 0) bdl.putInt(BUNDLE_MAX_SIZE, maxSize);
    bdl.putBoolean(BUNDLE_USE_FRONT_FACING_CAMERA, useFrontCamera);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // Each request here asks for a single permission, so only the first result is checked. Empty
    // results, or a denial, report RESULT_CANCELED to the listener or the callback.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      switch (requestCode) {
        case TAKE_IMAGE_REQUEST:
        case TAKE_VIDEO_REQUEST:
          launchCaptureIntent(requestCode);
          break;
        case REQUEST_IMAGE_READ_STORAGE:
          resizeImage(imageUri, maxSize);
          break;
        default:
          Log.w(TAG, "onRequestPermissionsResult: unknown request code: " + requestCode);
          break;
      }
    } else {
      if (listener != null) {
        // Called with no Uris, so the listener receives an empty varargs array.
        listener.onMediaResult(Activity.RESULT_CANCELED);
      } else if (callback != null) {
        callback.invoke(getActivity(), Activity.RESULT_CANCELED, null);
        callback = null;
      }
    }
  }

  /**
   * MediaUtils.from runs on the thread pool. Any exception becomes a null result, which the
   * callback still receives, invoked through runOrQueue.
   */
  public void extractMetadata(PostDraft postDraft, @Nullable Callback callback) {
    new AsyncTask<Void, Void, MediaUtils>() {
      @Override
      protected MediaUtils doInBackground(Void... params) {
        try {
          return MediaUtils.from(postDraft);
        } catch (Exception e) {
          Log.e(TAG, "MediaMetadataHelper.create: " + postDraft, e);
          return null;
        }
      }

      @Override
      protected void onPostExecute(MediaUtils mediaUtils) {
        if (callback != null) {
          runOrQueue(() -> {
            callback.invoke(getActivity(), mediaUtils);
          });
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * The given string is passed as the post id to excludePost.
   */
  public void submitUrl(String url) {
    runOrQueue(() -> {
      sendRequest(url);
    });
  }

  /**
   * Used only for UPLOAD_ANY_FILE_REQUEST in launchGetContent.
   */
  private final static String[] MIME_TYPES = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "application/pdf", "text/calendar", "audio/mpeg", "audio/aac", "image/png", "image/gif", "image/jpeg"};
}
