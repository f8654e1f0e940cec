package me.CyteRix.iBlowUp;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.module.ModuleDescriptor.Version;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Downloads a newer file of the project into the server's update folder, which the server puts in
 * place on its next start. It runs on a thread of its own, so enabling never waits on the network.
 */
public class Updater {

	public enum UpdateType {
		DEFAULT
	}

	public Updater(final JavaPlugin plugin, final int id, final File file, UpdateType type, final boolean announce) {
		new Thread("Updater") {
			@Override
			public void run() {
				String host = System.getProperty("updater.host", "https://api.curseforge.com");
				try (InputStream in = new URL(host + "/servermods/files?projectIds=" + id).openStream()) {
					// The files are listed oldest first, and each name ends with a version, such as "iBlowUp v1.1".
					JSONArray files = (JSONArray) JSONValue.parse(new InputStreamReader(in, "UTF-8"));
					JSONObject latest = (JSONObject) files.get(files.size() - 1);
					String name = (String) latest.get("name");
					String version = name.substring(name.lastIndexOf(' ') + 1).replaceFirst("^v", "");
					boolean newer = Version.parse(version).compareTo(Version.parse(plugin.getDescription().getVersion())) > 0;
					if (newer) {
						File folder = plugin.getServer().getUpdateFolderFile();
						folder.mkdirs();
						try (InputStream download = new URL((String) latest.get("downloadUrl")).openStream()) {
							Files.copy(download, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
					}
					if (announce) {
						plugin.getLogger().info(newer ? "Downloaded version " + version + " for the next start." : "No update found.");
					}
				} catch (Exception e) {
					plugin.getLogger().warning("The update check failed: " + e);
				}
			}
		}.start();
	}
}
