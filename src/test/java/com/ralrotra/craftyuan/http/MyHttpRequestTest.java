/*
 * Tests MyHttpRequest's GET and POST constructors, with and without a loading dialog, against an
 * in-process HttpServer that echoes back the method and body. Results come back on the main
 * looper, so each test idles it through idleUntil until the shared results list grows. A failed
 * connection is expected to reach the same callback as error text.
 */
package com.ralrotra.craftyuan.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.brixzen.request.Param;
import com.ralrotra.craftyuan.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyHttpRequestTest {

	private HttpServer server;
	private String url;
	private final List<String> results = new ArrayList<>();
	private final Application context = RuntimeEnvironment.getApplication();

	/** Runs the main looper until the condition holds, while the request runs in the background. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times, sleeping 10 ms each round, and idles the main looper after each
		// sleep so that callbacks posted from the background thread can run.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** A server that answers with the request's method and body. */
	@Before
	public void startEchoServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Replies with "METHOD body"; for example, a GET with no body gives "GET ".
			byte[] body = (exchange.getRequestMethod() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopEchoServer() {
		server.stop(0);
	}

	@Test
	public void getAndPostDeliverTheBody() throws Exception {
		new MyHttpRequest(context, url, results::add);
		idleUntil(() -> results.size() == 1);
		assertEquals("GET ", results.get(0));

		ArrayList<Param> params = new ArrayList<>();
		params.add(new Param("name", "paper craft"));
		params.add(new Param("id", "7&8"));
		// Params must arrive form-encoded and in order, with the space turned into + and the &
		// into %26.
		new MyHttpRequest(context, params, url, results::add);
		idleUntil(() -> results.size() == 2);
		assertEquals("POST name=paper+craft&id=7%268", results.get(1));
	}

	@Test
	public void loadingTextShowsADialogUntilTheResultArrives() throws Exception {
		new MyHttpRequest(context, url, "Loading titles", results::add);
		// The dialog must be showing at once, before the looper is idled.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading titles", ((TextView) dialog.findViewById(R.id.txtLoadingMessage)).getText().toString());
		idleUntil(() -> results.size() == 1);
		assertFalse(dialog.isShowing());
		assertEquals("GET ", results.get(0));

		// An empty parameter list still sends a POST, with an empty body.
		new MyHttpRequest(context, new ArrayList<>(), url, "Sending", results::add);
		idleUntil(() -> results.size() == 2);
		assertEquals("POST ", results.get(1));
	}

	@Test
	public void failureGivesTheErrorText() throws Exception {
		// Stopping the server first makes the connection fail, and the error text must then reach
		// the callback in place of a body.
		server.stop(0);
		new MyHttpRequest(context, url, results::add);
		idleUntil(() -> results.size() == 1);
		assertTrue(results.get(0), results.get(0).contains("ConnectException"));
	}
}
