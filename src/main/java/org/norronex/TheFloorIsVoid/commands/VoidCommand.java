/*
 * Handles /void for senders who have the "void" permission or are operators. "forcestart" starts a
 * waiting game through Game.startGame, and "reload" warns every player and then reloads the
 * server. No argument or an unknown one returns a red usage list. Tab completion offers both
 * subcommands for the first argument only.
 */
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
import org.norronex.TheFloorIsVoid.game.GameState;

public class VoidCommand implements CommandExecutor, TabCompleter {
    private final TheFloorIsVoid core;

    public VoidCommand(TheFloorIsVoid core) {
        this.core = core;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Unauthorised senders get no message; returning true stops Bukkit from printing its own
        // usage text.
        if (!sender.hasPermission("void") && !sender.isOp()) {
            // Not allowed to run this command
            return true;
        }

        // The word "invalid" is sent first, before the two command forms.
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
                // startGame does nothing unless the state is WAITING, so only then is it reported.
                if (core.getGame().state.equals(GameState.WAITING)) {
                    core.getGame().startGame();
                    sender.sendMessage(ChatColor.GREEN + "Started game");
                } else {
                    sender.sendMessage(ChatColor.RED + "Game already started");
                }
                break;
            case "reload":
                sender.sendMessage(ChatColor.GREEN + "Reloading server");
                for (Player p: core.getServer().getOnlinePlayers()) {
                    p.sendMessage(ChatColor.GREEN + "An admin is reloading the server");
                }

                // A server reload disables and re-enables plugins, so onDisable deletes this arena
                // and onEnable builds a fresh world and Game.
                core.getServer().reload();
                break;
            default:
                sender.sendMessage(usage);
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Fewer than two arguments means the first word is still being typed; returning null for
        // later words lets Bukkit fall back to its default completion of player names.
        if (args.length < 2) {
            List<String> tabs = new ArrayList<>();

            tabs.add("forcestart");
            tabs.add("reload");

            return tabs;
        }
        return null;
    }
}
