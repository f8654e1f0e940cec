// Stand-in for Bukkit's Command: a command registered from plugin.yml.
package org.bukkit.command;

public record Command(String name, String usage) {

	public String getName() {
		return name;
	}
}
