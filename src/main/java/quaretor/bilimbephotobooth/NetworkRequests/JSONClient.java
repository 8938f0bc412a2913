/*
 * Sends one Volley string request and hands its outcome to the listener given at construction: the
 * raw response body goes to onRemoteCallComplete, and any Volley error goes to onRemoteCallError.
 * Each call builds a fresh request, gives it the form parameters and a retry policy, and queues it
 * on the shared AppController queue under the caller's cancel tag.
 */
package quaretor.bilimbephotobooth.NetworkRequests;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import quaretor.bilimbephotobooth.Helpers.AppController;

public class JSONClient {

    private Context curContext;
    private JsonListener jsonListener;

    public JSONClient(Context curContext, JsonListener jsonListener) {
        this.curContext = curContext;
        this.jsonListener = jsonListener;

    }

    public void makeHttpRequest(int Method, String REQ_URL, final HashMap<String, String> paramsMap,
                                String CANCEL_TAG)

    {

        StringRequest stringRequest = new StringRequest(Method, REQ_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        jsonListener.onRemoteCallComplete(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                jsonListener.onRemoteCallError(error);
            }
        }) {
            // Volley encodes this map as a form body only for methods that send a body, such as
            // POST, so with GET the parameters are not sent.
            @Override
            protected Map<String, String> getParams() {
                return paramsMap;
            }
        };

        // Each attempt times out after 15000 ms, and Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest, CANCEL_TAG);
    }
}
