// Stand-in for the early Bukkit API's Event, holding only what QuickStrasse and the stand-in Server use.
package org.bukkit.event;

public abstract class Event {
	public enum Type { PLAYER_JOIN, PLAYER_QUIT, PLAYER_MOVE }

	public enum Priority { Normal }

	private final Type type;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
