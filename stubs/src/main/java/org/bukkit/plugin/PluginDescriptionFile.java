/*
 * Stand-in for a plugin's plugin.yml: its name, version, main class and website.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        values = new Yaml().load(stream);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        values = Map.of("name", pluginName, "version", pluginVersion, "main", mainClass);
    }

    public String getName() { return String.valueOf(values.get("name")); }

    public String getVersion() { return String.valueOf(values.get("version")); }

    public String getMain() { return String.valueOf(values.get("main")); }

    public String getWebsite() { return (String) values.get("website"); }
}
