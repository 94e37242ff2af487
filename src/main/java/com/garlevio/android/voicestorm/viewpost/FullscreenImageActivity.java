/*
 * Shows one image full screen. The image address is taken from the launching intent's extras. If
 * no address resolves, the activity closes before any layout is set. Otherwise Glide loads the
 * image into the view, and each tap shows or hides the system bars.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;
import com.garlevio.enterprise.iamvz.R;

import java.io.File;

public class FullscreenImageActivity extends FullscreenBaseActivity {

    private static final String TAG = "FullscreenImageActivity";


    /**
     * Resolves the image address from extras. A non-empty String is parsed and a Parcelable is
     * used as a Uri. An empty String matches neither case, so it is logged as the wrong type.
     * Returns null when extras is null or nothing matches.
     */
    @Nullable
    public static Uri getImageUri(@Nullable Bundle extras) {
        Uri imageUri = null;
        if (extras != null) {
            Object imageUriExtra = extras.get("com.garlevio.android.voicestorm.ImageUri");
            if (imageUriExtra instanceof String && !TextUtils.isEmpty((String) imageUriExtra)) {
                final String urlString = (String) imageUriExtra;
                imageUri = Uri.parse(urlString);
            } else if (imageUriExtra instanceof Parcelable) {
                imageUri = (Uri) imageUriExtra;
            } else if (imageUriExtra != null) {
                Log.e(TAG, "getImageUri: URL argument wrong type");
            }


            // A non-empty VideoPath replaces any ImageUri. For example, "/data/x.jpg" becomes a
            // file: URI for that path.
            String videoPath = extras.getString("com.garlevio.android.voicestorm.VideoPath");
            if (!TextUtils.isEmpty(videoPath)) {
                imageUri = Uri.fromFile(new File(videoPath));
            }



        }
        return imageUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        final Uri imageUri = getImageUri(extras);
        if (null == imageUri) {
            Log.w(TAG, "onCreate: no imageUri");
            finish();
            return;
        }

        setContentView(R.layout.activity_fullscreen_image);

        ImageView imageView = findViewById(R.id.fullscreen_image);
        Glide.with(this).load(imageUri).into(imageView);
        // Each tap toggles the system bars, so the user can bring them back after they are hidden.
        imageView.setOnClickListener(v -> onImageTapped(v));
    }

    private void onImageTapped(View v) {
        toggleSystemUi();
    }

}
