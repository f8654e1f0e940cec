// Stand-in for Bukkit's EntityShootBowEvent: an entity fired a bow, launching a projectile.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public record EntityShootBowEvent(Entity entity, Entity projectile) {

	public Entity getEntity() {
		return entity;
	}

	public Entity getProjectile() {
		return projectile;
	}
}
