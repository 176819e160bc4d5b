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

    /**
     * Only the first call builds the queue. Later calls keep it. The application context lets the
     * queue outlive any single activity.
     */
    public static void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Calling this before init fails, because requestQueue is still null.
     */
    public static <T> Request<T> add(Request<T> request) {
        return requestQueue.add(request);
    }
}
