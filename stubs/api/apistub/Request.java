package apistub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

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
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
		}
		String path = exchange.getRequestURI().getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		Request req = new Request(exchange.getRequestMethod(), path, "http://" + host + "/");
		req.parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			req.parseMultipart(body, boundary(type));
		} else if (body.length > 0) {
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
		json.put("method", method);
		json.put("path", path);
		json.put("api", param("api", ""));
		JSONObject p = new JSONObject();
		for (Map.Entry<String, String> e : params.entrySet()) {
			p.put(e.getKey(), e.getValue());
		}
		json.put("params", p);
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
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static String boundary(String contentType) {
		for (String piece : contentType.split(";")) {
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary=")) {
				String b = piece.substring("boundary=".length());
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		throw new Api.HttpError(400, "multipart body without boundary");
	}

	/** Parts are separated by CRLF "--" boundary; each has headers, a blank line and its content. */
	private void parseMultipart(byte[] body, String boundary) {
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(data, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
				break;
			}
			int next = indexOf(data, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				throw new Api.HttpError(400, "multipart part without headers");
			}
			String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] content = new byte[next - (headerEnd + 4)];
			System.arraycopy(data, headerEnd + 4, content, 0, content.length);
			String name = headerValue(headers, "name");
			String filename = headerValue(headers, "filename");
			if (name != null) {
				if (filename != null) {
					files.put(name, new Part(filename, content));
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) {
				continue;
			}
			for (String piece : line.split(";")) {
				piece = piece.trim();
				if (piece.startsWith(key + "=")) {
					String v = piece.substring(key.length() + 1);
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
						v = v.substring(1, v.length() - 1);
					}
					return v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
