// Stand-in for the support library's LruCache (android.support.v4.util), which the job queue library
// (android-priority-jobqueue 2.0.1) still uses; the AndroidX LruCache does the work.
package android.support.v4.util;

public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
