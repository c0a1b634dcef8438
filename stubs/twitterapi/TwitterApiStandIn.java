// Stand-in for Twitter's API server: an HTTP server on 127.0.0.1 that twitter4j is pointed at. It
// answers the token calls with random tokens, and keeps and prints each status that it receives.
package twitterapi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

public class TwitterApiStandIn implements HttpHandler
{
	public static final List<String> statuses = new CopyOnWriteArrayList<String>();
	private static HttpServer server;
	
	public static void start() throws IOException
	{
		if (server != null)
		{
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		server.createContext("/", new TwitterApiStandIn());
		server.start();
	}
	
	public void handle(HttpExchange exchange) throws IOException
	{
		// Every request except a status update gets a new random token pair, and none is checked
		// for a signature or verifier, unlike Twitter's API.
		String reply = "oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID();
		if (exchange.getRequestURI().getPath().endsWith("/statuses/update.json"))
		{
			String form = "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			String status = URLDecoder.decode(form.replaceAll(".*&status=([^&]*).*", "$1"), "UTF-8");
			statuses.add(status);
			System.out.println("Status received: " + status);
			reply = "{\"id\":" + statuses.size() + ",\"text\":" + JSONObject.quote(status) + "}";
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
