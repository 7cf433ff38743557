/*
 * Sends POST requests with form parameters through the app's shared Volley queue and hands the
 * server's string reply or error straight to the caller's listeners. post returns at once, and the
 * answer arrives later through one of the two listeners.
 */
package com.pelvario.jiadao.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelvario.jiadao.MyApplication;

import java.util.Map;

public class HttpUtil {
    public static void post(final String baseUrl, final String path, final Map<String, String> params, final Response.Listener<String> listener, final Response.ErrorListener errListener) {
        // The URL is plain string joining, so baseUrl or path must supply the separating slash.
        final String newUrl = baseUrl + path;
        // params must not be null, because toString would throw here before any request is made.
        System.out.println(baseUrl + path + "  " + params.toString());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, newUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errListener.onErrorResponse(error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        // The request waits 30000 ms and is retried once. With a backoff of 1.0, the retry gets
        // 30000 + 30000 × 1.0 = 60000 ms before errListener is called.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // MyApplication.mQueue must already be created before the first call.
        MyApplication.mQueue.add(mStringRequest);
    }

}
