package newsletter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welberex.WelberexSubscriber.Submitter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the newsletter server that Submitter posts to: an HTTP server on a loopback port.
 * It accepts a subscription with a game name and a well-formed email address, records it as one
 * line on System.err, and refuses anything else with 400.
 */
public class NewsletterServer
{
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	
	/**
	 * Starts in-process on a free loopback port and points Submitter's setting at it.
	 */
	public static HttpServer start() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/subscribe", NewsletterServer::handle);
		server.start();
		System.setProperty(Submitter.SERVER_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/subscribe");
		return server;
	}
	
	private static void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&"))
		{
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		
		String game = form.get("game");
		String email = form.get("email");
		boolean accepted = exchange.getRequestMethod().equals("POST") && game != null && !game.isEmpty()
			&& email != null && EMAIL.matcher(email).matches();
		if (accepted)
		{
			System.err.println("NewsletterServer subscribed game=" + game + " email=" + email + " name=" + form.get("name"));
		}
		exchange.sendResponseHeaders(accepted ? 200 : 400, -1);
		exchange.close();
	}
}
