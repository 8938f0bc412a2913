/*
 * Callback pair for JSONClient: the raw response text on success, or the Volley error.
 */
package quaretor.bilimbephotobooth.NetworkRequests;

import com.android.volley.VolleyError;

public interface JsonListener {
    void onRemoteCallComplete(String jsonFromNet);

    void onRemoteCallError(VolleyError error);
}
