/*
 * Runs an HTTP server on the loopback address for the tests, and helps them wait on background
 * work. The server thread answers from pages and records each request in asked, while the test
 * thread fills and reads them; both are therefore concurrent collections. A test creates the
 * server, puts pages, hands url(...) to the code under test and closes it when done.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The mod's web services in the tests: a server on this machine that answers the pages it is given, else 404. */
class LocalServer implements AutoCloseable {
	/**
	 * Keyed by path only, so a query string never takes part in the lookup.
	 */
	final Map<String, byte[]> pages = new ConcurrentHashMap<>();
	/**
	 * Each full request URI, query included, in order of arrival.
	 */
	final List<String> asked = new CopyOnWriteArrayList<>();
	final HttpServer server;

	LocalServer() throws IOException {
		// Port 0 lets the system choose a free port, which url reads back; a backlog of 0 takes
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			byte[] page = pages.get(ex.getRequestURI().getPath());
			// A length of -1 sends the 404 with no body.
			ex.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : page.length);
			if (page != null) ex.getResponseBody().write(page);
			ex.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		server.stop(0);
	}

	/**
	 * Encodes a blank w by h bitmap as PNG bytes, for pages and files a decoder can read.
	 */
	static byte[] png(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Runs the main thread's work until done holds (work of other threads posts to it). */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 20 ms, about 20 seconds, before the final assertion fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}
}
