package com.pelvarel.gson;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request for retrieving a T type response body from a URL and converting it into an object using Gson.
 * 
 * @param <T>
 *            type of request
 */
public abstract class ApiRequest<T> extends BaseJsonRequest<T> {
    // Gson object
    private final Gson gson;
    // Class of T type
    private final Class<T> clazz;

    /**
     * Constructor of class
     * 
     * @param url
     * @param headerParam
     * @param payload
     * @param clazz
     * @param errorListener
     */
    public ApiRequest( String url, Map<String, String> headerParam, String payload,
            Class<T> clazz, Response.ErrorListener errorListener) {
        // Uses a default Gson with no custom type adapters or naming policy.
        this(url, headerParam, payload, clazz, errorListener, new Gson());
    }

    /**
     * Constructor of class.
     * 
     * @param url
     * @param headerParam
     * @param payload
     * @param clazz
     * @param errorListener
     * @param gson
     */
    public ApiRequest( String url, Map<String, String> headerParam, String payload,
            Class<T> clazz, Response.ErrorListener errorListener, Gson gson) {
        super(url, headerParam, payload, errorListener);
        this.clazz = clazz;
        this.gson = gson;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> parsedResponse = null;
        try {
            // Kept so subclasses can read the status code and headers after parsing.
            this.networkResponse = response;
            // Charset comes from the Content-Type header; Volley falls back to ISO-8859-1 when
            // none is given.
            String json = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            // The response's cache headers decide how long Volley may serve this entry from its
            // cache.
            parsedResponse = Response.success(gson.fromJson(json, clazz),HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding problems become a ParseError, so the error listener receives them instead
            // of the request crashing.
            parsedResponse = Response.error(new ParseError(e));        
        } catch (JsonSyntaxException e) {
        	// Logs the raw body so the text that failed to parse can be seen.
        	Log.d("GsonObjectRequest","Response: "+ new String(response.data));
            
            parsedResponse = Response.error(new ParseError(e));
        }
        return parsedResponse;
    }
}
