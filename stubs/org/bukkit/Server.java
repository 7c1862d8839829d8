// Stand-in for the game server that loads a plug-in: it is no game, only the host's part. It loads the plug-in
// named by plugin.yml, then turns commands read one a line into blocks, players and their events.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<>();

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.run(server.load(), new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Creates the class that plugin.yml names as main, hands it this server and its description, and enables it.
	public JavaPlugin load() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description);
		plugin.onEnable();
		return plugin;
	}

	// Carries out each line of the input as a command, then disables the plug-in.
	public void run(JavaPlugin plugin, BufferedReader in, PrintStream out) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] word = line.trim().split("\\s+");
			switch (word[0]) {
			case "block" -> world.getBlockAt(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]))
					.setTypeId(Integer.parseInt(word[4]));
			case "join" -> {
				players.put(word[1], new Player(word[1], new Location(world, 0, 0, 0)));
				pluginManager.callEvent(new PlayerEvent(Event.Type.PLAYER_JOIN, players.get(word[1])));
			}
			case "move" -> {
				Location to = new Location(world, Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]));
				to.setYaw(Float.parseFloat(word[5]));
				move(players.get(word[1]), to, out);
			}
			case "quit" -> pluginManager.callEvent(new PlayerEvent(Event.Type.PLAYER_QUIT, players.remove(word[1])));
			}
		}
		plugin.onDisable();
	}

	// The player stands at the destination unless a listener teleported them during the event.
	private void move(Player player, Location to, PrintStream out) {
		Location from = player.getLocation();
		PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
		pluginManager.callEvent(event);
		if (player.getLocation() == from) {
			player.teleportTo(event.getTo());
		}
		Location at = player.getLocation();
		out.println(player.getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ() + " " + at.getYaw());
	}
}
