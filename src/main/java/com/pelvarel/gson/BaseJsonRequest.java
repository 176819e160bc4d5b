package com.pelvarel.gson;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request sending an optional JSON body as UTF-8 with headers supplied by the caller.
 */
public abstract class BaseJsonRequest<T> extends Request<T> {
	private static final String CONTENT_TYPE = String.format(
			"application/json; charset=%s", "utf-8");
	private final String body;
	protected NetworkResponse networkResponse;
	/**
	 * Always NORMAL, since nothing here changes it.
	 */
	private Priority priority = Priority.NORMAL;
	protected Map<String, String> headers;

	@Override
	public Priority getPriority() {
		return priority;
	}

	public BaseJsonRequest( String url,
			Map<String, String> headerParam, String payload,
			 Response.ErrorListener errorListener) {
		// A null payload means GET; any payload, even an empty string, means POST.
		this(payload == null ? Method.GET : Method.POST, url, headerParam,
				payload, errorListener);
	}

	public BaseJsonRequest(int method, String url,
			Map<String, String> headerParam, String payload,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.body = payload;
		this.headers = headerParam;
	}
	

	@Override
	public String getBodyContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body sends no request body at all.
			return body == null ? null : body.getBytes("utf-8");
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.d(
					"Unsupported Encoding while trying to get the bytes of %s using %s",
					body, "utf-8");
			return null;
		}
	}
	
	@Override
	public Map<String, String> getHeaders()
			throws AuthFailureError {
		// The caller's header map is returned exactly as it was passed in.
		return headers;
	}

}
