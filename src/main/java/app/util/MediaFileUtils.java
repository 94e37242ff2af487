package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Camera/share files under the app's FileProvider, and reading picked content. */
public final class MediaFileUtils {
    private static final String TAG = "MediaFileUtils";

    private MediaFileUtils() {
    }

    /** The authority of the app's FileProvider (manifest: <package>.fileprovider). */
    public static String getAuthority() {
        return VoiceStormApp.appContext.getPackageName() + ".fileprovider";
    }

    public static String getProviderAuthority() {
        return getAuthority();
    }

    /** A new empty JPEG file in the app's pictures folder. */
    public static File createImageFile() throws IOException {
        return createFile(Environment.DIRECTORY_PICTURES, "IMG_", ".jpg");
    }

    /** A new empty MP4 file in the app's movies folder. */
    public static File createVideoFile() throws IOException {
        return createFile(Environment.DIRECTORY_MOVIES, "VID_", ".mp4");
    }

    private static File createFile(String type, String prefix, String suffix) throws IOException {
        Context context = VoiceStormApp.appContext;
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile(prefix + stamp + "_", suffix, dir);
    }

    /** Lets the media scanner add the file to the gallery. */
    public static void addToGallery(Context context, @Nullable File file) {
        if (context != null && file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    /** Grants read access on uri to every app that can receive a share. */
    public static void grantUriPermission(Context context, Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(send, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /** The size in bytes of a content or file uri; 0 when unknown. */
    public static long getFileSize(Context context, @Nullable Uri uri) {
        if (context == null || uri == null) return 0;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "getFileSize: " + uri, e);
        }
        byte[] data = readBytes(context, uri);
        return data != null ? data.length : 0;
    }

    /** The whole content of uri, or null when it can't be read. */
    @Nullable
    public static byte[] readBytes(Context context, @Nullable Uri uri) {
        if (context == null || uri == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "readBytes: " + uri, e);
            return null;
        }
    }

    /** The whole content of the file at path, or null when it can't be read. */
    @Nullable
    public static byte[] readFileBytes(Context context, @Nullable String path) {
        return path == null ? null : readBytes(context, Uri.fromFile(new File(path)));
    }
}
