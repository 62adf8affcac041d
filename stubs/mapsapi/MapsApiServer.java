// Stand-in for Google's geocoding and directions web API, which can't be reached here: a JDK-only
// HTTP server that computes answers in the same JSON shape from places.tsv beside it (name,
// address, latitude, longitude). Start it from the project's root with
//   java stubs/mapsapi/MapsApiServer.java PORT
// and point MainActivity.mapsApiUrl at http://localhost:PORT/.
package mapsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapsApiServer {
	/** A reverse lookup finds no address farther than this from every place, in metres. */
	static final double NEAREST_LIMIT = 30000;

	private final List<String[]> places = new ArrayList<>();
	private final HttpServer server;

	public MapsApiServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/mapsapi/places.tsv"), StandardCharsets.UTF_8)) {
			if (!line.isEmpty()) places.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		MapsApiServer api = new MapsApiServer(Integer.parseInt(args[0]));
		System.out.println("Maps API stand-in at http://localhost:" + api.port() + "/");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, List<String>> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.computeIfAbsent(kv[0], k -> new ArrayList<>())
				.add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String body;
		int code = 200;
		// Only the path's ending and the parameters are checked, and no key is needed, where the
		// real API answers REQUEST_DENIED without one.
		if (path.endsWith("/geocode/json") && query.containsKey("address")) {
			body = geocode(query.get("address").get(0));
		} else if (path.endsWith("/geocode/json") && query.containsKey("latlng")) {
			body = reverseGeocode(parse(query.get("latlng").get(0)));
		} else if (path.endsWith("/directions/json") && query.containsKey("origin") && query.containsKey("destination")) {
			body = directions(query);
		} else {
			code = 400;
			body = "{\"status\":\"INVALID_REQUEST\",\"results\":[],\"routes\":[]}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The places whose name contains the text, ignoring case. */
	private String geocode(String text) {
		// Matches the text inside place names only, where the real service parses any address and
		// ranks its candidates.
		List<String> results = new ArrayList<>();
		for (String[] place : places) {
			if (place[0].toLowerCase().contains(text.toLowerCase())) results.add(result(place));
		}
		return results(results);
	}

	/** The address of the nearest place within NEAREST_LIMIT. */
	private String reverseGeocode(double[] point) {
		// Gives at most one result, the nearest place, where the real service lists several
		// address levels for the point.
		String[] nearest = null;
		double best = NEAREST_LIMIT;
		for (String[] place : places) {
			double d = distance(point, new double[] {Double.parseDouble(place[2]), Double.parseDouble(place[3])});
			if (d <= best) {
				best = d;
				nearest = place;
			}
		}
		List<String> results = new ArrayList<>();
		if (nearest != null) results.add(result(nearest));
		return results(results);
	}

	/**
	 * One route through origin, the waypoints ('|' between them) and destination in order: a
	 * great-circle leg between each pair, timed at a speed set by the mode and avoided highways.
	 */
	private String directions(Map<String, List<String>> query) {
		List<double[]> points = new ArrayList<>();
		points.add(parse(query.get("origin").get(0)));
		if (query.containsKey("waypoints")) {
			for (String waypoint : query.get("waypoints").get(0).split("\\|")) points.add(parse(waypoint));
		}
		points.add(parse(query.get("destination").get(0)));
		List<String> mode = query.getOrDefault("mode", List.of("driving"));
		List<String> avoid = query.getOrDefault("avoid", List.of());
		// Speeds in metres per second: 5 km/h on foot, 60 km/h by car, 30 km/h off highways.
		double speed = mode.contains("walking") ? 5 / 3.6 : avoid.contains("highways") ? 30 / 3.6 : 60 / 3.6;
		StringBuilder legs = new StringBuilder();
		for (int i = 1; i < points.size(); i++) {
			long metres = Math.round(distance(points.get(i - 1), points.get(i)));
			if (i > 1) legs.append(',');
			legs.append("{\"distance\":{\"value\":").append(metres)
				.append("},\"duration\":{\"value\":").append(Math.round(metres / speed)).append("}}");
		}
		// Always answers OK with one straight-line route, so the overview polyline joins only the
		// given points, while the real service follows roads and may answer ZERO_RESULTS.
		return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\"" + json(encode(points))
			+ "\"},\"legs\":[" + legs + "]}]}";
	}

	private static String result(String[] place) {
		return "{\"formatted_address\":\"" + json(place[1]) + "\",\"address_components\":[{\"long_name\":\""
			+ json(place[0]) + "\"}],\"geometry\":{\"location\":{\"lat\":" + place[2] + ",\"lng\":" + place[3] + "}}}";
	}

	private static String results(List<String> results) {
		return "{\"status\":\"" + (results.isEmpty() ? "ZERO_RESULTS" : "OK") + "\",\"results\":["
			+ String.join(",", results) + "]}";
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static double[] parse(String latLng) {
		String[] parts = latLng.split(",");
		return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
	}

	/** Great-circle (haversine) distance in metres. */
	static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
			+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
	}

	/** Google's encoded polyline format: each coordinate's change in 1e-5 degrees, 5 bits a character. */
	static String encode(List<double[]> points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5);
			long lng = Math.round(point[1] * 1e5);
			encodeValue(lat - lastLat, out);
			encodeValue(lng - lastLng, out);
			lastLat = lat;
			lastLng = lng;
		}
		return out.toString();
	}

	private static void encodeValue(long value, StringBuilder out) {
		value = value < 0 ? ~(value << 1) : value << 1;
		while (value >= 0x20) {
			out.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		out.append((char) (value + 63));
	}
}
