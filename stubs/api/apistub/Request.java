package apistub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: one received request, with the parameters of the
 * query string and of a form-encoded or multipart/form-data body (file parts are kept as bytes).
 */
public class Request {

	/** A file part of a multipart body. */
	public static class Part {
		public final String filename;
		public final byte[] bytes;

		Part(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	public final String method;
	/** The path without the leading "/", e.g. "get.aspx" or "trade/changepassword.aspx". */
	public final String path;
	private final String baseUrl;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, Part> files = new LinkedHashMap<>();

	private Request(String method, String path, String baseUrl) {
		this.method = method;
		this.path = path;
		this.baseUrl = baseUrl;
	}

	static Request parse(HttpExchange exchange) throws IOException {
		Request req = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1),
				"http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
		req.parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			req.parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
		} else {
			req.parseForm(new String(body, StandardCharsets.UTF_8));
		}
		return req;
	}

	/** The value, or null when the parameter was not sent. */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String defaultValue) {
		String value = params.get(name);
		return value != null ? value : defaultValue;
	}

	/** A required integer: missing or not a number answers HTTP 400. */
	public int intParam(String name) {
		String value = params.get(name);
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			throw new Api.HttpError(400, "parameter " + name + " must be an integer: " + value);
		}
	}

	public int intParam(String name, int defaultValue) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? defaultValue : intParam(name);
	}

	/** The file sent in the multipart part of that name, or null. */
	public Part file(String name) {
		return files.get(name);
	}

	/** "http://host:port/" as the client addressed this server. */
	public String baseUrl() {
		return baseUrl;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("path", path);
		json.put("api", param("api", ""));
		json.put("params", new JSONObject(params));
		JSONObject f = new JSONObject();
		for (Map.Entry<String, Part> e : files.entrySet()) {
			f.put(e.getKey(), new JSONObject().put("filename", e.getValue().filename).put("size", e.getValue().bytes.length));
		}
		json.put("files", f);
		return json;
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/**
	 * Parts are separated by CRLF "--" boundary; each has headers, a blank line and its content. The
	 * body is read as ISO-8859-1, one char a byte, so that file contents keep their bytes.
	 */
	private void parseMultipart(byte[] body, String boundary) {
		String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote("\r\n--" + boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
			String name = dispositionValue(headers, "name");
			String filename = dispositionValue(headers, "filename");
			if (filename != null) {
				files.put(name, new Part(filename, content));
			} else {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static String dispositionValue(String headers, String key) {
		Matcher m = Pattern.compile("; " + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}
}
