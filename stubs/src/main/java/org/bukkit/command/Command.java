// Stand-in for the Minecraft server, not the server.
package org.bukkit.command;

import java.util.List;

/**
 * A command that plugin.yml declares, run through the executor and completer the plugin sets.
 */
public class Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public void execute(CommandSender sender, String label, String[] args) {
        // With no executor set this throws, while Bukkit falls back to the plugin.
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage);
        }
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer.onTabComplete(sender, this, alias, args);
    }
}
