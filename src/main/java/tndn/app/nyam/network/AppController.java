/*
 * Holds the process-wide Volley queue and image loader behind a static instance set in onCreate,
 * so getInstance returns null until the Application has been created. The queue is built on first
 * use by either getImageLoader or addToRequestQueue. The image loader shares that queue and keeps
 * decoded bitmaps in a memory cache keyed by the strings the loader supplies.
 */
package tndn.app.nyam.network;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: keeps one Volley request queue and one image loader with a small
 * in-memory bitmap cache for the whole process.
 */
public class AppController extends Application {

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Bitmap cache sized to an eighth of the heap, counted in kilobytes.
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            // Capacity and sizeOf both count kilobytes: with a 64 MB heap the cap is 65536 / 8 =
            // 8192 KB, and a bitmap of 1600 row bytes by 300 rows counts as 480000 / 1024 = 468.
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Integer division makes any bitmap under 1 KB weigh 0.
            return value.getRowBytes() * value.getHeight() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
