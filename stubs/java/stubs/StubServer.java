// Stand-in, on this machine, for the two servers the app calls: the translation endpoint, answered by
// Apertium (Debian's apertium packages), and the promoted-apps ad server, answered from stubs/apps.json.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Three contexts share one HttpServer on the loopback address: translation text is split into
 * sentences, each piped through one or two apertium processes; ad requests get apps.json with
 * relative icon paths rewritten to this request's Host; icon paths are read straight from the
 * stubs folder.
 */
public class StubServer {

    /** Apertium's modes for the app's language codes. Other pairs go through Spanish when both legs exist. */
    private static final Map<String, String> MODES = Map.of(
            "en-es", "eng-spa", "es-en", "spa-eng", "es-fr", "es-fr", "fr-es", "fr-es");
    private static final Path DATA = Path.of("stubs");

    /**
     * Serves on 127.0.0.1 at the port that the system property stub.port names (the README's
     * commands set it). A port already taken is taken as this server started before in this run.
     */
    public static void start() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 18080)), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/translate_a/single", StubServer::translate);
        server.createContext("/newgetalladswithadid.php", StubServer::apps);
        server.createContext("/icons/", exchange -> answer(exchange, 200, "image/png",
                Files.readAllBytes(DATA.resolve(exchange.getRequestURI().getPath().substring(1)))));
        server.start();
    }

    /** GET ?sl=..&tl=..&q=..: [[[translation, source], ...]], one segment per sentence, as Translator reads it. */
    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        List<String> modes = modes(query.get("sl"), query.get("tl"));
        if (modes == null) {
            answer(exchange, 400, "text/plain; charset=utf-8", ("Apertium has no " + query.get("sl") + " to " + query.get("tl")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Splits after ., ! or ? plus any whitespace; every segment but the last gets one trailing
        // space, so "Hi.  Bye." gives "Hi. " and "Bye.".
        String[] sentences = query.get("q").split("(?<=[.!?])\\s+");
        StringBuilder segments = new StringBuilder();
        for (int i = 0; i < sentences.length; i++) {
            String translation = sentences[i];
            for (String mode : modes) {
                translation = apertium(mode, translation);
            }
            String space = i < sentences.length - 1 ? " " : "";
            segments.append(i == 0 ? "" : ",").append('[').append(quote(translation + space)).append(',').append(quote(sentences[i] + space)).append(']');
        }
        answer(exchange, 200, "application/json; charset=utf-8", ("[[" + segments + "]]").getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> modes(String from, String to) {
        if (MODES.containsKey(from + "-" + to)) {
            return List.of(MODES.get(from + "-" + to));
        }
        if (MODES.containsKey(from + "-es") && MODES.containsKey("es-" + to)) {
            return List.of(MODES.get(from + "-es"), MODES.get("es-" + to));
        }
        return null;
    }

    private static String apertium(String mode, String text) throws IOException {
        Process process = new ProcessBuilder("apertium", "-u", mode).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        try {
            if (process.waitFor() != 0) {
                throw new IOException("apertium " + mode + " failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }

    /** POST packagename=..: {"success":1,"data":[...]} with the apps of stubs/apps.json, icons served here. */
    private static void apps(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Any packagename value, even empty, gets the same apps; only a missing field gives
        // success 0.
        if (!form(body).containsKey("packagename")) {
            answer(exchange, 200, "application/json; charset=utf-8", "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String apps = Files.readString(DATA.resolve("apps.json")).replace("\"icons/", "\"" + host + "icons/");
        answer(exchange, 200, "application/json; charset=utf-8", ("{\"success\":1,\"data\":" + apps + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length < 2 ? "" : URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return quoted.append('"').toString();
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
