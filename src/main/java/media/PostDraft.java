package media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * A video picked or recorded for a post before it is uploaded: either a content URI
 * (UriVideoSource) or a local file such as a compressed copy (DraftFile).
 */
public abstract class PostDraft {

    public abstract Uri getUri();

    /** The values a pick callback passes on with the result code: the draft's URI. */
    public Object getValues() {
        return getUri();
    }

    public static PostDraft fromFile(File file) {
        return new DraftFile(file);
    }

    public static PostDraft fromUri(Context context, Uri uri) {
        // file:// URIs are kept as files, so the draft can be deleted after upload.
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new DraftFile(new File(uri.getPath()));
        }
        return new UriVideoSource(uri);
    }

    public static PostDraft create(Context context, Uri uri) {
        return fromUri(context, uri);
    }

    public static class DraftFile extends PostDraft {
        private final File file;

        public DraftFile(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        @Override
        public Uri getUri() {
            return Uri.fromFile(file);
        }

        @Override
        public String toString() {
            return "DraftFile{" + file + "}";
        }
    }

    public static class UriVideoSource extends PostDraft {
        private final Uri uri;

        public UriVideoSource(Uri uri) {
            this.uri = uri;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public String toString() {
            return "UriVideoSource{" + uri + "}";
        }
    }
}
