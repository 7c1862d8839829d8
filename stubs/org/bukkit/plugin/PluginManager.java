// Stand-in for the early Bukkit API's PluginManager: hands each event to the listeners registered for its type.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Event.Type, List<PlayerListener>> listeners = new EnumMap<>(Event.Type.class);

	/**
	 * The priority and plugin arguments are ignored here, unlike Bukkit, which orders listeners by
	 * priority.
	 */
	public void registerEvent(Event.Type type, PlayerListener listener, Event.Priority priority, JavaPlugin plugin) {
		listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
	}

	public void callEvent(Event event) {
		for (PlayerListener listener : listeners.getOrDefault(event.getType(), List.of())) {
			switch (event.getType()) {
			case PLAYER_JOIN -> listener.onPlayerJoin((PlayerEvent) event);
			case PLAYER_QUIT -> listener.onPlayerQuit((PlayerEvent) event);
			case PLAYER_MOVE -> listener.onPlayerMove((PlayerMoveEvent) event);
			}
		}
	}
}
