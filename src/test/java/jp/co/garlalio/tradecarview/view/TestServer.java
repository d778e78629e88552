/*
 * Starts the test API server and drives the main looper for the tests. reset starts the server if
 * needed and reloads its seed data. idleUntil polls a condition while background work finishes.
 */
package jp.co.garlalio.tradecarview.view;

import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apistub.ApiServer;

/** Starts the API stand-in once per JVM at the address surefire gives in "api.url". */
public class TestServer {

	public static String url() {
		return System.getProperty("api.url");
	}

	public static void ensureStarted() {
		try {
			// A BindException is taken to mean the server is already running on that port.
			ApiServer.start(new URL(url()).getPort());
		} catch (BindException e) {
			// already started by an earlier sandbox
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Reloads the stand-in's seed data. */
	public static void reset() {
		ensureStarted();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url() + "reset").openConnection();
			c.setRequestMethod("POST");
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds (at most 15 s), letting background tasks finish. */
	public static void idleUntil(java.util.function.BooleanSupplier done) {
		// 750 rounds with a 20 ms sleep make the 15 s limit. A timeout or an interrupt returns
		// without failing, so the caller's assert reports it.
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
