/*
 * Runs a local HTTP server that answers the update listing and download fetched by Updater and the
 * reports posted by MetricsLite, and points both classes at it through the updater.host and
 * metrics.host system properties before iBlowUpTest.start loads the plug-in into a temporary
 * folder. The listing always ends with the entry named by newest, so a test picks the latest
 * release by setting that field before a start. Reports arrive on the server's threads and reach
 * the test through the reports queue.
 */
package me.CyteRix.iBlowUp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** The update check and the metrics that enabling starts, against a server in the test. */
class EnableTest {

	HttpServer http;
	String host;
	String newest;
	LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<String>();

	EnableTest() throws IOException {
		// Port 0 lets the system pick a free port, and host is then built from the port actually
		// bound.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/servermods/files", exchange -> reply(exchange,
				"[{\"name\":\"iBlowUp v0.1\"},{\"name\":\"iBlowUp " + newest + "\",\"downloadUrl\":\"" + host + "/download\"}]"));
		http.createContext("/download", exchange -> reply(exchange, "the new jar"));
		http.createContext("/plugin/iBlowUp", exchange -> {
			reports.add(new String(exchange.getRequestBody().readAllBytes()));
			reply(exchange, "");
		});
		http.start();
	}

	static void reply(HttpExchange exchange, String body) throws IOException {
		exchange.sendResponseHeaders(200, body.length());
		exchange.getResponseBody().write(body.getBytes());
		exchange.close();
	}

	@AfterEach
	void stop() {
		http.stop(0);
	}

	@Test
	void onlyANewerVersionIsDownloadedIntoTheUpdateFolder(@TempDir File folder) throws Exception {
		System.setProperty("updater.host", host);
		// The plug-in reports version 1.0, so once the leading v is stripped, 1.0.1 compares
		// greater and is downloaded, while 1.0 compares equal and 0.9 less, and neither of those
		// creates the update folder.
		for (String version : new String[] { "v1.0.1", "v1.0", "v0.9" }) {
			newest = version;
			iBlowUpTest.start(new File(folder, version));
			// The check runs on its own thread, and joining it keeps the next pass from changing
			// newest while the listing may still be requested.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().equals("Updater")) {
					thread.join();
				}
			}
		}
		// The plug-in is loaded from target/classes, so "classes" is its file name.
		assertEquals("the new jar", Files.readString(new File(folder, "v1.0.1/plugins/update/classes").toPath()));
		assertFalse(new File(folder, "v1.0/plugins/update").exists() || new File(folder, "v0.9/plugins/update").exists());
	}

	@Test
	void aReportCarriesTheGuidAndVersionUnlessOptedOut(@TempDir File folder) throws Exception {
		System.setProperty("metrics.host", host);
		iBlowUpTest.start(new File(folder, "in"));
		Properties config = new Properties();
		try (FileReader reader = new FileReader(new File(folder, "in/plugins/PluginMetrics/config.yml"))) {
			config.load(reader);
		}
		assertEquals("guid=" + config.getProperty("guid") + "&version=1.0", reports.poll(10, TimeUnit.SECONDS));
		File optedOut = new File(folder, "out/plugins/PluginMetrics/config.yml");
		optedOut.getParentFile().mkdirs();
		Files.writeString(optedOut.toPath(), "opt-out: true\nguid: 1\n");
		// The first server's timer posts again only after 15 minutes, so an empty queue over two
		// seconds shows the opted-out server sent nothing.
		iBlowUpTest.start(new File(folder, "out"));
		assertNull(reports.poll(2, TimeUnit.SECONDS));
	}
}
