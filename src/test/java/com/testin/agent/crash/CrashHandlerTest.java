/*
 * Tests CrashHandler against a local CrashServer: uncaught crashes, synchronous and background
 * reports, the offline store and its later batch, rejected or failed uploads, and reportException.
 * Before each test the singleton is reset and a CrashServer starts on a free port. Its address
 * goes into testin.server, which NetworkUtils.buildUrl reads. Each test then checks the requests
 * the server got, through sent, or the rows of the device's report table, through rows.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;

import crashserver.CrashServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	/**
	 * Static, so every handler that install sets adds to the same list, whichever of them
	 * CrashHandler passes a crash on to.
	 */
	private static final List<Throwable> handedOn = new ArrayList<>();
	private final Context context = RuntimeEnvironment.getApplication();
	private CrashServer crashServer;
	private HttpServer server;
	private CrashHandler handler;

	@Before
	public void install() throws Exception {
		handedOn.clear();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		handler = CrashHandler.getInstance(context);
		// The singleton and its flags outlive a test: point it at this test's app, as if new.
		handler.context = context;
		handler.reported = false;
		handler.exceptionReported = false;
		// Port 0 lets the system pick a free port.
		crashServer = new CrashServer(0);
		serve(crashServer.server);
	}

	@After
	public void stop() {
		// server may be a replacement a test set up, so both are stopped.
		server.stop(0);
		crashServer.server.stop(0);
	}

	private void serve(HttpServer server) {
		this.server = server;
		// buildUrl reads this on each call, so later reports go to this server.
		System.setProperty("testin.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	private void submit(String message) {
		// reported is cleared before each call, so every submit here is handled as the first.
		handler.reported = false;
		handler.submitSync(1, message, "");
	}

	/**
	 * A received report is its query, a space and a JSON array; this gives payload i's type and
	 * "et", as in "submit now".
	 */
	private String sent(int r, int i) throws Exception {
		String report = crashServer.reports.get(r);
		JSONObject payload = new JSONArray(report.substring(report.indexOf(' ') + 1)).getJSONObject(i);
		return payload.getString("type") + " " + payload.getJSONObject("data").getString("et");
	}

	/**
	 * Each row as "status retry et", as in "0 0 later" for a stored pending one.
	 */
	private String rows() throws Exception {
		List<String> rows = new ArrayList<>();
		try (Cursor cursor = context.openOrCreateDatabase("testin_reports.db", 0, null).rawQuery("SELECT status, retry, data FROM report", null)) {
			while (cursor.moveToNext()) {
				rows.add(cursor.getInt(0) + " " + cursor.getInt(1) + " " + new JSONObject(cursor.getString(2)).getString("et"));
			}
		}
		return rows.toString();
	}

	@Test
	public void crashIsSubmittedAndHandedOnThenASecondKills() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(handler);
		for (String message : new String[] {"first", "second"}) {
			Thread crash = new Thread(() -> {
				throw new IllegalStateException(message);
			});
			crash.start();
			crash.join();
		}
		// The second crash comes after a report was made: it is neither sent nor handed on, and
		// the process is killed instead.
		assertEquals(1, crashServer.reports.size());
		assertTrue(crashServer.reports.get(0).startsWith("tag=submore&v=1 "));
		assertTrue(sent(0, 0).startsWith("submit java.lang.IllegalStateException: first\n\tat "));
		assertEquals("[java.lang.IllegalStateException: first]", handedOn.toString());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void submitSyncUploadsInModeZeroAndOnlyStoresInModeOne() throws Exception {
		handler.submitSync(3, "now", "level 4");
		assertEquals("submit now", sent(0, 0));
		assertTrue(crashServer.reports.get(0).contains("\"ed\":\"level 4\""));

		// report_mode 1 means store only; commit writes it before the next submit reads it.
		context.getSharedPreferences("testin", 0).edit().putInt("report_mode", 1).commit();
		submit("later");
		assertEquals(1, crashServer.reports.size());
		// Only the stored record is in the table; the upload in mode 0 left no row.
		assertEquals("[0 0 later]", rows());
	}

	@Test
	public void submitAsyncReportsInTheBackgroundOnceThenRefuses() throws Exception {
		handler.submitAsync(2, "caught", "");
		// Waits up to about five seconds for the background thread to set the flag.
		for (int i = 0; i < 50 && !handler.exceptionReported; i++) {
			Thread.sleep(100);
		}
		assertEquals("exception caught", sent(0, 0));
		// Once the flag is set, a call is refused: nothing is sent and the refusal is logged.
		handler.submitAsync(2, "again", "");
		assertEquals("Exception info is reported", ShadowLog.getLogsForTag("TesetinCrashHandler").get(0).msg);
	}

	@Test
	public void offlineRecordRidesInTheNextBatchAndIsThenMarkedSent() throws Exception {
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, isConnected is false, so the record is only stored.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		submit("offline");
		assertEquals("[0 0 offline]", rows());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		submit("online");
		// The new record goes first and the stored one rides in the same batch, after which its
		// row is marked -1, sent.
		assertEquals("submit online, submit offline", sent(0, 0) + ", " + sent(0, 1));
		assertEquals("[-1 0 offline]", rows());
	}

	@Test
	public void rejectedEmptyOrFailedReportsAreKept() throws Exception {
		// Two answers with "en" and one empty body, each from a server that accepts with status
		// 200.
		for (String answer : new String[] {"{\"en\":5}", "{\"en\":5}", ""}) {
			server.stop(0);
			// Binds a new server to the same address, freed by the stop before, so the port in
			// testin.server stays right.
			serve(HttpServer.create(crashServer.server.getAddress(), 0));
			server.createContext("/cpi/crash", exchange -> {
				exchange.getRequestBody().readAllBytes();
				exchange.sendResponseHeaders(200, answer.length());
				exchange.getResponseBody().write(answer.getBytes());
				exchange.close();
			});
			server.start();
			submit(answer);
		}
		server.stop(0);
		// With no server left, the connection fails.
		submit("failed");
		// All four rows stay pending; only the oldest one's retry count changed, to -1.
		assertEquals("[0 -1 {\"en\":5}, 0 0 {\"en\":5}, 0 0 , 0 0 failed]", rows());
	}

	@Test
	public void reportExceptionSendsTheTraceAndOnlyLogsItsOwnFailure() {
		CrashHandler.reportException(new Exception("caught here"));
		// reportException posts one JSON object rather than a batch, tagged sdkcatch with version
		// 30000.
		assertTrue(crashServer.reports.get(0).startsWith("tag=sdkcatch&v=30000 {\"et\":\"java.lang.Exception: caught here"));

		crashServer.server.stop(0);
		CrashHandler.reportException(new Exception("nobody hears"));
		// The failed connection is logged, not thrown, so the test goes on.
		assertTrue(ShadowLog.getLogsForTag("TesetinCrashHandler").get(0).msg.startsWith("Exception: java.net.ConnectException"));
	}
}
