// Stand-in for the crash agent's server: takes POSTs to /cpi/crash on this machine, prints each
// report, and answers {"en":0} to a body that parses as a JSON batch, {"en":1} to any other.
package crashserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashServer implements HttpHandler {
	/** Each report received: its query, a space, its body. */
	public final List<String> reports = new CopyOnWriteArrayList<>();
	public final HttpServer server;

	public CrashServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cpi/crash", this);
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String report = exchange.getRequestURI().getRawQuery() + " " + body;
		reports.add(report);
		System.out.println("/cpi/crash " + report);
		int en;
		try {
			new JSONArray(body);
			en = 0;
		} catch (JSONException e) {
			en = 1;
		}
		byte[] answer = ("{\"en\":" + en + "}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public static void main(String[] args) throws IOException {
		CrashServer crashServer = new CrashServer(Integer.parseInt(args[0]));
		System.out.println("crash server on " + crashServer.server.getAddress());
	}
}
