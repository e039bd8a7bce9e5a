/*
 * Stand-in for the game's web API, the server behind https://game-api.example/api that Flappy Elf posts
 * its runs to (ghost/add) and fetches friends' runs from (ghost/friends). It keeps the runs in memory,
 * one a player and level. See README.md.
 */
package gameapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GhostServer {

    private final HttpServer server;
    private final Map<String, Map<String, Object>> runs = new ConcurrentHashMap<>();

    public GhostServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api?key=true";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(pair.substring(0, split), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
            }
        }
        String function = form.get("_function");
        String userId = form.get("userId");
        Map<String, Object> answer = new HashMap<>();
        answer.put("_function", function);
        int status = 200;

        if (isEmpty(userId) || isEmpty(form.get("authToken"))) {
            status = 403;
            answer.put("message", "a signed in player is needed");
        } else if ("ghost/add".equals(function)) {
            Map<String, Object> run = new HashMap<>();
            run.put("userId", userId);
            run.put("scoreDate", System.currentTimeMillis());
            run.put("ghostData", form.get("ghostData"));
            run.put("scoreGates", Integer.parseInt(form.get("scoreGates")));
            run.put("scoreDistance", Float.parseFloat(form.get("scoreDistance")));
            runs.put(userId + "/" + form.get("levelId"), run);
            answer.put("message", "added");
        } else if ("ghost/friends".equals(function)) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (String friend : form.getOrDefault("friends", "").split(",")) {
                Map<String, Object> run = runs.get(friend + "/" + form.get("levelId"));
                if (run != null) {
                    found.add(run);
                }
            }
            answer.put("data", found);
        } else {
            status = 404;
            answer.put("message", "no such function");
        }
        answer.put("outcome", status == 200);

        Map<String, Object> response = new HashMap<>();
        response.put("data", status == 200);
        response.put("functionResponse", answer);
        byte[] json = new Gson().toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static void main(String[] args) throws IOException {
        GhostServer server = new GhostServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("game API stand-in at " + server.getUrl());
    }
}
