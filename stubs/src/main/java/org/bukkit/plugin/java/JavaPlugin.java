// Stand-in for the Minecraft server, not the server.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

/**
 * A plugin, created from the main class that its plugin.yml names.
 */
public class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;

    /**
     * Reads only main and each command's usage from plugin.yml; in Bukkit the server itself loads
     * plugins and also reads keys such as name and version.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
        for (Map.Entry<String, Map<String, String>> command: commands.entrySet()) {
            plugin.commands.put(command.getKey(), new Command(command.getValue().get("usage")));
        }
        return plugin;
    }

    public Server getServer() { return server; }

    public Command getCommand(String name) { return commands.get(name); }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
