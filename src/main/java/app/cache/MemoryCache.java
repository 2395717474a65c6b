package app.cache;

import android.util.LruCache;

/**
 * Size-bounded cache that BitmapCache keeps its bitmaps in; android.util.LruCache does the work.
 */
public class MemoryCache<K, V> extends LruCache<K, V> {
    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
