/*
 * Application subclass that records itself in a static instance on start and initialises the
 * Facebook SDK. It also owns one lazily built Volley request queue, shared by every request added
 * through addToRequestQueue.
 */
package quaretor.bilimbephotobooth.Helpers;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;

public class AppController extends Application {

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // On a phone the Facebook SDK's merged manifest provider does this before ShareDialog is used.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * Returns null until the application's onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue never holds on to an
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets a caller later cancel its requests on this queue by tag.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
