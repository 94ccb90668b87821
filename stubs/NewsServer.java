// Stand-in for the SPINNACER news server (news.example), which can't be had here; not part of the program.
// Run from the repository root: java stubs/NewsServer.java [port] [news file]   (port 8089, stubs/news.html)
// and start SPINNACER with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8089: the welcome panel's request
// then comes here naming the full URL, and is routed by its path. The news file is read at each request.
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

public class NewsServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path news = Path.of(args.length > 1 ? args[1] : "stubs/news.html");

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			int status = 404;
			byte[] body = "Not found".getBytes();
			if("GET".equals(exchange.getRequestMethod()) && "/api/news.php".equals(exchange.getRequestURI().getPath())) {
				status = 200;
				body = Files.readAllBytes(news);
			}
			exchange.sendResponseHeaders(status, body.length);
			try(OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("News server on port " + port + ", serving " + news);
	}
}
