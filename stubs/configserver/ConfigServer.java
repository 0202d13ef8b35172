/*
 * Replacement for the remote config page at Data.addrasli, a server this build cannot reach: it
 * serves a config JSON file over HTTP on 127.0.0.1, on a free port, for every path.
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

	/** The sample config, relative to the project's folder. */
	public static final Path SAMPLE_CONFIG = Paths.get("stubs", "configserver", "config.json");

	private final HttpServer server;

	public ConfigServer(Path config) throws IOException {
		byte[] body = Files.readAllBytes(config);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The address that Data.addrasli is pointed at. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
	}

	public void stop() {
		server.stop(0);
	}
}
