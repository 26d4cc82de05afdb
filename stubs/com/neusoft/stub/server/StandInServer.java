/*
 * Stand-in for the app's HTTP server (URLConst.SERVER_URL). A full social-running server would outgrow all
 * its callers, so this small JDK HttpServer answers each request from a JSON file picked by the request's
 * endpoint in a data folder given at its start: the request path "/a/b.do" is answered with
 * "<data>/a/b.do.json", and with {"status":0} where there is no such file. Each request is logged with its
 * parameters (query and form body) and kept, so tests can read what was sent.
 */
package com.neusoft.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** One request as it arrived. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final File dataDir;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the loopback address; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, "UTF-8"), params);
        } else if (body.length > 0) {
            params.put("body", new String(body, "UTF-8"));
        }
        Request request = new Request(exchange.getRequestMethod(), path, params);
        requests.add(request);
        System.out.println("stand-in server: " + request);

        File file = new File(dataDir, path.substring(1) + ".json");
        byte[] reply = file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())
                ? Files.readAllBytes(file.toPath()) : "{\"status\":0}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
