// Stand-in for the Minecraft server, not the server.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;

/**
 * The server's console: starts the server with the plugin loaded, then takes one line at a time.
 */
public class Console {
    private static final String HELP = "join NAME | quit NAME | op NAME | [NAME] /void ARGS | tab [NAME] /void ARGS"
            + " | damage NAME AMOUNT | place NAME X Y Z | break NAME X Y Z | hunger NAME | tick N | stop";

    private final Server server;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { server.print("CONSOLE chat: " + message); }

        @Override
        public boolean hasPermission(String permission) { return true; }

        @Override
        public boolean isOp() { return true; }
    };

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        Console console = new Console(new Server(new File("target/server"), System.out));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (console.server.isRunning() && (line = in.readLine()) != null) {
            try {
                console.run(line);
            } catch (RuntimeException e) {
                console.server.print(e + "\n" + HELP);
            }
        }
        console.server.stop();
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        Player sender = server.getPlayer(words[0]);
        Player player = server.getPlayer(words.length > 1 ? words[1] : "");
        if (words[0].startsWith("/")) {
            dispatch(console, words, 0, false);
        } else if (sender != null && words.length > 1 && words[1].startsWith("/")) {
            dispatch(sender, words, 1, false);
        } else {
            switch (words[0]) {
                case "join":
                    server.join(words[1]);
                    break;
                case "quit":
                    server.quit(player);
                    break;
                case "op":
                    player.setOp(true);
                    break;
                case "tab":
                    dispatch(player == null ? console : player, words, player == null ? 1 : 2, true);
                    break;
                case "damage":
                    double damage = Double.parseDouble(words[2]);
                    // Built with no damage cause, which Bukkit's EntityDamageEvent constructor
                    // takes.
                    if (!server.getPluginManager().callEvent(new EntityDamageEvent(player, damage)).isCancelled()) {
                        // Subtracts the raw amount with no armour, death or respawn handling,
                        // unlike a real server's damage path.
                        player.setHealth(player.getHealth() - damage);
                    }
                    break;
                case "place":
                case "break":
                    Block block = player.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                    boolean place = words[0].equals("place");
                    // The break event here is built with no block and no player, unlike Bukkit's
                    // BlockBreakEvent, which carries both.
                    if (!server.getPluginManager().callEvent(place ? new BlockPlaceEvent(block, player) : new BlockBreakEvent()).isCancelled()) {
                        block.setType(place ? Material.STONE : Material.AIR);
                    }
                    break;
                case "hunger":
                    // Built with no entity or food level, unlike Bukkit's FoodLevelChangeEvent,
                    // which carries both.
                    if (!server.getPluginManager().callEvent(new FoodLevelChangeEvent()).isCancelled()) {
                        player.setFoodLevel(player.getFoodLevel() - 1);
                    }
                    break;
                case "tick":
                    for (int i = Integer.parseInt(words[1]); i > 0 && server.isRunning(); i--) {
                        server.tick();
                    }
                    break;
                case "stop":
                    server.stop();
                    break;
                default:
                    server.print(HELP);
            }
        }
    }

    /** Runs or completes the command that words[at] names, with the words after it as arguments. */
    private void dispatch(CommandSender sender, String[] words, int at, boolean complete) {
        String label = words[at].substring(1);
        Command command = server.getPlugin().getCommand(label);
        String[] args = Arrays.copyOfRange(words, at + 1, words.length);
        if (command == null) {
            server.print("Unknown command: " + label);
        } else if (complete) {
            List<String> tabs = command.tabComplete(sender, label, args);
            server.print("tab: " + (tabs == null ? "" : String.join(" ", tabs)));
        } else {
            command.execute(sender, label, args);
        }
    }
}
