// Stand-in for Bukkit's JavaPlugin: what a plug-in's main class is handed by the host that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private File file;
	private File dataFolder;
	private Logger logger;

	public void init(Server server, PluginDescriptionFile description, File file, File dataFolder) {
		this.server = server;
		this.description = description;
		this.file = file;
		this.dataFolder = dataFolder;
		// Bukkit's plug-in logger prefixes each message with the plug-in's name, but this plain
		// logger adds none.
		logger = Logger.getLogger(description.getName());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return logger;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	protected File getFile() {
		return file;
	}
}
