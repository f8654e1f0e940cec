/*
 * A Bukkit plugin that lets players spawn explosions and primed TNT through one command and three
 * toggleable modes. The command handler adds or removes the calling player in one of three lists.
 * The shoot-bow and move listeners check those lists on every event to decide whether to spawn
 * TNT. Because the lists are only changed by commands and only read by listeners, a mode stays on
 * until the player toggles it off again. Enabling the plugin registers the class as its own
 * listener, so the handlers receive events only after that step.
 */
package me.CyteRix.iBlowUp;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts both as the plugin entry point and as the event listener. All toggle state lives in
 * instance fields, so it only lasts as long as this plugin instance.
 */
public class iBlowUp extends JavaPlugin implements Listener {

	public static iBlowUp plugin;

	@Override
	public void onEnable() {
		// The message is written to the plugin's own logger, which the server prefixes with the
		// plugin name.
		getLogger().info("iBlowUp by ExampleDev has been enabled.");
		// The Updater is built with this plugin, a numeric id, the plugin jar file, the default
		// update type and false. The instance is not kept.
		new Updater(this, 80017, this.getFile(), Updater.UpdateType.DEFAULT, false);
		PluginManager pm = getServer().getPluginManager();
		// Passing this as the listener is what connects the three @EventHandler methods below.
		// Without this call, the shot, bomber and poke modes could be toggled but would never
		// spawn anything.
		pm.registerEvents(this, this);
		// An IOException from the metrics setup is swallowed, so enabling still finishes and the
		// listeners stay registered.
		try {
			MetricsLite metrics = new MetricsLite(this);
			metrics.start();
		} catch (IOException e) {
		}
	}

	@Override
	public void onDisable() {
		getLogger().info("iBlowUp by ExampleDev has been disabled.");
	}

	@EventHandler
	public void onPlayerFireBow(EntityShootBowEvent event) {
		// Other entities, such as skeletons, also fire this event, so only player shooters are
		// matched against the list.
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			// List membership is a linear scan, which runs on every bow shot.
			if (shot.contains(player)) {
				// The TNT spawns where the arrow is and takes the arrow's velocity, so it follows
				// the arrow's path. The arrow is then removed, so only the TNT flies. No fuse is
				// set here, so the TNT's default fuse applies.
				Entity tnt = event.getProjectile().getWorld().spawn(event.getProjectile().getLocation(), TNTPrimed.class);
				tnt.setVelocity(event.getProjectile().getVelocity());
				event.getProjectile().remove();
			}
		}
	}

	@EventHandler
	public void onPlayerBomb(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (bomber.contains(player)) {
			// Uses the feet location, unlike poke mode, which uses the eye location. The TNT
			// therefore starts at ground level.
			Location location = player.getLocation();
			TNTPrimed tnt = player.getPlayer().getWorld().spawn(location, TNTPrimed.class);
			// 40 ticks is about two seconds at Minecraft's 20 ticks per second.
			tnt.setFuseTicks(40);
			// getDirection gives a unit vector from the location's yaw and pitch. The TNT is
			// pushed one block per tick in the way the player faces.
			tnt.setVelocity(location.getDirection());
		}
	}

	@EventHandler
	public void onPlayerPoke(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (poking.contains(player)) {
			Location location = player.getEyeLocation();
			TNTPrimed tnt = player.getPlayer().getWorld().spawn(location, TNTPrimed.class);
			tnt.setFuseTicks(40);
			tnt.setVelocity(location.getDirection());
		}
	}

	/**
	 * Each list holds players who switched a mode on. The contains-then-add/remove toggle in
	 * onCommand keeps at most one entry per player.
	 */
	private ArrayList<Player> shot = new ArrayList<Player>();
	private ArrayList<Player> bomber = new ArrayList<Player>();
	private ArrayList<Player> poking = new ArrayList<Player>();

	/**
	 * Only the "Syntax Error" paths and non-player senders return false. Bukkit then sends the
	 * command's usage text on top of this method's own messages.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and command-block senders skip every branch and end at the final return false.
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (cmd.getName().equalsIgnoreCase("iblowup")) {
				// Dispatch goes first by argument count: 0 shows help, and 1 to 4 pick
				// subcommands. Any other count is a syntax error.
				if (args.length == 0) {
					if (player.hasPermission("iBlowUp.help")) {
						player.sendMessage(ChatColor.GRAY + "---" + ChatColor.DARK_RED + "iBlowUp Help" + ChatColor.GRAY + "---");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp - Shows this screen");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp explode (power) - Creates an explosion at your location");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp explode (player) (power) - Blows up a player");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp explode there (power) - Creates and explosion where you are looking");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp throw (fuse) - Throws tnt in the direction you are looking");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp shot - Toggles shooting tnt with bows");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp bomber - Toggles dropping tnt when moving");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp poke - Toggles poking tnt when moving");
						player.sendMessage(ChatColor.GRAY + "/iBlowUp about - Shows information about the plugin");
						player.sendMessage(ChatColor.DARK_GRAY + "You can also use /ibw for all the commands above.");
						return true;
					} else {
						player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
						return true;
					}
				} else if (args.length == 1) {
					// Subcommand words are compared ignoring case, so "EXPLODE" and "explode" take
					// the same branch.
					if (args[0].equalsIgnoreCase("explode")) {
						if (player.hasPermission("iBlowUp.explode")) {
							Location location = player.getLocation();
							World world = player.getWorld();
							// 3 is the fixed default power used by every explode form that is
							// given no power argument.
							world.createExplosion(location, 3);
							player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
									+ ChatColor.GRAY + " An explosion with the default power has been created.");
							player.sendMessage(ChatColor.DARK_RED + "To change the default power use /iBlowUp explode (power)");
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("throw")) {
						if (player.hasPermission("iBlowUp.throw")) {
							Location location = player.getEyeLocation();
							// player.getPlayer() returns the same player, so the TNT spawns in the
							// sender's world at eye height.
							TNTPrimed tnt = player.getPlayer().getWorld().spawn(location, TNTPrimed.class);
							tnt.setFuseTicks(40);
							tnt.setVelocity(location.getDirection());
							player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
									+ ChatColor.GRAY + " TNT has been thrown in the direction you are looking.");
							player.sendMessage(ChatColor.DARK_RED + "To change the default fuse use /iBlowUp throw (fuse)");
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("shot")) {
						if (player.hasPermission("iBlowUp.shot")) {
							// Checking membership before adding makes the command a toggle: the
							// first call adds the player, and the second removes them.
							if (!shot.contains(player)) {
								shot.add(player);
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " TNT Shooting Mode " + ChatColor.GREEN + "[ON]");
							} else {
								shot.remove(player);
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " TNT Shooting Mode " + ChatColor.DARK_RED + "[OFF]");
							}
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("bomber")) {
						if (player.hasPermission("iBlowUp.bomber")) {
							if (!bomber.contains(player)) {
								bomber.add(player);
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " TNT Dropping Mode " + ChatColor.GREEN + "[ON]");
							} else {
								bomber.remove(player);
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " TNT Dropping Mode " + ChatColor.DARK_RED + "[OFF]");
							}
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("poke")) {
						if (player.hasPermission("iBlowUp.poke")) {
							if (!poking.contains(player)) {
								poking.add(player);
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " TNT Poking Mode " + ChatColor.GREEN + "[ON]");
							} else {
								poking.remove(player);
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " TNT Poking Mode " + ChatColor.DARK_RED + "[OFF]");
							}
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("about")) {
						if (player.hasPermission("iBlowUp.about")) {
							player.sendMessage(ChatColor.GRAY + "---" + ChatColor.DARK_RED + "About iBlowUp" + ChatColor.GRAY + "---");
							player.sendMessage(ChatColor.GRAY + "Author: ExampleDev");
							// The version shown is read from the plugin's description file at
							// runtime.
							player.sendMessage(ChatColor.GRAY + "Version: " + getDescription().getVersion());
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else {
						player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
					}
				} else if (args.length == 2) {
					// The literal "there" has to be tested before the plain explode branch. For
					// "/iBlowUp explode there", the explode branch would run
					// Float.parseFloat("there"), which throws and reports Syntax Error.
					if (args[1].equalsIgnoreCase("there") && args[0].equalsIgnoreCase("explode")) {
						if (player.hasPermission("iBlowUp.explode.there")) {
							// Finds the block in the player's line of sight, searching up to 50
							// blocks away. The explosion is centred on that block's corner
							// location.
							Block block = player.getTargetBlock(null, 50);
							Location location = block.getLocation();
							World world = player.getWorld();
							world.createExplosion(location, 3);
							player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
									+ ChatColor.GRAY + " An explosion with the default power has been created at " + ChatColor.RED + "X:"
									+ block.getX() + " Y:" + block.getY() + " Z:" + block.getZ() + ChatColor.GRAY + ".");
							player.sendMessage(ChatColor.DARK_RED + "To change the default power use /iBlowUp explode there (power)");
							return true;
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("explode")) {
						if (player.hasPermission("iBlowUp.explode")) {
							try {
								// Float.parseFloat accepts forms such as "2.5" and "1e1". Text
								// like "big" throws, and the catch below reports Syntax Error and
								// then falls through to return false.
								float power = Float.parseFloat(args[1]);
								Location location = player.getLocation();
								World world = player.getWorld();
								world.createExplosion(location, power);
								// The message echoes the raw argument, not the parsed float, so
								// "2.50" is shown as "2.50".
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " An explosion with the power of " + ChatColor.RED + args[1] + ChatColor.GRAY
										+ " has been created.");
								return true;
							} catch (NumberFormatException e) {
								player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
							}
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("throw")) {
						if (player.hasPermission("iBlowUp.throw")) {
							try {
								// The fuse is whole ticks: "60" gives 60 ticks, about three
								// seconds. "1.5" throws and ends in Syntax Error.
								int fuse = Integer.parseInt(args[1]);
								Location location = player.getEyeLocation();
								TNTPrimed tnt = player.getPlayer().getWorld().spawn(location, TNTPrimed.class);
								tnt.setFuseTicks(fuse);
								tnt.setVelocity(location.getDirection());
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " TNT has been thrown with a fuse of " + ChatColor.RED + args[1] + ChatColor.GRAY
										+ " in the direction you are looking.");
								return true;
							} catch (NumberFormatException e) {
								player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
							}
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else {
						player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
					}
				} else if (args.length == 3) {
					// The second word must be the literal "player", and the target name is the
					// third word. For example, "/iBlowUp explode player Steve" blows up Steve.
					if (args[1].equalsIgnoreCase("player") && args[0].equalsIgnoreCase("explode")) {
						if (player.hasPermission("iBlowUp.explode.player")) {
							// getPlayerExact matches the full name of an online player, not a
							// prefix. It returns null when no such player is online, which the
							// next line handles.
							Player targetPlayer = getServer().getPlayerExact(args[2]);
							if (targetPlayer != null) {
								Location location = targetPlayer.getLocation();
								World world = targetPlayer.getWorld();
								// The explosion uses the target's world and location, so it works
								// even when the target is in a different world from the sender.
								world.createExplosion(location, 3);
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " You blew up " + ChatColor.RED + args[2] + ChatColor.GRAY
										+ " with the default power.");
								player.sendMessage(ChatColor.DARK_RED + "To change the default power use /iBlowUp explode (player) (power)");
								return true;
							} else {
								player.sendMessage(ChatColor.DARK_RED + "The player " + args[2] + " is not online.");
								return true;
							}
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else if (args[1].equalsIgnoreCase("there") && args[0].equalsIgnoreCase("explode")) {
						if (player.hasPermission("iBlowUp.explode.there")) {
							try {
								// The power is parsed before the target block is looked up. A bad
								// number therefore ends in Syntax Error without any block search
								// or explosion.
								float power = Float.parseFloat(args[2]);
								Block block = player.getTargetBlock(null, 50);
								Location location = block.getLocation();
								World world = player.getWorld();
								world.createExplosion(location, power);
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
										+ ChatColor.GRAY + " An explosion with the power of " + ChatColor.RED + args[2] + ChatColor.GRAY
										+ " has been created at " + ChatColor.RED + "X:" + block.getX() + " Y:" + block.getY() + " Z:"
										+ block.getZ() + ChatColor.GRAY + ".");
								return true;
							} catch (NumberFormatException e) {
								player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
							}
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else {
						player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
					}
				} else if (args.length == 4) {
					if (args[1].equalsIgnoreCase("player") && args[0].equalsIgnoreCase("explode")) {
						if (player.hasPermission("iBlowUp.explode.player")) {
							// The target is resolved before the power is parsed. An offline name
							// reports "not online" even when the power text is also invalid.
							Player targetPlayer = getServer().getPlayerExact(args[2]);
							if (targetPlayer != null) {
								try {
									float power = Float.parseFloat(args[3]);
									Location location = targetPlayer.getLocation();
									World world = targetPlayer.getWorld();
									// The explosion happens at the target's position, and the
									// message goes only to the sender.
									world.createExplosion(location, power);
									player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "iBlowUp" + ChatColor.DARK_GRAY + "]"
											+ ChatColor.GRAY + " You blew up " + ChatColor.RED + args[2] + ChatColor.GRAY + " with the power of "
											+ ChatColor.RED + args[3] + ChatColor.GRAY + ".");
									return true;
								} catch (NumberFormatException e) {
									player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
								}
							} else {
								player.sendMessage(ChatColor.DARK_RED + "The player " + args[2] + " is not online.");
								return true;
							}
						} else {
							player.sendMessage(ChatColor.DARK_RED + "You do not have permission.");
							return true;
						}
					} else {
						player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
					}
				} else {
					player.sendMessage(ChatColor.DARK_RED + "Syntax Error");
				}
			}
		}
		// Reached by non-player senders, by commands whose name is not iblowup, and by every
		// Syntax Error path, since none of those return early.
		return false;
	}

}
