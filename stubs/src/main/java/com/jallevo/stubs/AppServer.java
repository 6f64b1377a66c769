package com.jallevo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's own server, https://draws.example, which cannot be had here: a small
 * HTTP server on 127.0.0.1 for the tests and the start example (the app's "serverBaseUrl"
 * preference points at baseUrl()). It holds the draws of stubs/draws.csv and answers
 * POST|GET &lt;base&gt;/draws.php (ServerSync.syncWithServer): the draws after the form field
 * lastDrawId (all draws without it), each with the delay and the total appearances of its numbers
 * and joker computed over all the draws it holds. Further endpoints (sync_col.php, the device
 * registration) are added with handle(path, endpoint).
 */
public class AppServer {

    /** The draws file, relative to the project root. */
    public static final String DRAWS_FILE = "stubs/draws.csv";

    /** One endpoint: gets the request's form fields and returns the JSON reply. */
    public interface Endpoint {
        String reply(Map<String, String> params);
    }

    private static class Draw {
        int id;
        String date;
        int[] numbers;
        int joker;
    }

    private final List<Draw> draws = new ArrayList<>();
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private HttpServer server;

    /** Loads the draws file: lines draw_id,draw_date,n1..n6,joker in draw order; # starts a comment. */
    public AppServer(File drawsFile) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(drawsFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",");
                int[] numbers = new int[fields.length - 3];
                for (int i = 0; i < numbers.length; i++) {
                    numbers[i] = Integer.parseInt(fields[i + 2]);
                }
                addDraw(Integer.parseInt(fields[0]), fields[1], numbers, Integer.parseInt(fields[fields.length - 1]));
            }
        }
        handle("/draws.php", this::drawsAfter);
        handle("/sync_col.php", new SyncColumns(this));
        handle("/register.php", new Devices());
    }

    public AppServer() throws IOException {
        this(new File(DRAWS_FILE));
    }

    /** Publishes a new draw after the ones held, as the real server does after each draw. */
    public synchronized void addDraw(int id, String date, int[] numbers, int joker) {
        Draw draw = new Draw();
        draw.id = id;
        draw.date = date;
        draw.numbers = numbers;
        draw.joker = joker;
        draws.add(draw);
    }

    public synchronized void handle(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public synchronized Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** Starts on a free port of 127.0.0.1 (or the given one) and returns the base address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl();
    }

    public String start() throws IOException {
        return start(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Endpoint endpoint;
        synchronized (this) {
            endpoint = endpoints.get(exchange.getRequestURI().getPath());
        }
        String query = exchange.getRequestURI().getRawQuery();
        String body = readAll(exchange.getRequestBody());
        Map<String, String> params = parseForm(query == null ? body : query + "&" + body);
        byte[] reply = endpoint == null ? new byte[0] : endpoint.reply(params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(endpoint == null ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Reads k=v&amp;k=v as a form server does: a value ends at the next &amp; and is then
     * percent-decoded, + giving a space; the raw JSON the app sends holds neither % nor +.
     */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * {"draws":[{"drawId":1000,"drawDate":"2024-12-28","numbers":[[n,delay,total],..],
     * "jokers":[[j,delay,total,isExtraNumber]]},..]}: delay counts the draws since the number last
     * came (0 when it came in the draw before), total its appearances up to this draw.
     */
    private synchronized String drawsAfter(Map<String, String> params) {
        Integer lastDrawId = null;
        try {
            lastDrawId = Integer.valueOf(params.get("lastDrawId"));
        } catch (NumberFormatException e) {
            // no or no valid lastDrawId: every draw
        }
        Map<Integer, Integer> lastSeen = new HashMap<>();
        Map<Integer, Integer> totals = new HashMap<>();
        Map<Integer, Integer> lastJokerSeen = new HashMap<>();
        Map<Integer, Integer> jokerTotals = new HashMap<>();
        StringBuilder json = new StringBuilder("{\"draws\":[");
        boolean first = true;
        for (int index = 0; index < draws.size(); index++) {
            Draw draw = draws.get(index);
            boolean send = lastDrawId == null || draw.id > lastDrawId;
            if (send) {
                json.append(first ? "" : ",").append("{\"drawId\":").append(draw.id)
                        .append(",\"drawDate\":\"").append(draw.date).append("\",\"numbers\":[");
                first = false;
            }
            for (int i = 0; i < draw.numbers.length; i++) {
                int[] stat = count(draw.numbers[i], index, lastSeen, totals);
                if (send) {
                    json.append(i > 0 ? "," : "").append('[').append(draw.numbers[i]).append(',')
                            .append(stat[0]).append(',').append(stat[1]).append(']');
                }
            }
            int[] stat = count(draw.joker, index, lastJokerSeen, jokerTotals);
            if (send) {
                json.append("],\"jokers\":[[").append(draw.joker).append(',').append(stat[0]).append(',')
                        .append(stat[1]).append(",0]]}");
            }
        }
        return json.append("]}").toString();
    }

    private static int[] count(int number, int index, Map<Integer, Integer> lastSeen, Map<Integer, Integer> totals) {
        Integer last = lastSeen.put(number, index);
        int total = totals.merge(number, 1, Integer::sum);
        return new int[]{last == null ? index : index - last - 1, total};
    }

    /** Runs the server on the port given (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        AppServer appServer = new AppServer();
        System.out.println(appServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
