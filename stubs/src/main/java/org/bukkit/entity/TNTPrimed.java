// Stand-in for Bukkit's TNTPrimed: lit TNT with a fuse in ticks.
package org.bukkit.entity;

public class TNTPrimed extends Entity {

	private int fuseTicks = 80;

	public void setFuseTicks(int fuseTicks) {
		this.fuseTicks = fuseTicks;
	}

	public int getFuseTicks() {
		return fuseTicks;
	}

	@Override
	public String toString() {
		return super.toString() + " fuse " + fuseTicks;
	}
}
