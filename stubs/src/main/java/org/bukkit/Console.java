// Stand-in server console, the start: loads the plug-in jar named first, then reads lines (see the
// README) and prints what comes of each.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class Console {

	/**
	 * Bukkit's Arrow is a projectile the game moves every tick; here it is a bare entity, and
	 * nothing moves on its own.
	 */
	public static class Arrow extends Entity {
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		Server server = new Server(new File("."));
		server.load(new File(args[0]));
		List<Entity> entities = server.world.entities;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			int seen = entities.size();
			String[] words = line.split(" ");
			Player player = server.players.get(words[0]);
			if (line.startsWith("/")) {
				server.dispatch(message -> System.out.println("to console: " + ChatColor.stripColor(message)), line.substring(1));
			} else if (words[0].equals("join")) {
				server.join(words[1]);
			} else if (words[0].equals("op")) {
				server.players.get(words[1]).op = true;
			} else if (words[1].startsWith("/")) {
				server.dispatch(player, line.substring(line.indexOf('/') + 1));
			} else if (words[1].equals("move")) {
				player.teleport(new Location(server.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
						Double.parseDouble(words[4]), Float.parseFloat(words[5]), Float.parseFloat(words[6])));
				server.getPluginManager().callEvent(new PlayerMoveEvent(player));
			} else if (words[1].equals("shoot")) {
				// The arrow leaves the eye at 3 blocks a tick along the view.
				Entity arrow = server.world.spawn(player.getEyeLocation(), Arrow.class);
				Vector view = arrow.getLocation().getDirection();
				arrow.setVelocity(new Vector(view.x() * 3, view.y() * 3, view.z() * 3));
				server.getPluginManager().callEvent(new EntityShootBowEvent(player, arrow));
			}
			for (Entity entity : entities.subList(seen, entities.size())) {
				System.out.println("spawned " + entity);
			}
			for (Entity entity : entities) {
				if (entity.removed) {
					System.out.println("removed " + entity);
				}
			}
			entities.removeIf(entity -> entity.removed);
		}
		server.stop();
	}
}
