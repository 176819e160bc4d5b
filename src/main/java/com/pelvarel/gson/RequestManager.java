package com.pelvarel.gson;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, set up once by the application.
 */
public class RequestManager {

    private static RequestQueue requestQueue;

    public static void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static <T> Request<T> add(Request<T> request) {
        return requestQueue.add(request);
    }

    public static <T> Request<T> addRequest(Request<T> request) {
        return add(request);
    }

    public static <T> Request<T> addToQueue(Request<T> request) {
        return add(request);
    }

    public static <T> Request<T> addToRequestQueue(Request<T> request) {
        return add(request);
    }
}
