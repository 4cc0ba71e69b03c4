package org.norronex.TheFloorIsVoid.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.norronex.TheFloorIsVoid.TheFloorIsVoid;

/**
 * Handles "/void forcestart" and "/void reload" for senders with the "void" permission or op.
 */
public class VoidCommand implements CommandExecutor, TabCompleter {
    private final TheFloorIsVoid core;

    public VoidCommand(TheFloorIsVoid core) {
        this.core = core;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        // Returning true suppresses Bukkit's usage message, so a denied sender gets no reply at
        // all.
        if (!sender.hasPermission("void") && !sender.isOp()) {
            // Not allowed to run this command
            return true;
        }

        String[] usage = new String[] {
            ChatColor.RED + "invalid",
            ChatColor.RED + "/void forcestart",
            ChatColor.RED + "/void reload",
        };

        if (args.length < 1) {
            // Return usage
            sender.sendMessage(usage);
            return true;
        }

        switch (args[0]) {
            case "forcestart":
                // startGame does nothing unless the state is WAITING, yet the "Started game" reply
                // is sent either way.
                core.getGame().startGame();
                sender.sendMessage(ChatColor.GREEN + "Started game");
                break;
            case "reload":
                sender.sendMessage(ChatColor.GREEN + "Reloading server");
                for (Player p: core.getServer().getOnlinePlayers()) {
                    p.sendMessage(ChatColor.GREEN + "An admin is reloading the server");
                }

                // reload is the last case, so it needs no break; any other argument falls through
                // silently.
                core.getServer().reload();
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument is completed; returning null lets Bukkit fall back to player
        // names.
        if (args.length < 2) {
            List<String> tabs = new ArrayList<>();

            tabs.add("forcestart");
            tabs.add("reload");

            return tabs;
        }
        return null;
    }
}
