// Stand-in for Bukkit's Player: a named player who sees messages and, as an op, has every permission.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {

	private final String name;
	public boolean op;
	public final List<String> messages = new ArrayList<String>();

	public Player(String name) {
		this.name = name;
	}

	public Player getPlayer() {
		return this;
	}

	public boolean hasPermission(String node) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("to " + name + ": " + ChatColor.stripColor(message));
	}

	public Location getEyeLocation() {
		Location feet = getLocation();
		return new Location(feet.world(), feet.x(), feet.y() + 1.62, feet.z(), feet.yaw(), feet.pitch());
	}

	/** Walks along the view from the eye to the first solid block, or the block distance blocks away. */
	public Block getTargetBlock(Set<?> transparent, int distance) {
		Location eye = getEyeLocation();
		Vector direction = eye.getDirection();
		for (int step = 0;; step++) {
			double along = Math.min(step * 0.05, distance);
			Block block = new Block(eye.world(), (int) Math.floor(eye.x() + direction.x() * along),
					(int) Math.floor(eye.y() + direction.y() * along), (int) Math.floor(eye.z() + direction.z() * along));
			if (block.getY() <= World.GROUND || along == distance) {
				return block;
			}
		}
	}
}
