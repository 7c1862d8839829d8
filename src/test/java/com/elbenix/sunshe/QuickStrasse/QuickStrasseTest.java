/*
 * Each test builds a world and players from text commands and runs them through the Server and the
 * plug-in. run loads and enables the plug-in, feeds the commands, disables it, and returns one
 * printed line per move: the player's name, x, y, z and yaw.
 */
package com.elbenix.sunshe.QuickStrasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.junit.Test;

public class QuickStrasseTest {

	/**
	 * Set by run, so a test can still query the plug-in after its commands have finished.
	 */
	private QuickStrasse plugin;

	// Loads the plug-in as the stand-in server's start does and feeds it the commands.
	private String run(String... commands) throws Exception {
		Server server = new Server();
		plugin = (QuickStrasse) server.load();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		server.run(plugin, new BufferedReader(new StringReader(String.join("\n", commands))), new PrintStream(out, true));
		// println ends lines with the platform separator, so turning it into "\n" lets expected
		// strings match on every system.
		return out.toString().replace(System.lineSeparator(), "\n");
	}

	// A glass block at x, 0, z with wool on the given sides (x - 1 and x + 1, or z - 1 and z + 1).
	private static String glass(int x, int z, boolean woolAlongX) {
		// glass(0, 1, true) gives glass at 0 0 1 with wool at -1 0 1 and 1 0 1; the blocks are
		// type 20 and 35 as in the comment above.
		return "block " + x + " 0 " + z + " 20\n"
				+ (woolAlongX ? "block " + (x - 1) + " 0 " + z + " 35\nblock " + (x + 1) + " 0 " + z + " 35"
						: "block " + x + " 0 " + (z - 1) + " 35\nblock " + x + " 0 " + (z + 1) + " 35");
	}

	@Test
	public void enablingAndDisablingLogTheirRecords() throws Exception {
		List<LogRecord> records = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) { records.add(record); }
			public void flush() { }
			public void close() { }
		};
		// The logger is static and shared by all instances, so the handler is removed in finally
		// to keep it from collecting records in later tests.
		QuickStrasse.log.addHandler(handler);
		try {
			run();
		} finally {
			QuickStrasse.log.removeHandler(handler);
		}
		// With no commands, run still enables and then disables the plug-in, so exactly two
		// records must arrive, the first naming the version from plugin.yml.
		assertEquals(2, records.size());
		assertTrue(records.get(0).getMessage().contains(plugin.getDescription().getVersion()));
	}

	@Test
	public void joiningPlayersTakeSlotsInOrderAndFreedSlotsAreReused() throws Exception {
		// Trace: alex gets 0 and bea 1; quitting alex frees 0, which cem reuses. Slot 2 must still
		// be free when dana joins, so the ALEX join cannot be holding it then.
		run("join alex", "join bea", "join ALEX", "quit alex", "join cem", "join dana");
		assertEquals(0, plugin.getSlot("cem"));
		assertEquals(1, plugin.getSlot("bea"));
		assertEquals(2, plugin.getSlot("dana"));
	}

	@Test
	public void straightRoadMovesThePlayerToTheNextGlassBlock() throws Exception {
		assertEquals("alex 0.5 1.0 0.5 0.0\nalex 0.5 1.0 1.5 0.0\n",
				run(glass(0, 0, true), glass(0, 1, true), "join alex", "move alex 0.5 1 0.5 0", "move alex 0.5 1 0.5 0"));
		// yaw -90 is 270, towards +X
		assertEquals("bea 0.5 1.0 0.5 -90.0\nbea 1.5 1.0 0.5 -90.0\n",
				run(glass(0, 0, false), glass(1, 0, false), "join bea", "move bea 0.5 1 0.5 -90", "move bea 0.5 1 0.5 -90"));
	}

	@Test
	public void cornerTurnsThePlayerOntoTheGlassBlockAtTheSide() throws Exception {
		// The road comes from -Z and turns towards +X: wool ahead at +Z and at -X.
		assertEquals("alex 0.5 1.0 0.5 0.0\nalex 1.5 1.0 0.5 -90.0\n",
				run("block 0 0 0 20", "block 0 0 -1 20", "block 1 0 0 20", "block 0 0 1 35", "block -1 0 0 35",
						"join alex", "move alex 0.5 1 0.5 0", "move alex 0.5 1 0.5 0"));
	}

	@Test
	public void glassWithWoolOnOneSideOrNoGlassDoesNotMoveThePlayer() throws Exception {
		// Glass at 0 0 0 has wool at +X only; the air at 3 0 0 has wool on both sides. Glass lies ahead of both.
		assertEquals("alex 0.5 1.0 0.5 0.0\nalex 0.5 1.0 0.5 0.0\nalex 3.5 1.0 0.5 0.0\nalex 3.5 1.0 0.5 0.0\n",
				run("block 0 0 0 20", "block 1 0 0 35", "block 0 0 1 20", "block 2 0 0 35", "block 4 0 0 35", "block 3 0 1 20",
						"join alex", "move alex 0.5 1 0.5 0", "move alex 0.5 1 0.5 0", "move alex 3.5 1 0.5 0", "move alex 3.5 1 0.5 0"));
	}

	@Test
	public void thePlayersLastGlassBlockIsNotSentAgainUntilTheyLeaveTheRoad() throws Exception {
		// Trace: alex is sent to 0 0 1 once, then stays at 0 0 0 on both later moves. bea's own
		// first send shows the state is kept per player. After alex stands on glass at 5 0 5, the
		// road sends him on again.
		assertEquals("alex 0.5 1.0 0.5 0.0\nalex 0.5 1.0 1.5 0.0\nalex 0.5 1.0 0.5 0.0\nalex 0.5 1.0 0.5 0.0\n"
				+ "bea 0.5 1.0 0.5 0.0\nbea 0.5 1.0 1.5 0.0\n"
				+ "alex 5.5 1.0 5.5 0.0\nalex 0.5 1.0 0.5 0.0\nalex 0.5 1.0 1.5 0.0\n",
				run(glass(0, 0, true), glass(0, 1, true), "block 5 0 5 20", "join alex",
						"move alex 0.5 1 0.5 0", "move alex 0.5 1 0.5 0", "move alex 0.5 1 0.5 0", "move alex 0.5 1 0.5 0",
						"join bea", "move bea 0.5 1 0.5 0", "move bea 0.5 1 0.5 0",
						"move alex 5.5 1 5.5 0", "move alex 0.5 1 0.5 0", "move alex 0.5 1 0.5 0"));
	}
}
