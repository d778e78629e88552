package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the trade API servers (auth.aspx, info.aspx, changemember.aspx,
 * trade/changepassword.aspx, get.aspx, SmartApp/AppToWeb.aspx, member pages, images): a small HTTP
 * server on 127.0.0.1 that answers from its seed data (stubs/api/seed/*.json) and keeps what it is
 * sent in memory.
 *
 * Requests are POSTs, form-encoded or multipart/form-data. get.aspx is dispatched by the parameter
 * "api", every other path by the path itself, to the handler registered under that name by an area
 * class (see registerAreas). A handler returns a JSONObject (sent as HTTP 200 JSON; "status" 0 and
 * "message" "" are added when absent) or a String (an HTML page); Api.HttpError answers another
 * HTTP status. Also: POST /reset reloads the seed data and forgets what was received;
 * GET /received[?api=name] lists the requests received since; GET /images/name.png is a PNG.
 */
public class ApiServer {

	/** A handler of one API or page. */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	private static final Map<String, Handler> HANDLERS = new HashMap<>();
	private static final Map<String, Object> DATA = new HashMap<>();
	private static JSONArray received = new JSONArray();

	static {
		registerAreas();
	}

	/** One line an area. */
	private static void registerAreas() {
		AccountApi.register();
		NewsApi.register();
		TradeApi.register();
		OrderApi.register();
		SearchApi.register();
	}

	/** name: the "api" value of get.aspx, or a path without the leading "/" (case does not matter). */
	public static synchronized void register(String name, Handler handler) {
		HANDLERS.put(name.toLowerCase(), handler);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("API stand-in: http://127.0.0.1:" + port + "/ (seed " + seedDir() + ")");
		Thread.currentThread().join();
	}

	/** Starts a server on 127.0.0.1:port; a port already bound throws java.net.BindException. */
	public static void start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ApiServer::serve);
		server.start();
	}

	/** The JSON array of seed/name.json, kept until the next reset. */
	public static synchronized JSONArray table(String name) {
		return (JSONArray) data(name);
	}

	/** The JSON object of seed/name.json, kept until the next reset. */
	public static synchronized JSONObject object(String name) {
		return (JSONObject) data(name);
	}

	private static Object data(String name) {
		Object value = DATA.get(name);
		if (value == null) {
			File file = new File(seedDir(), name + ".json");
			try {
				value = new JSONTokener(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).nextValue();
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("cannot read " + file, e);
			}
			DATA.put(name, value);
		}
		return value;
	}

	/** stubs/api/seed below the working directory, else below the project this class was built in. */
	static File seedDir() {
		File dir = new File("stubs/api/seed");
		if (dir.isDirectory()) {
			return dir.getAbsoluteFile();
		}
		try {
			File classes = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(classes, "../../stubs/api/seed").getCanonicalFile();
		} catch (Exception e) {
			return dir.getAbsoluteFile();
		}
	}

	static synchronized void reset() {
		DATA.clear();
		received = new JSONArray();
	}

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			Request req = Request.parse(exchange);
			if (req.method.equals("GET") && req.path.startsWith("images/") && req.path.endsWith(".png")) {
				send(exchange, 200, "image/png", png(req.path.substring("images/".length(), req.path.length() - ".png".length())));
				return;
			}
			Object reply;
			synchronized (ApiServer.class) {
				reply = dispatch(req);
			}
			if (reply instanceof String) {
				send(exchange, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
			} else {
				JSONObject json = (JSONObject) reply;
				if (!json.has("status")) {
					json.put("status", 0);
				}
				if (!json.has("message")) {
					json.put("message", "");
				}
				sendJson(exchange, 200, json);
			}
		} catch (Api.HttpError e) {
			sendError(exchange, e.code, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			sendError(exchange, 500, String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	private static Object dispatch(Request req) throws Exception {
		if (req.path.equals("reset") && req.method.equals("POST")) {
			reset();
			return new JSONObject();
		}
		if (req.path.equals("received") && req.method.equals("GET")) {
			String api = req.param("api");
			JSONArray items = new JSONArray();
			for (int i = 0; i < received.length(); i++) {
				JSONObject r = received.getJSONObject(i);
				if (api == null || api.equalsIgnoreCase(r.getString("api"))) {
					items.put(r);
				}
			}
			return new JSONObject().put("items", items).put("count", items.length());
		}
		received.put(req.toJson());
		String name = req.path.equalsIgnoreCase("get.aspx") ? req.param("api", "") : req.path;
		Handler handler = HANDLERS.get(name.toLowerCase());
		if (handler == null) {
			throw new Api.HttpError(404, "no handler for " + req.path + (name.equals(req.path) ? "" : " api=" + name));
		}
		return handler.handle(req);
	}

	private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
		sendJson(exchange, code, new JSONObject(Map.of("status", code, "message", message)));
	}

	private static void sendJson(HttpExchange exchange, int code, JSONObject json) throws IOException {
		send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A 360x240 PNG: a background and a centred block in colours taken from the name. */
	static byte[] png(String name) throws IOException {
		int width = 360;
		int height = 240;
		int hash = name.hashCode();
		int[] back = { 96 + (hash & 0x7f), 96 + ((hash >> 8) & 0x7f), 96 + ((hash >> 16) & 0x7f) };
		int[] block = { back[0] / 2, back[1] / 2, back[2] / 2 };
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				boolean inBlock = x >= width / 4 && x < width * 3 / 4 && y >= height / 4 && y < height * 3 / 4;
				int[] c = inBlock ? block : back;
				raw.write(c[0]);
				raw.write(c[1]);
				raw.write(c[2]);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
			z.write(raw.toByteArray());
		}
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		writeInt(ihdr, width);
		writeInt(ihdr, height);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ihdr.toByteArray());
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
		writeInt(out, data.length);
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
