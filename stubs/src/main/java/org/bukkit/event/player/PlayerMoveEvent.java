// Stand-in for Bukkit's PlayerMoveEvent: a player moved or turned.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerMoveEvent(Player player) {

	public Player getPlayer() {
		return player;
	}
}
