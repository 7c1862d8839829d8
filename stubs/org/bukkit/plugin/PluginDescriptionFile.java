// Stand-in for the early Bukkit API's PluginDescriptionFile: a plug-in's plugin.yml, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream in) {
		values = new Yaml().load(in);
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public String getMain() {
		// A missing key gives "null" here; Bukkit rejects a description without main.
		return String.valueOf(values.get("main"));
	}
}
