/*
 * Tests Network against a local HttpServer, started fresh for each test on a free port. The server
 * echoes each request, turns form bodies into JSON on /json paths, answers /status/N with status
 * N, and demands basic credentials on /secure. setUp stores the country "ES" before clearing
 * Network's static instance, so getNetwork builds a new Network that sees this test's preferences.
 */
package com.zendalor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;

/** Network against a local HTTP server that asks for basic credentials on /secure. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    // User "zendalor" + country; password: the country, then the rule's twelve letters.
    private static final String CREDENTIALS = "zendalorES:ESxXXXxXXXXXXx";
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    private Network network;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" handles every path.
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // commit writes synchronously, so the country is stored before Network is built.
        context.getSharedPreferences("sharePreference", 0).edit().putString("country", "ES").commit();
        // Without clearing the field, a Network built in an earlier test would be reused, along
        // with whatever it had read then.
        Field instance = Network.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        network = Network.getNetwork(context);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Answers "<method> <path> <body>"; /status/N answers with status N (204 with no body). */
    private void handle(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read returns -1 at the end of the body.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String path = exchange.getRequestURI().toString();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Takes exactly three digits after "/status/": "/status/201/json" gives 201. A path
        // without three digits there would throw.
        int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8, 11)) : 200;
        String answer = exchange.getRequestMethod() + " " + path + " " + body.toString("UTF-8");
        if (path.endsWith("/json")) {
            JSONObject json = new JSONObject();
            // Form pairs become JSON fields with their values URL-decoded, so "city=Madrid" gives
            // {"city":"Madrid"}; a pair without '=' fails on kv[1] and is rethrown as an
            // IOException.
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=");
                try {
                    json.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                }
            }
            answer = json.toString();
        }
        // Any /secure path without exactly these credentials gets 401, which overrides a /status
        // code; with them, "/status/201/secure" still answers 201.
        if (path.contains("/secure") && !("Basic " + Base64.getEncoder().encodeToString(CREDENTIALS.getBytes())).equals(auth)) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"test\"");
            status = 401;
        }
        byte[] bytes = status == 204 ? new byte[0] : answer.getBytes("UTF-8");
        // For HttpServer, a length of -1 means no body, which a 204 must not have.
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    @Test
    public void checkInternetFollowsTheActiveNetwork() {
        // Robolectric starts with an active network, and clearing it makes the check fail.
        assertTrue(network.checkInternet(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(network.checkInternet(context));
    }

    @Test
    public void requestServerPostsFormAndParsesJsonOnlyFor200And201() throws Exception {
        // The form fields travel as the POST body, and the echo's JSON proves that both pairs
        // arrived.
        JSONObject json = network.requestServer(base + "/json", new String[] {"team", "city"},
                new String[] {"Real Madrid", "Madrid"});
        assertEquals("Real Madrid", json.getString("team"));
        assertEquals("Madrid", json.getString("city"));
        assertEquals("Madrid", network.requestServer(base + "/status/201/json", new String[] {"city"},
                new String[] {"Madrid"}).getString("city"));
        // Only 200 and 201 are parsed: a 404, or a 204 with no body, gives null.
        assertNull(network.requestServer(base + "/status/404", new String[0], new String[0]));
        assertNull(network.requestServer(base + "/status/204", new String[0], new String[0]));
    }

    @Test
    public void getReturnsBodyOnlyFor200And201() throws Exception {
        // The body comes back as sent; the trailing space stands for the empty GET body.
        assertEquals("GET /news?id=1 ", network.requestServerGET(base + "/news?id=1"));
        assertNull(network.requestServerGET(base + "/status/500"));
    }

    @Test
    public void postsSendCountryCredentialsAndReturnStatus() throws Exception {
        // These posts return the status code rather than the body.
        assertEquals(201, network.sendToServer(base + "/status/201/secure", "{\"a\":1}"));
        assertEquals(200, network.sendToServer(base + "/secure", new String[] {"a"}, new String[] {"1"}));
        // Another country's credentials are refused.
        context.getSharedPreferences("sharePreference", 0).edit().putString("country", "FR").commit();
        // Built directly with new, so that it reads "FR", since the shared network was built while
        // the country was "ES".
        assertEquals(401, new Network(context).sendToServer(base + "/secure", "x"));
    }

    @Test
    public void putsAppendToUrlOrSendBodyAndReturnBodyOnSuccess() throws Exception {
        // sendToServerPUT appends its argument to the URL and sends no body, whereas
        // sendToServerPUTData sends its argument as the body.
        assertEquals("PUT /secure/item/7 ", network.sendToServerPUT(base + "/secure/item/", "7"));
        assertEquals("PUT /secure/item {\"a\":1}", network.sendToServerPUTData(base + "/secure/item", "{\"a\":1}"));
        // Any status other than 200 or 201 gives null.
        assertNull(network.sendToServerPUT(base + "/status/404/secure", ""));
        assertNull(network.sendToServerPUTData(base + "/status/409/secure", "x"));
    }
}
