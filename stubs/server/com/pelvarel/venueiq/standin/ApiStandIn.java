// Stand-in for the VenueIQ REST API (the real service can't be had here): a small HTTP server on the loopback address.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Serves the endpoints the app calls under {@link #CONTEXT_PATH}, from the seed data (seed.json beside this file,
 * on the test class path as /seed.json), which it changes in memory for as long as it runs.
 * <p>
 * Every reply is HTTP 200 JSON {@code {"status":true,"message":"","response":{"status":..,"message":..,"data":..}}};
 * a business error has {@code response.status:false}; a missing/unknown Bearer token on an endpoint that needs one
 * has top-level {@code status:false, message:"TOKEN_EXPIRED"}. An unknown endpoint is HTTP 404.
 * <p>
 * Run by hand: {@code java -cp <classes>:stubs/server:<gson.jar> com.pelvarel.venueiq.standin.ApiStandIn [port]}.
 */
public class ApiStandIn {

    public static final String CONTEXT_PATH = "/api/delegate/v8/";
    /** The chat service's paths (the app's chat_base_url setting), served here too: see ChatEndpoints. */
    public static final String CHAT_CONTEXT_PATH = "/chat/";
    /** The port of the app's api_base_url setting (http://localhost:8089/api/delegate/v8/). */
    public static final int DEFAULT_PORT = 8089;
    public static final String TOKEN_EXPIRED = "TOKEN_EXPIRED";
    /** The size of the pictures the stand-in draws: the halls' maps and the placeholders of missing art. */
    static final int PICTURE_WIDTH = 1000;
    static final int PICTURE_HEIGHT = 700;

    /** One endpoint: computes the reply envelope of a call. */
    public interface Endpoint {
        JsonObject serve(Call call);
    }

    /** An endpoint of a signed-in delegate ({@link Call#delegate}): without a known token the reply is TOKEN_EXPIRED. */
    public abstract static class SignedInEndpoint implements Endpoint {
        @Override
        public final JsonObject serve(Call call) {
            return call.delegate == null ? tokenExpired() : serveSignedIn(call);
        }

        protected abstract JsonObject serveSignedIn(Call call);
    }

    final HttpServer server;
    private final JsonObject seed;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private volatile boolean verbose;

    private ApiStandIn(HttpServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        addEndpoints();
    }

    // ---- endpoints -------------------------------------------------------------------------------------------

    private void addEndpoints() {
        get("confConfiguration", new Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                JsonObject conference = conference(call.param("conference_id"));
                if (conference == null) {
                    return fail("Conference not found");
                }
                return ok(conference.get("configuration"));
            }
        });
        new SignInEndpoints(this);
        new HomeEndpoints(this);
        new ChatEndpoints(this);
        new MeetingEndpoints(this);
        new SessionEndpoints(this);
        new SpeakerSponsorEndpoints(this);
        new SessionToolEndpoints(this);
        new FormEndpoints(this);
        new ProfileEndpoints(this);
        new InformationEndpoints(this, server);
        new ConnectEndpoints(this);
    }

    /** Adds a GET endpoint (name = the path after {@link #CONTEXT_PATH}). */
    public void get(String name, Endpoint endpoint) {
        endpoints.put("GET " + name, endpoint);
    }

    /** Adds a POST endpoint (JSON body). */
    public void post(String name, Endpoint endpoint) {
        endpoints.put("POST " + name, endpoint);
    }

    // ---- seed look-ups ---------------------------------------------------------------------------------------

    /** The whole seed, as changed so far (tests may read or change it; lock on this stand-in meanwhile). */
    public JsonObject getSeed() {
        return seed;
    }

    /** The seed's conference if {@code id} is its id, else null. */
    public JsonObject conference(String id) {
        JsonObject conference = seed.getAsJsonObject("conference");
        if (id == null || conference == null) {
            return null;
        }
        return id.trim().equals(conference.get("id").getAsString()) ? conference : null;
    }

    /** The seed's conference configuration. */
    public JsonObject configuration() {
        return seed.getAsJsonObject("conference").getAsJsonObject("configuration");
    }

    /** The list of one kind of seed data ("delegates", "sessions", ...), created empty if absent. */
    public JsonArray list(String kind) {
        JsonArray list = seed.getAsJsonArray(kind);
        if (list == null) {
            list = new JsonArray();
            seed.add(kind, list);
        }
        return list;
    }

    /** The first object of {@code kind} whose {@code field} equals {@code value} (compared as text), or null. */
    public JsonObject find(String kind, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list(kind)) {
            JsonObject item = element.getAsJsonObject();
            JsonElement fieldValue = item.get(field);
            if (fieldValue != null && fieldValue.isJsonPrimitive() && value.equals(fieldValue.getAsString())) {
                return item;
            }
        }
        return null;
    }

    /** The largest value of a numeric field over one kind of seed data (0 when there is none), e.g. a version. */
    public int latest(String kind, String field) {
        int latest = 0;
        for (JsonElement element : list(kind)) {
            JsonElement value = element.getAsJsonObject().get(field);
            latest = value == null ? latest : Math.max(latest, value.getAsInt());
        }
        return latest;
    }

    /** The delegate an "Authorization: Bearer &lt;api_token&gt;" header names, or null (missing/unknown token). */
    public JsonObject delegateForToken(String authorization) {
        String token = Call.bearerToken(authorization);
        return token.isEmpty() ? null : find("delegates", "api_token", token);
    }

    /** Gives the delegate a fresh api_token (the old one stops working) and returns it. */
    public String newToken(JsonObject delegate) {
        String token = UUID.randomUUID().toString().replace("-", "");
        delegate.addProperty("api_token", token);
        return token;
    }

    // ---- reply envelope --------------------------------------------------------------------------------------

    public static JsonObject ok(JsonElement data) {
        return ok("", data);
    }

    public static JsonObject ok(String message, JsonElement data) {
        return envelope(true, "", response(true, message, data));
    }

    /** A business error: HTTP 200, top status true, response.status false with the message. */
    public static JsonObject fail(String message) {
        return envelope(true, "", response(false, message, null));
    }

    /** A missing, unknown or expired token: top-level status false, message TOKEN_EXPIRED (the app signs out). */
    public static JsonObject tokenExpired() {
        return envelope(false, TOKEN_EXPIRED, response(false, TOKEN_EXPIRED, null));
    }

    private static JsonObject envelope(boolean status, String message, JsonObject response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("response", response);
        return reply;
    }

    private static JsonObject response(boolean status, String message, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        if (data != null) {
            response.add("data", data);
        }
        return response;
    }

    // ---- server ----------------------------------------------------------------------------------------------

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port) with the seed from /seed.json. */
    public static ApiStandIn start(int port) throws IOException {
        return start(port, readSeedText());
    }

    /** Starts the stand-in on 127.0.0.1:port with the given seed JSON ("{host}" in it becomes this server's address). */
    public static ApiStandIn start(int port, String seedText) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        JsonObject seed = JsonParser.parseString(seedText.replace("{host}", host)).getAsJsonObject();
        final ApiStandIn standIn = new ApiStandIn(server, seed);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                standIn.handle(exchange);
            }
        };
        server.createContext(CONTEXT_PATH, handler);
        server.createContext(CHAT_CONTEXT_PATH, handler);
        server.start();
        return standIn;
    }

    /** Logs each call (request and reply) to stderr. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's api_base_url setting must hold to reach this stand-in. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + CONTEXT_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith(CONTEXT_PATH) ? path.substring(CONTEXT_PATH.length()) : path.substring(1);
            String bodyText = Call.readText(exchange.getRequestBody());
            JsonObject reply;
            int code = 200;
            synchronized (this) {
                Endpoint endpoint = endpoints.get(method + " " + name);
                JsonObject body = Call.parseBody(bodyText);
                Call call = new Call(method, name, Call.parseQuery(exchange.getRequestURI().getRawQuery()),
                        body == null ? new JsonObject() : body, body != null,
                        delegateForToken(exchange.getRequestHeaders().getFirst("Authorization")),
                        exchange.getRequestHeaders().getFirst("QB-Token"));
                if (endpoint == null) {
                    code = 404;
                    reply = envelope(false, "No such endpoint: " + method + " " + name, response(false, "", null));
                } else if (!call.bodyValid) {
                    reply = fail("Invalid request body");
                } else {
                    reply = endpoint.serve(call);
                    code = reply.has("errors") ? 422 : code;
                }
            }
            if (verbose) {
                System.err.println(method + " " + exchange.getRequestURI() + " " + bodyText + " -> " + code + " " + reply);
            }
            send(exchange, code, reply.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{\"status\":false,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the reply; no bytes is an HTTP 404 with no body. */
    static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A PNG picture: a white page with a frame and the caption, for a hall's map or a placeholder of missing art. */
    static byte[] picture(String caption) throws IOException {
        BufferedImage picture = new BufferedImage(PICTURE_WIDTH, PICTURE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, PICTURE_WIDTH, PICTURE_HEIGHT);
        graphics.setColor(Color.DARK_GRAY);
        graphics.drawRect(20, 20, PICTURE_WIDTH - 40, PICTURE_HEIGHT - 40);
        graphics.drawString(caption, 40, 60);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    /** The seed text: /seed.json from the class path, else stubs/server/seed.json from the working directory. */
    static String readSeedText() throws IOException {
        InputStream in = ApiStandIn.class.getResourceAsStream("/seed.json");
        if (in == null) {
            File file = new File("stubs/server/seed.json");
            if (!file.isFile()) {
                throw new IOException("seed.json not found on the class path nor at " + file.getAbsolutePath());
            }
            in = new FileInputStream(file);
        }
        try {
            return Call.readText(in);
        } finally {
            in.close();
        }
    }

    /** Runs the stand-in by hand: port 8089 or args[0]; logs each call to stderr; stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final ApiStandIn standIn = start(port);
        standIn.setVerbose(true);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                standIn.stop();
            }
        });
        System.err.println("VenueIQ API stand-in serving " + standIn.getBaseUrl());
        Thread.currentThread().join();
    }
}
