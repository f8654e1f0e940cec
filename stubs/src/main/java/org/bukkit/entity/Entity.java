// Stand-in for Bukkit's Entity: something in a world with a location and a velocity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	public boolean removed;

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.world();
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	/**
	 * Unlike Bukkit, this only sets a flag, and the entity stays in the world's list.
	 */
	public void remove() {
		removed = true;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " at " + location + " velocity " + velocity;
	}
}
