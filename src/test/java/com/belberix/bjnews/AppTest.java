/*
 * Keeps one stub server process running per data file for the whole test run. Each test's @Before
 * asks for the default data, and server() only restarts the python process when a different file
 * is requested. waitFor drives Robolectric's main looper, so callbacks posted there run while the
 * test polls.
 */
package com.belberix.bjnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the tests against the news server replacement in stubs/, started here. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * These fields are static so the process outlives single tests; a shutdown hook kills it when
	 * the JVM exits.
	 */
	private static Process server;
	private static String serverData;

	@Before
	public void defaultServer() throws Exception {
		server("stubs/data.json");
	}

	/** Serves the given data file; null stops the server. */
	protected static void server(String data) throws Exception {
		// Asking for the file already served, or for null when nothing runs, returns at once, so
		// repeated @Before calls cost nothing.
		if (data == null ? serverData == null : data.equals(serverData)) {
			return;
		}
		if (server != null) {
			server.destroy();
			// Waiting for the old process to exit frees port 80 before a new one binds it.
			server.waitFor();
		}
		serverData = data;
		if (data == null) {
			return;
		}
		server = new ProcessBuilder("python3", "stubs/server.py", data)
				.redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// The server counts as ready once port 80 on localhost accepts a connection.
		waitFor(() -> {
			try (Socket socket = new Socket("127.0.0.1", 80)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** Runs the main looper until the condition holds: answers come back from other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 1000 rounds of about 20 ms plus idle time, roughly 20 seconds.
		for (int i = 0; !condition.call(); i++) {
			if (i == 1000) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The next activity started, once one is. */
	protected static Intent started() throws Exception {
		// A one-element array lets the lambda store the intent it polled.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return intent[0];
	}
}
