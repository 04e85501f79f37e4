// Stand-in for the app builder's backend, the shop backend and a Volusion store's web service, which can't be
// had here: on 127.0.0.1 ports 80 and 443, each answer computed from stubs/data.json and the request.
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class StubBackend implements HttpHandler {

	private final JSONObject data;

	private StubBackend(JSONObject data) {
		this.data = data;
	}

	/** Starts the stand-in once a JVM. */
	public static synchronized void start() throws Exception {
		if (System.getProperty("stub.backend") != null) {
			return;
		}
		HttpHandler handler = new StubBackend(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8")));
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream("target/stub.jks"), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https }) {
			server.createContext("/", handler);
			server.start();
		}
		System.setProperty("stub.backend", "started");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : (rawQuery == null) ? new String[0] : rawQuery.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8"));
		}
		byte[] body;
		String type = "application/json";
		try {
			if (path.startsWith("/iphone/")) {
				body = answer(path.substring(8), query, exchange instanceof HttpsExchange).toString().getBytes("UTF-8");
			} else if (path.equals("/net/WebService.aspx")) {
				body = volusionExport(query).getBytes("UTF-8");
				type = "text/xml";
			} else {
				body = Files.readAllBytes(Paths.get("stubs/image.png"));
				type = "application/octet-stream";
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(e instanceof SecurityException ? 403 : 404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** The store info carries the payment gateways' secrets: it is given over HTTPS only. */
	private Object answer(String page, Map<String, String> query, boolean secure) throws Exception {
		if (page.startsWith("cart_get_")) {
			JSONObject shop = data.getJSONObject("shops").getJSONObject(query.get("tab_id"));
			JSONObject response = new JSONObject();
			if (page.equals("cart_get_stores.php")) {
				if (!secure) {
					throw new SecurityException("store info over HTTP");
				}
				response.put("Stores", new JSONArray().put(shop.getJSONObject("store")));
				response.put("PaymentGateways", new JSONArray().put(new JSONObject()));
				return new JSONObject().put("response", response).put("background", shop.opt("background"));
			}
			JSONArray categories = new JSONArray();
			JSONArray products = new JSONArray();
			Iterator<String> names = shop.getJSONObject("categories").keys();
			for (int i = 0; names.hasNext(); i++) {
				String name = names.next();
				categories.put(new JSONObject().put("catid", i).put("catname", name));
				JSONArray items = shop.getJSONObject("categories").getJSONArray(name);
				for (int j = 0; String.valueOf(i).equals(query.get("cat_id")) && j < items.length(); j++) {
					products.put(new JSONObject().put("product_id", i + "-" + j).put("product_name", items.getJSONArray(j).get(0))
							.put("product_prize", items.getJSONArray(j).get(1)).put("product_image", "/images/" + i + "-" + j + ".png")
							.put("product_Description", items.getJSONArray(j).get(0)));
				}
			}
			return new JSONObject().put("response", response.put(page.equals("cart_get_category.php") ? "Catagories" : "Products",
					page.equals("cart_get_category.php") ? categories : products));
		}
		JSONObject app = data.getJSONObject("apps").getJSONObject(query.get("app_code"));
		if (page.equals("messages.php")) {
			return app.getJSONObject("messages").getJSONArray(query.get("tab_id"));
		}
		return app.get(page.substring(0, page.indexOf('.')));
	}

	/** The store's products as XML: all of them, or the featured ones; a wrong login is refused. */
	private String volusionExport(Map<String, String> query) throws Exception {
		Iterator<String> tabs = data.getJSONObject("shops").keys();
		while (tabs.hasNext()) {
			JSONObject shop = data.getJSONObject("shops").getJSONObject(tabs.next());
			if (shop.getJSONObject("store").optString("api_key").equals(query.get("Login"))
					&& shop.getJSONObject("store").optString("api_secret").equals(query.get("EncryptedPassword"))) {
				StringBuilder xml = new StringBuilder("<xmldata>");
				Iterator<String> names = shop.getJSONObject("categories").keys();
				for (int i = 0; names.hasNext(); i++) {
					String name = names.next();
					JSONArray items = shop.getJSONObject("categories").getJSONArray(name);
					for (int j = 0; j < items.length(); j++) {
						JSONArray item = items.getJSONArray(j);
						if (query.get("EDI_Name").equals("Generic/all_Products") || item.optInt(2) == 1) {
							xml.append("<Products><ProductCode>" + item.get(0) + "</ProductCode><ProductName>" + item.get(0) + "</ProductName><ProductPrice>"
									+ item.get(1) + "</ProductPrice><CategoryID>" + i + "</CategoryID><CategoryName>" + name + "</CategoryName></Products>");
						}
					}
				}
				return xml.append("</xmldata>").toString();
			}
		}
		throw new SecurityException("wrong login");
	}
}
