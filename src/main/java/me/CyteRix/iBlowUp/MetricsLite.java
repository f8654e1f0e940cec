package me.CyteRix.iBlowUp;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

/** Reports the plug-in's use at once and then every 15 minutes, unless the server's settings opt out. */
public class MetricsLite {

	private final JavaPlugin plugin;
	private final Properties config = new Properties();

	/** Reads plugins/PluginMetrics/config.yml, whose lines, such as "opt-out: false", read as properties. */
	public MetricsLite(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
		File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.yml");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), "opt-out: false\nguid: " + UUID.randomUUID() + "\n");
		}
		try (FileReader reader = new FileReader(file)) {
			config.load(reader);
		}
	}

	public void start() {
		if (Boolean.parseBoolean(config.getProperty("opt-out"))) {
			return;
		}
		// A daemon thread never keeps the server from stopping.
		new Timer("Metrics", true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				String host = System.getProperty("metrics.host", "http://report.mcstats.org");
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(host + "/plugin/" + plugin.getDescription().getName()).openConnection();
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(("guid=" + config.getProperty("guid") + "&version=" + plugin.getDescription().getVersion()).getBytes());
					}
					connection.getResponseCode();
				} catch (IOException e) {
					// A failed report is dropped; the next one tries again.
				}
			}
		}, 0, 15 * 60 * 1000);
	}
}
