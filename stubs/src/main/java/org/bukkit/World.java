// Stand-in for Bukkit's World: a flat world that keeps the entities spawned and the explosions made in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {

	/** The top of the solid ground; every block at or below it is solid. */
	public static final int GROUND = 63;

	public record Explosion(Location location, float power) {
	}

	public final List<Entity> entities = new ArrayList<Entity>();
	public final List<Explosion> explosions = new ArrayList<Explosion>();

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			T entity = type.getDeclaredConstructor().newInstance();
			entity.teleport(location);
			entities.add(entity);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void createExplosion(Location location, float power) {
		explosions.add(new Explosion(location, power));
		System.out.println("explosion at " + location + " power " + power);
	}
}
