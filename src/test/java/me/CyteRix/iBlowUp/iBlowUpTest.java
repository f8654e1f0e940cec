/*
 * Drives the plug-in through the stub server as a player would: start loads the built classes into
 * a fresh folder and joins Steve as an op, type dispatches a line and returns what Steve was sent,
 * and move and shoot raise the move and bow events by hand. Each test then checks the world's
 * explosions and entities lists, which start empty because every test gets its own server.
 */
package me.CyteRix.iBlowUp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World.Explosion;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class iBlowUpTest {

	static final String USAGE = "Usage: /ibw [explode [there|player NAME] [power]|throw [fuse]|shot|bomber|poke|about]";

	Server server;
	Player steve;
	List<Entity> entities;

	/** Starts a server in the folder with the built plug-in, as the console does, and Steve, an op, online. */
	static Server start(File folder) throws Exception {
		Server server = new Server(folder);
		server.load(new File("target/classes"));
		// The stub grants every permission to an op and none otherwise, and the permission test
		// relies on this by clearing the flag.
		server.join("Steve").op = true;
		return server;
	}

	@BeforeEach
	void startWithSteve(@TempDir File folder) throws Exception {
		server = start(folder);
		steve = server.players.get("Steve");
		entities = server.world.entities;
	}

	/** Steve types the line; gives what he is sent, one message a line, without colour codes. */
	String type(String line) {
		// Clearing first makes the result hold only what this one line produced.
		steve.messages.clear();
		server.dispatch(steve, line);
		return ChatColor.stripColor(String.join("\n", steve.messages));
	}

	void move(double x, float yaw, float pitch) {
		// Feet at height 64 stand on ground whose top is 63, and teleporting raises no event, so
		// the move event is called by hand.
		steve.teleport(new Location(server.world, x, 64, x, yaw, pitch));
		server.getPluginManager().callEvent(new PlayerMoveEvent(steve));
	}

	Entity shoot() {
		// A plain entity stands in for the arrow, leaving the eye with velocity (0, 1, 3), so a
		// test can see whether TNT copies it.
		Entity arrow = server.world.spawn(steve.getEyeLocation(), Entity.class);
		arrow.setVelocity(new Vector(0, 1, 3));
		server.getPluginManager().callEvent(new EntityShootBowEvent(steve, arrow));
		return arrow;
	}

	@Test
	void helpListsTheCommands() {
		assertTrue(type("ibw").startsWith("---iBlowUp Help---\n/iBlowUp - Shows this screen\n/iBlowUp explode (power)"));
	}

	@Test
	void explodeAtTheSenderWithTheDefaultOrAGivenPower() {
		type("iblowup explode");
		type("iblowup explode 2.5");
		assertEquals(List.of(new Explosion(steve.getLocation(), 3), new Explosion(steve.getLocation(), 2.5f)), server.world.explosions);
	}

	@Test
	void explodeThereAtTheBlockLookedAt() {
		// From x 0.5 at pitch 45 the eye is at height 65.62 and the view is walked in steps of
		// 0.05; at 2.30 blocks it reaches height 63.99 and z 2.13, the first solid block, (0, 63,
		// 2).
		move(0.5, 0, 45);
		assertTrue(type("ibw explode there").contains("created at X:0 Y:63 Z:2."));
		type("ibw explode there 5");
		Location block = new Location(server.world, 0, 63, 2, 0, 0);
		assertEquals(List.of(new Explosion(block, 3), new Explosion(block, 5)), server.world.explosions);
	}

	@Test
	void explodePlayerAtAnOnlinePlayerOnly() {
		Player alex = server.join("Alex");
		alex.teleport(new Location(server.world, 10, 64, -3, 0, 0));
		type("ibw explode player Alex");
		type("ibw explode player Alex 2");
		assertEquals(List.of(new Explosion(alex.getLocation(), 3), new Explosion(alex.getLocation(), 2)), server.world.explosions);
		assertEquals("The player Nobody is not online.", type("ibw explode player Nobody"));
		assertEquals("The player Nobody is not online.", type("ibw explode player Nobody x"));
	}

	@Test
	void throwLaunchesTntFromTheEyeAlongTheView() {
		move(0.5, 30, -20);
		type("ibw throw");
		type("ibw throw 100");
		TNTPrimed tnt = (TNTPrimed) entities.get(1);
		// The TNT fuse starts at 80, so 40 shows that the plug-in sets its own default when no
		// fuse is given.
		assertEquals(List.of(40, 100), List.of(((TNTPrimed) entities.get(0)).getFuseTicks(), tnt.getFuseTicks()));
		assertEquals(steve.getEyeLocation(), tnt.getLocation());
		assertEquals(steve.getEyeLocation().getDirection(), tnt.getVelocity());
	}

	@Test
	void shotTurnsBowShotsIntoTntUntilToggledOff() {
		assertEquals("[iBlowUp] TNT Shooting Mode [ON]", type("ibw shot"));
		Entity arrow = shoot();
		assertTrue(arrow.removed);
		// The arrow is entity 0 and the TNT replacing it is entity 1; once the mode is off, a
		// second arrow stays and makes three.
		assertEquals(arrow.getLocation(), entities.get(1).getLocation());
		assertEquals(arrow.getVelocity(), entities.get(1).getVelocity());
		assertEquals("[iBlowUp] TNT Shooting Mode [OFF]", type("ibw shot"));
		assertTrue(!shoot().removed && entities.size() == 3);
	}

	/** Turns the mode on, moves, turns it off and moves again; gives the one TNT spawned. */
	TNTPrimed moveWith(String mode) {
		assertTrue(type("ibw " + mode).contains("Mode [ON]"));
		move(1, 90, 10);
		assertTrue(type("ibw " + mode).contains("Mode [OFF]"));
		move(2, 90, 10);
		// Only the move made while the mode was on may spawn TNT, so one entity in all shows that
		// the second move did nothing.
		assertEquals(1, entities.size());
		TNTPrimed tnt = (TNTPrimed) entities.get(0);
		assertEquals(40, tnt.getFuseTicks());
		assertEquals(steve.getLocation().getDirection(), tnt.getVelocity());
		return tnt;
	}

	@Test
	void bomberDropsTntFromTheFeetOnEachMove() {
		assertEquals(new Location(server.world, 1, 64, 1, 90, 10), moveWith("bomber").getLocation());
	}

	@Test
	void pokeThrowsTntFromTheEyeOnEachMove() {
		// The eye is 1.62 above feet at height 64.
		assertEquals(new Location(server.world, 1, 65.62, 1, 90, 10), moveWith("poke").getLocation());
	}

	@Test
	void aboutShowsTheVersion() {
		assertEquals("---About iBlowUp---\nAuthor: ExampleDev\nVersion: 1.0", type("ibw about"));
	}

	@Test
	void disablingIsLogged() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		// The logger is named after the plug-in, so this handler sees its messages; flushing
		// pushes out what StreamHandler buffers.
		Logger.getLogger("iBlowUp").addHandler(handler);
		server.stop();
		handler.flush();
		assertTrue(log.toString().contains("iBlowUp by ExampleDev has been disabled."));
	}

	@Test
	void withoutPermissionEveryCommandIsRefusedAndDoesNothing() {
		steve.op = false;
		for (String line : new String[] { "ibw", "ibw explode", "ibw throw", "ibw shot", "ibw bomber", "ibw poke", "ibw about",
				"ibw explode there", "ibw explode 2", "ibw throw 2", "ibw explode player Steve", "ibw explode there 2",
				"ibw explode player Steve 2" }) {
			assertEquals("You do not have permission.", type(line), line);
		}
		shoot();
		move(1, 0, 0);
		// As every command was refused, no mode is on, so the shot leaves only its arrow and the
		// move spawns nothing.
		assertTrue(server.world.explosions.isEmpty() && entities.size() == 1);
	}

	@Test
	void unknownFormsAndValuesThatAreNoNumberAreSyntaxErrors() {
		// 2.5 is refused as a fuse though accepted as a power, and five arguments are one more
		// than the longest form takes.
		for (String line : new String[] { "ibw boom", "ibw explode x", "ibw throw 2.5", "ibw throw there 5", "ibw explode player Steve x",
				"ibw explode a b c d" }) {
			assertEquals("Syntax Error\n" + USAGE, type(line), line);
		}
		assertTrue(server.world.explosions.isEmpty() && entities.isEmpty());
	}

	@Test
	void usageTextFollowsUnderTheTypedLabelForTheConsole() {
		List<String> sent = new ArrayList<String>();
		// The console is a bare message sink with no location, and the usage it gets names the
		// label as typed, iblowup, where a player would see ibw.
		server.dispatch(sent::add, "iblowup explode");
		assertEquals(List.of(USAGE.replace("ibw", "iblowup")), sent);
	}
}
