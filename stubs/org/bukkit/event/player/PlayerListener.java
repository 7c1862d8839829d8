// Stand-in for the early Bukkit API's PlayerListener: does nothing until a plug-in overrides it.
package org.bukkit.event.player;

public class PlayerListener {
	public void onPlayerJoin(PlayerEvent event) {
	}

	public void onPlayerQuit(PlayerEvent event) {
	}

	public void onPlayerMove(PlayerMoveEvent event) {
	}
}
