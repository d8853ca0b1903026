// Small working replacement, on this machine, for the Places nearby search and the Google Sheets
// query that the app asks; neither service can be had here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loopback stand-in for the Places nearby search and the Sheets query the app asks (port 8089, as
 * in AppConstants). It answers from stubs/data/atms.tsv and stubs/data/sheet.csv, read relative to
 * the working directory on every request.
 */
public final class StubServer {

    public static final int PORT = 8089;
    private static final Path DATA = Paths.get(System.getProperty("stubserver.data", "stubs/data"));
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String JS = "text/javascript; charset=UTF-8";
    private static final String WRAP = "/*O_o*/\ngoogle.visualization.Query.setResponse({\"version\":\"0.6\",\"reqId\":\"0\",";
    /** The queries understood: select * [where COL = TRUE|FALSE|'text'|number] [order by COL [asc|desc]]. */
    private static final Pattern QUERY = Pattern.compile("(?i)\\s*select\\s+\\*"
            + "(?:\\s+where\\s+([A-Z])\\s*=\\s*(TRUE|FALSE|'[^']*'|-?\\d+(?:\\.\\d+)?))?"
            + "(?:\\s+order\\s+by\\s+([A-Z])(?:\\s+(asc|desc))?)?\\s*");
    private static boolean started;

    /** Starts the server once per JVM on daemon threads; if the port is taken, that server is used. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/maps/api/place/nearbysearch/json", ex -> handle(ex, true));
            server.createContext("/tq", ex -> handle(ex, false));
            // Requests run on the dispatcher thread, which is a daemon as the thread that starts it is.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            System.err.println("StubServer: port " + PORT + " is taken, using the server already there");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("StubServer could not start", e);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("StubServer on http://localhost:" + PORT + ", data in " + DATA.toAbsolutePath());
        Thread.currentThread().join();
    }

    /** Answers the nearby search or the sheet query; a failure (say a missing data file) answers 500. */
    private static void handle(HttpExchange ex, boolean places) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            // Any key parameter is ignored, whereas the real Places service answers REQUEST_DENIED
            // without a valid key.
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (places) {
                nearby(ex, params);
            } else {
                sheet(ex, params.getOrDefault("tq", "select *"));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{\"error\":" + q(String.valueOf(e)) + "}");
        }
    }

    /** ?location=LAT,LNG&radius=R[&type=atm]: the ATMs within R metres, nearest first. */
    private static void nearby(HttpExchange ex, Map<String, String> params) throws IOException {
        double lat, lng, radius;
        try {
            String[] loc = params.get("location").split(",");
            lat = Double.parseDouble(loc[0].trim());
            lng = Double.parseDouble(loc[1].trim());
            radius = Double.parseDouble(params.get("radius"));
            if (loc.length != 2 || Math.abs(lat) > 90 || Math.abs(lng) > 180 || !(radius > 0)) {
                throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            // The real Places service reports INVALID_REQUEST with HTTP 200, not 400.
            send(ex, 400, JSON, "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
            return;
        }
        List<String[]> found = new ArrayList<>();
        List<String> lines = Files.readAllLines(DATA.resolve("atms.tsv"), StandardCharsets.UTF_8);
        // Only type atm, or no type, returns rows here; any other type gives ZERO_RESULTS, unlike
        // the real search.
        boolean atm = params.get("type") == null || params.get("type").equals("atm");
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split("\t");
            if (f.length >= 4 && atm && metres(lat, lng, f) <= radius) {
                found.add(f);
            }
        }
        // Results come nearest first, whereas the real nearby search ranks by prominence unless
        // rankby=distance is sent.
        found.sort(Comparator.comparingDouble(f -> metres(lat, lng, f)));
        StringBuilder out = new StringBuilder("{\"results\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] f = found.get(i);
            // Each result has only name, vicinity and geometry.location; the real service sends
            // more fields, such as place_id.
            out.append(i > 0 ? "," : "").append("{\"name\":").append(q(f[0])).append(",\"vicinity\":").append(q(f[1]))
                    .append(",\"geometry\":{\"location\":{\"lat\":").append(f[2]).append(",\"lng\":").append(f[3]).append("}}}");
        }
        send(ex, 200, JSON, out.append("],\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK").append("\"}").toString());
    }

    /** Haversine distance in metres from lat,lng to the ATM row's point (columns 2 and 3). */
    private static double metres(double lat, double lng, String[] atm) {
        double lat2 = Double.parseDouble(atm[2]);
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(Double.parseDouble(atm[3]) - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** ?tqx=out:JSON&tq=QUERY&key=...: the sheet rows the query picks, wrapped as Sheets does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void sheet(HttpExchange ex, String tq) throws IOException {
        List<String> lines = Files.readAllLines(DATA.resolve("sheet.csv"), StandardCharsets.UTF_8);
        String[] labels = lines.get(0).split(",");
        // Only select * with at most one where equality and one order by is understood; the real
        // query language also takes column lists, and/or, limit and more, which here answer
        // invalid_query.
        Matcher m = QUERY.matcher(tq);
        boolean ok = m.matches();
        int where = ok && m.group(1) != null ? m.group(1).toUpperCase().charAt(0) - 'A' : -1;
        int order = ok && m.group(3) != null ? m.group(3).toUpperCase().charAt(0) - 'A' : -1;
        if (!ok || where >= labels.length || order >= labels.length) {
            send(ex, 200, JS, WRAP + "\"status\":\"error\",\"errors\":[{\"reason\":\"invalid_query\",\"message\":\"INVALID_QUERY\","
                    + "\"detailed_message\":" + q("Unsupported query: " + tq) + "}]});");
            return;
        }
        List<Object[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",", -1);
            Object[] row = new Object[labels.length];
            for (int i = 0; i < row.length && i < f.length; i++) {
                row[i] = value(f[i].trim());
            }
            rows.add(row);
        }
        rows.removeIf(r -> r[0] == null); // blank lines
        if (where >= 0) {
            String lit = m.group(2);
            Object wanted = lit.startsWith("'") ? lit.substring(1, lit.length() - 1) : value(lit.toUpperCase());
            rows.removeIf(r -> !Objects.equals(r[where], wanted));
        }
        if (order >= 0) {
            Comparator<Object[]> byCol = Comparator.comparing(r -> (Comparable) r[order], Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort("desc".equalsIgnoreCase(m.group(4)) ? byCol.reversed() : byCol);
        }
        StringBuilder table = new StringBuilder("{\"cols\":[");
        for (int i = 0; i < labels.length; i++) {
            Object sample = rows.isEmpty() ? null : rows.get(0)[i];
            String type = sample instanceof Boolean ? "boolean" : sample instanceof Double ? "number" : "string";
            table.append(i > 0 ? "," : "").append("{\"id\":\"").append((char) ('A' + i)).append("\",\"label\":")
                    .append(q(labels[i])).append(",\"type\":\"").append(type).append("\"}");
        }
        table.append("],\"rows\":[");
        for (int r = 0; r < rows.size(); r++) {
            table.append(r > 0 ? "," : "").append("{\"c\":[");
            for (int i = 0; i < labels.length; i++) {
                Object v = rows.get(r)[i];
                table.append(i > 0 ? "," : "").append(v == null ? "null" : "{\"v\":" + json(v) + "}");
            }
            table.append("]}");
        }
        table.append("],\"parsedNumHeaders\":1}");
        send(ex, 200, JS, WRAP + "\"status\":\"ok\",\"sig\":\"" + Math.abs(table.toString().hashCode()) + "\",\"table\":" + table + "});");
    }

    /** A sheet cell or query literal: TRUE/FALSE as Boolean, a number as Double, else the text. */
    private static Object value(String s) {
        boolean bool = s.equals("TRUE") || s.equals("FALSE");
        return s.isEmpty() ? null : bool ? (Object) Boolean.valueOf(s.equals("TRUE"))
                : s.matches("-?\\d+(\\.\\d+)?") ? (Object) Double.valueOf(s) : s;
    }

    private static String json(Object v) {
        boolean whole = v instanceof Double && (Double) v == Math.rint((Double) v);
        return v instanceof String ? q((String) v) : whole ? String.valueOf(((Double) v).longValue()) : v.toString();
    }

    private static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
