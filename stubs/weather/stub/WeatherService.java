/*
 * Stand-in for the weather service that Thermo asks: http://www.google.com/ig/api?weather=,,,LAT,LON
 * (LAT and LON in millionths of a degree). That service no longer answers, so this one answers the
 * same path on 127.0.0.1 with the current conditions of the observation nearest to the asked point,
 * from a table of observations (place, latitude, longitude, degrees Celsius), or with no current
 * conditions when the table holds none. The JVM that runs the
 * app resolves www.google.com to this machine through stubs/hosts.
 * Run: java stubs/weather/stub/WeatherService.java [port, 80] [table, stubs/weather/observations.csv]
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class WeatherService {
	public static HttpServer start(int port, Path table) throws IOException {
		List<String[]> observations = new ArrayList<>();
		for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				observations.add(line.split(","));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ig/api", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String[] point = query == null ? new String[0] : query.replaceFirst("^weather=", "").split(",");
			int status = 400;
			String body = "weather=,,,LAT,LON with LAT and LON in millionths of a degree\n";
			if (point.length == 5) {
				String[] nearest = nearest(observations, Long.parseLong(point[3]) / 1e6, Long.parseLong(point[4]) / 1e6);
				status = 200;
				body = "<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>"
						+ (nearest == null ? "<problem_cause data=\"no observation\"/>" : conditions(nearest))
						+ "</weather></xml_api_reply>";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=utf-8" : "text/plain");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	static String conditions(String[] observation) {
		int celsius = Integer.parseInt(observation[3].trim());
		return "<current_conditions><station data=\"" + observation[0].trim() + "\"/>"
				+ "<temp_f data=\"" + Math.round(celsius * 9 / 5.0 + 32) + "\"/>"
				+ "<temp_c data=\"" + celsius + "\"/></current_conditions>";
	}

	/** The observation with the shortest great-circle distance to the point. */
	static String[] nearest(List<String[]> observations, double latitude, double longitude) {
		String[] best = null;
		double bestAngle = Double.MAX_VALUE;
		for (String[] observation : observations) {
			double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(Double.parseDouble(observation[1]));
			double dLat = lat2 - lat1;
			double dLon = Math.toRadians(Double.parseDouble(observation[2]) - longitude);
			double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
			double angle = 2 * Math.asin(Math.min(1, Math.sqrt(h)));
			if (angle < bestAngle) {
				best = observation;
				bestAngle = angle;
			}
		}
		return best;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path table = Paths.get(args.length > 1 ? args[1] : "stubs/weather/observations.csv");
		start(port, table);
		System.out.println("weather stand-in on 127.0.0.1:" + port + ", observations from " + table);
	}
}
