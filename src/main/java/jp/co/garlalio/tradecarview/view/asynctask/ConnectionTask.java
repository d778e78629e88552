/*
 * Runs a single HTTP POST, turns its outcome into one JSON object or null, and hands that to a
 * BaseFragment listener on the UI thread. The static post is shared with BaseTask, which reads
 * results with the same package-private keys. post chooses multipart or form encoding by looking
 * for an "attach" parameter, writes the body, and maps a non-200 code to a synthetic object that
 * carries only that code, so callers can tell it apart from a server reply.
 */
package jp.co.garlalio.tradecarview.view.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import jp.co.garlalio.tradecarview.view.BaseFragment;
import jp.co.garlalio.tradecarview.view.util.LogUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs the parameters to the URL given to execute and hands the JSON reply to the listener on
 * the UI thread: status 0 → onPostExecuteFinishSuccessed, another status or no reply →
 * onPostExecuteFailed, HTTP status other than 200 → onPostExecuteHttpStatusFailed with
 * {"httpstatus": code}; onPostExecute follows each of them.
 */
public class ConnectionTask extends AsyncTask<String, Integer, JSONObject> {

	static final String KEY_STATUS = "status";
	static final String KEY_MESSAGE = "message";
	/**
	 * Key of the synthetic object that post builds for a non-200 response; any result holding this
	 * key takes the HTTP failure branch.
	 */
	static final String KEY_HTTP_STATUS = "httpstatus";
	/**
	 * Parameter whose value is a local file path; when present, post switches to multipart.
	 */
	private static final String KEY_ATTACH = "attach";

	private List<NameValuePair> params;
	private BaseFragment.BaseConnectionTaskListener listener;

	public ConnectionTask(Context context, List<NameValuePair> params, BaseFragment.BaseConnectionTaskListener listener) {
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... urls) {
		return post(urls[0], params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// The branches exclude each other, and the final onPostExecute runs after whichever one
		// was taken, so it can hold shared cleanup.
		if (result == null) {
			listener.onPostExecuteFailed();
		} else if (result.has(KEY_HTTP_STATUS)) {
			listener.onPostExecuteHttpStatusFailed(result, result.optInt(KEY_HTTP_STATUS));
		} else if (result.optInt(KEY_STATUS, -1) == 0) {
			listener.callFinishSuccessed(result, 0, result.optString(KEY_MESSAGE));
		} else {
			listener.onPostExecuteFailed();
		}
		listener.onPostExecute();
	}

	/**
	 * POST (multipart/form-data when "attach" names a local file, else form-encoded). A reply
	 * other than HTTP 200 gives {"httpstatus": code}; no reply gives null.
	 */
	static JSONObject post(String url, List<NameValuePair> params) {
		// IOException and JSONException both end in a log line and null, so callers cannot tell a
		// network failure from a body that does not parse.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);

				File attach = findAttach(params);
				if (attach != null) {
					writeMultipart(connection, params, attach);
				} else {
					writeForm(connection, params);
				}

				int code = connection.getResponseCode();
				// The body of a non-200 response is not read; e.g. a 500 yields
				// {"httpstatus":500}.
				if (code != HttpURLConnection.HTTP_OK) {
					return new JSONObject().put(KEY_HTTP_STATUS, code);
				}
				InputStream in = connection.getInputStream();
				try {
					// The whole body is buffered and decoded as UTF-8 before parsing; a body that
					// is not a JSON object throws JSONException, and post returns null.
					return new JSONObject(new String(readAll(in), "UTF-8"));
				} finally {
					in.close();
				}
			} finally {
				// Runs on every path, including the early non-200 return.
				connection.disconnect();
			}
		} catch (IOException | JSONException e) {
			LogUtils.w("tradecarview", "request failed: " + url + " " + e);
			return null;
		}
	}

	/**
	 * Returns the file of the first attach parameter without checking it exists; a missing file
	 * makes FileInputStream throw later, and post returns null.
	 */
	private static File findAttach(List<NameValuePair> params) {
		for (NameValuePair pair : params) {
			if (KEY_ATTACH.equals(pair.getName())) {
				return new File(pair.getValue());
			}
		}
		return null;
	}

	private static void writeForm(HttpURLConnection connection, List<NameValuePair> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			// Joins the pairs as name=value with '&', both parts URL-encoded as UTF-8; e.g. a=1
			// and b="x y" give a=1&b=x+y.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	private static void writeMultipart(HttpURLConnection connection, List<NameValuePair> params, File attach) throws IOException {
		// A random boundary per request makes it unlikely to appear inside the field values or the
		// file.
		String boundary = "----" + UUID.randomUUID().toString();
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		try {
			for (NameValuePair pair : params) {
				if (KEY_ATTACH.equals(pair.getName())) {
					// The attach pair is skipped here because its file is written as the last
					// part.
					continue;
				}
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
						+ "\"\r\n\r\n" + pair.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// The file part uses the file's own name and a generic octet-stream type.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + KEY_ATTACH
					+ "\"; filename=\"" + attach.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(attach);
			try {
				out.write(readAll(in));
			} finally {
				in.close();
			}
			// The closing delimiter ends in "--" and must come after the file bytes.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		// Reads in 4096-byte chunks until -1, so the whole stream is held in memory at once, for
		// uploaded files as well as replies.
		while ((read = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		return buffer.toByteArray();
	}
}
