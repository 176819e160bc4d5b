// Stand-in for the VenueIQ REST API (the real service can't be had here): one request as an endpoint sees it.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: its method, endpoint name (the path after the context path), query parameters, JSON body and
 * the signed-in delegate its Bearer token names (null when the token is missing or unknown).
 */
public class Call {

    public final String method;
    public final String endpoint;
    public final Map<String, String> query;
    /** The POST body as a JSON object; empty for a GET or an empty body. */
    public final JsonObject body;
    /** False when a body was sent that is not a JSON object. */
    public final boolean bodyValid;
    /** The delegate whose api_token the Authorization header carries, or null. */
    public final JsonObject delegate;
    /** The chat session token of the QB-Token header, or null. */
    public final String chatToken;

    Call(String method, String endpoint, Map<String, String> query, JsonObject body, boolean bodyValid,
            JsonObject delegate, String chatToken) {
        this.method = method;
        this.endpoint = endpoint;
        this.query = query;
        this.body = body;
        this.bodyValid = bodyValid;
        this.delegate = delegate;
        this.chatToken = chatToken;
    }

    /** A request value: the query parameter if present, else the body field as a string (null if neither). */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** {@link #param(String)}, trimmed, with "" for absent. */
    public String text(String name) {
        String value = param(name);
        return value == null ? "" : value.trim();
    }

    /** {@link #param(String)} as an int, or {@code fallback} when absent or not a number. */
    public int number(String name, int fallback) {
        try {
            return Integer.parseInt(text(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- parsing helpers -------------------------------------------------------------------------------------

    /** "a=1&b=x%20y" → {a:1, b:"x y"}; a key without '=' maps to "". */
    public static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    /** The body as a JSON object; an empty body is an empty object; anything else that isn't an object is null. */
    public static JsonObject parseBody(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The token of an "Authorization: Bearer &lt;token&gt;" header ("" when there is none). */
    public static String bearerToken(String authorization) {
        if (authorization == null) {
            return "";
        }
        String value = authorization.trim();
        if (value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            value = value.substring(7).trim();
        }
        return value;
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
