package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Sizes are measured in kilobytes, so maxSize must be in kilobytes too.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Returns a default sized cache. The default size is based on the amount
     * of memory available to the application.
     */
    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    /**
     * The amount of memory (in kilobytes) that the cache should use to store
     * its data. Uses one eighth of the application's available memory.
     */
    public static int defaultCacheSize() {
        int size = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // For example, a 256 MB heap gives 262144 KB, and one eighth of that is a 32768 KB cache.
        return size / 8;
    }

    /**
     * Gets the size in kilobytes of a bitmap.
     */
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // A bitmap under 1 KB rounds down to 0, so it adds nothing to the cache total.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }
}
