/*
 * Stands in for the app's backend (shop ranking, menu lists, images) and for the exchange-rate
 * web page, neither of which can be had here. It answers plain-HTTP requests by path, whatever the
 * host, so the app's URLs stay as they are: the JVM's http.proxyHost/http.proxyPort point at this
 * server, which then receives absolute request URIs ("GET http://host/path?query HTTP/1.1").
 *
 * Routes:
 *   /test/getRankingShop?category=THEME             JSON array of that theme's shops ([] if unknown)
 *   /getMenuList?idx=RESTAURANT_INDEX               JSON array of that shop's menu ([] if unknown)
 *   /util/getImage?imageIndex=N                     PNG of one colour derived from N, N drawn on it
 *   /fxportal/jsp/RS/DEPLOY_EXRATE/fxrate_all.html  HTML rates page laid out as the app parses it
 *   anything else                                   404
 *
 * The data comes from stubs/backend/data.json (relative to the working directory, or the path in
 * system property stub.data), read once when the server starts.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubBackend {

    private static final String DEFAULT_DATA = "stubs/backend/data.json";
    private static final String FX_PATH = "/fxportal/jsp/RS/DEPLOY_EXRATE/fxrate_all.html";
    private static final int IMAGE_WIDTH = 160;
    private static final int IMAGE_HEIGHT = 120;

    /** Port of the server started by startAsProxy, or 0 before the first call. */
    private static int proxyPort;

    private final JsonObject data;
    private final Gson gson = new Gson();

    private StubBackend(JsonObject data) {
        this.data = data;
    }

    /**
     * Starts the server once per JVM on 127.0.0.1 with a free port, on daemon threads, and points
     * http.proxyHost/http.proxyPort at it. Later calls return the same port.
     */
    public static synchronized int startAsProxy() {
        if (proxyPort == 0) {
            HttpServer server = start(0, true);
            proxyPort = server.getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(proxyPort));
        }
        return proxyPort;
    }

    /** Runs the server on its own, on 127.0.0.1 and the port in args[0] (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, false);
        InetSocketAddress address = server.getAddress();
        System.out.println("StubBackend listening on http://" + address.getHostString() + ":"
                + address.getPort() + "/ (use it as an HTTP proxy)");
        Thread.currentThread().join();
    }

    private static HttpServer start(int port, boolean daemon) {
        System.setProperty("java.awt.headless", "true");
        StubBackend stub = new StubBackend(readData());
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", stub::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "StubBackend");
                thread.setDaemon(daemon);
                return thread;
            }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("StubBackend: cannot start the server", e);
        }
    }

    private static JsonObject readData() {
        Path path = Paths.get(System.getProperty("stub.data", DEFAULT_DATA));
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("StubBackend: cannot read " + path.toAbsolutePath(), e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("/test/getRankingShop".equals(path)) {
                sendJson(exchange, lookup("shops", query.get("category")));
            } else if ("/getMenuList".equals(path)) {
                sendJson(exchange, lookup("menus", query.get("idx")));
            } else if ("/util/getImage".equals(path)) {
                sendImage(exchange, query.get("imageIndex"));
            } else if (FX_PATH.equals(path)) {
                send(exchange, 200, "text/html; charset=utf-8",
                        ratePage().getBytes(StandardCharsets.UTF_8));
            } else {
                notFound(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /** Splits a raw query at '&' and '=', decoding each name and value as UTF-8; first one wins. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The array under data[section][key], or an empty array. */
    private JsonArray lookup(String section, String key) {
        JsonObject table = data.has(section) ? data.getAsJsonObject(section) : new JsonObject();
        JsonElement found = key == null ? null : table.get(key);
        return found != null && found.isJsonArray() ? found.getAsJsonArray() : new JsonArray();
    }

    private void sendJson(HttpExchange exchange, JsonArray array) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8",
                gson.toJson(array).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendImage(HttpExchange exchange, String imageIndex) throws IOException {
        int index;
        try {
            index = Integer.parseInt(imageIndex);
        } catch (NumberFormatException notANumber) { // also thrown for null
            notFound(exchange);
            return;
        }
        send(exchange, 200, "image/png", png(index));
    }

    /** A solid colour picked from the index (golden-ratio hue steps), with the index drawn on it. */
    private static byte[] png(int index) throws IOException {
        BufferedImage image = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            float hue = (float) ((Math.abs((long) index) * 0.618033988749895) % 1.0);
            g.setColor(Color.getHSBColor(hue, 0.55f, 0.85f));
            g.fillRect(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
            g.setColor(Color.WHITE);
            drawNumber(g, Integer.toString(index));
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Segments lit per digit 0-9, bits a..g = top, upper right, lower right, bottom, lower left,
     * upper left, middle. Drawn with rectangles so no font is needed on the machine.
     */
    private static final int[] SEGMENTS = {
        0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
        0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111,
    };

    private static void drawNumber(Graphics2D g, String text) {
        int height = 48;
        int width = Math.min(26, (IMAGE_WIDTH - 20) / text.length() - 8);
        int thick = Math.max(3, width / 5);
        int gap = Math.max(3, width / 3);
        int total = text.length() * width + (text.length() - 1) * gap;
        int x = (IMAGE_WIDTH - total) / 2;
        int y = (IMAGE_HEIGHT - height) / 2;
        int half = height / 2;
        for (char c : text.toCharArray()) {
            int bits = c == '-' ? 0b1000000 : SEGMENTS[c - '0'];
            if ((bits & 1) != 0) g.fillRect(x, y, width, thick);                             // a
            if ((bits & 2) != 0) g.fillRect(x + width - thick, y, thick, half);              // b
            if ((bits & 4) != 0) g.fillRect(x + width - thick, y + half, thick, half);       // c
            if ((bits & 8) != 0) g.fillRect(x, y + height - thick, width, thick);            // d
            if ((bits & 16) != 0) g.fillRect(x, y + half, thick, half);                      // e
            if ((bits & 32) != 0) g.fillRect(x, y, thick, half);                             // f
            if ((bits & 64) != 0) g.fillRect(x, y + half - thick / 2, width, thick);         // g
            x += width + gap;
        }
    }

    /**
     * The rates page. The app reads table 3 (index 2), row 1, cell 1 for the notice, and table 4
     * (index 3), row 6, cell 7 for the won-per-yuan base rate: table 4 has a header row, then one
     * row per currency in data.json order (USD, JPY, EUR, HKD, CNY), so CNY is row 6.
     */
    private String ratePage() {
        JsonObject rate = data.has("rate") ? data.getAsJsonObject("rate") : new JsonObject();
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>환율조회</title></head><body>\n");
        html.append("<table class=\"title\"><tr><td>전체 환율 조회</td></tr></table>\n");
        html.append("<table class=\"notes\"><tr><td>* 환율은 고시회차에 따라 변동될 수 있습니다.</td></tr>"
                + "<tr><td>* 단위: 원 (일본 엔은 100엔 기준)</td></tr></table>\n");
        html.append("<table class=\"notice\"><tr><td>").append(escape(text(rate, "notice")))
                .append("</td><td>조회</td></tr></table>\n");
        html.append("<table class=\"rates\">\n<tr><th>통화명</th><th>통화코드</th><th>현찰 사실때</th>"
                + "<th>현찰 파실때</th><th>송금 보내실때</th><th>송금 받으실때</th><th>매매기준율</th>"
                + "<th>미화환산율</th></tr>\n");
        JsonArray currencies = rate.has("currencies") ? rate.getAsJsonArray("currencies") : new JsonArray();
        String[] keys = {"name", "code", "buy", "sell", "send", "receive", "base", "usdRate"};
        for (JsonElement element : currencies) {
            JsonObject currency = element.getAsJsonObject();
            html.append("<tr>");
            for (String key : keys) {
                html.append("<td>").append(escape(text(currency, key))).append("</td>");
            }
            html.append("</tr>\n");
        }
        html.append("</table>\n</body></html>\n");
        return html.toString();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8",
                "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
