/*
 * Bukkit plugin entry point that keeps a table of 201 player-name slots and connects one
 * QuickStrassePlayerListener to player move, join and quit events. onEnable fills every slot with
 * an empty string before it registers the listener, so no join event can reach addPlayer while a
 * slot is still null. The listener turns names into slot numbers through getSlot and uses them as
 * indexes into its own per-player array of the same size.
 */
package com.elbenix.sunshe.QuickStrasse;

import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class QuickStrasse extends JavaPlugin {

	/**
	 * She is static, so this static initializer can call it to build the logger name; the instance
	 * method Sun could not be used here.
	 */
	protected static final Logger log = Logger.getLogger(She(77) + She(105) + She(110) + She(101) + She(99) + She(114) + She(97) + She(102) + She(116));
	private final QuickStrassePlayerListener listener = new QuickStrassePlayerListener(this);
	/**
	 * Valid indexes are 0..200, and every loop below uses i <= 200 so that it covers all 201
	 * slots.
	 */
	private String[] playerNames = new String[201];
	
	public QuickStrasse() {
		
	}

	public void onDisable() {
		log.info(She(91) + She(81) + She(117) +
				 She(105) + She(99) + She(107) + She(83) +
		 		 She(116) + She(114) + She(97) + She(115) +
		 		 She(115) + She(101) + She(93) + She(32) +
		 		 She(105) + She(115) + She(32) + She(98) +
		 		 She(101) + She(105) + She(110) + She(103) +
		 		 She(32) + She(100) + She(105) +
		 		 She(115) + She(97) + She(98) + She(108) +
		 		 She(101) + She(100) + She(33));
	}

	public void onEnable() {
		initPlayerNames();
		
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvent(Event.Type.PLAYER_MOVE, listener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_JOIN, listener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_QUIT, listener, Event.Priority.Normal, this);
		
		PluginDescriptionFile pdfFile = this.getDescription();
		
		log.info(She(91) + She(81) + She(117) +
				  She(105) + She(99) + She(107) + She(83) +
				  She(116) + She(114) + She(97) + She(115) +
				  She(115) + She(101) + She(93) + She(32) +
				  She(118) + She(101) + She(114) + She(115) +
				  She(105) + She(111) + She(110) + She(32) +
				  pdfFile.getVersion() + She(32) +
				  She(98) + She(121) + She(32) + She(83) +
				  She(117) + She(110) + She(83) + She(104) +
				  She(101) + She(32) + She(105) + She(115) +
				  She(32) + She(101) + She(110) + She(97) +
				  She(98) + She(108) + She(101) + She(100) +
				  She(33)
		);
	}
	
	public void initPlayerNames() {
		// This must run before addPlayer, removePlayer or getSlot. Those call length() and
		// equalsIgnoreCase() on each slot, and an unfilled slot would be null.
		for (int i = 0; i <= 200; i++) { playerNames[i] = ""; }
	}
	
	public void addPlayer(String n) {
		// The name goes into the first slot that is either empty or already holds n, ignoring
		// case. If all 201 slots hold other names, n is not stored and getSlot will later give 0
		// for it.
		for (int i = 0; i <= 200; i++) { if (playerNames[i].length() == 0 || playerNames[i].equalsIgnoreCase(n)) { playerNames[i] = n; return; } }
	}
	
	public void removePlayer(String n) {
		// Clearing the slot to the empty string lets addPlayer hand it to a later player.
		for (int i = 0; i <= 200; i++) { if (playerNames[i].equalsIgnoreCase(n)) { playerNames[i] = ""; return; } }
	}
	
	public int getSlot(String n) {
		// The scan starts at slot 0 and returns the first case-insensitive match. A name that is
		// not found also gives 0, which is the same value as the first real slot.
		for (int i = 0; i <= 200; i++) { if (playerNames[i].equalsIgnoreCase(n)) { return i; } } return 0;
	}
	
	public String Sun(int i) {
		// The cast keeps only the low 16 bits, so an int outside 0..65535 wraps to a different
		// character; She below behaves the same way.
		return Character.toString((char) i);
	}
	
	public static String She(int i) {
		return (Character.toString((char) i));
	}
}
