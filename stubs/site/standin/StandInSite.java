/*
 * Stand-in for the site behind the string base_url, which can't be had here: a small HTTP server
 * on this machine that answers the app's two lookups (URLs.URL_Affiliates and URLs.URL_Agents)
 * from stubs/site/site-data.txt, in the JSON form that SelectAgentActivity.fetchJsonResponse reads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandInSite {
    private final List<String[]> offices = new ArrayList<>();
    private final List<String[]> agents = new ArrayList<>();
    private final HttpServer server;

    public StandInSite(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/site/site-data.txt"))) {
            String[] fields = line.split("\\|");
            if (fields[0].equals("office")) {
                offices.add(fields);
            } else if (fields[0].equals("agent")) {
                agents.add(fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/autocomplete/offices", this::offices);
        server.createContext("/autocomplete/agents", this::agents);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // An office's valueseo "/office/<slug>/<id>" holds its id at split("/")[3].
    private void offices(HttpExchange exchange) throws IOException {
        String term = query(exchange).getOrDefault("term", "");
        List<String> options = new ArrayList<>();
        for (String[] office : offices) {
            if (matches(office[2], term)) {
                options.add(option(office[2], "/office/" + slug(office[2]) + "/" + office[1]));
            }
        }
        answer(exchange, options);
    }

    // An agent's valueseo "/office/<office id>/agent/<slug>/<id>" holds its id at split("/")[5].
    private void agents(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        List<String> options = new ArrayList<>();
        for (String[] agent : agents) {
            if (agent[2].equals(query.get("brokerid")) && matches(agent[3], query.getOrDefault("term", ""))) {
                options.add(option(agent[3], "/office/" + agent[2] + "/agent/" + slug(agent[3]) + "/" + agent[1]));
            }
        }
        answer(exchange, options);
    }

    private static boolean matches(String name, String term) {
        return name.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replace(' ', '-');
    }

    private static String option(String value, String valueseo) {
        return "{\"value\":\"" + value.replace("\"", "\\\"") + "\",\"valueseo\":\"" + valueseo + "\"}";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, List<String> options) throws IOException {
        byte[] body = ("{\"group\":[{\"option\":[" + String.join(",", options) + "]}]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
