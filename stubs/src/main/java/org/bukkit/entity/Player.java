// Stand-in for the Minecraft server, not the server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An online player. What reaches the player is printed on one line that starts with its name.
 */
public class Player implements Entity, CommandSender {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    /**
     * Starts empty, so canSee is false until showPlayer is called, whereas on a real server
     * players see each other by default.
     */
    private final Set<Player> shown = new HashSet<>();
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private Location location;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public String getName() { return name; }

    public Server getServer() { return server; }

    @Override
    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    /** Permissions that no plugin grants default to op, as on the server. */
    @Override
    public boolean hasPermission(String permission) { return op; }

    @Override
    public void sendMessage(String message) { server.print(name + " chat: " + message); }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    public double getHealth() { return health; }

    /**
     * Takes any value, even below 0, unlike Bukkit, which throws IllegalArgumentException outside
     * 0 to the maximum health.
     */
    public void setHealth(double health) { this.health = health; }

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public PlayerInventory getInventory() { return inventory; }

    public Location getLocation() { return location; }

    public World getWorld() { return location.getWorld(); }

    public boolean teleport(Location to) {
        if (server.getPluginManager().callEvent(new PlayerTeleportEvent(this)).isCancelled()) {
            return false;
        }
        location = to;
        return true;
    }

    public void showPlayer(JavaPlugin plugin, Player player) { shown.add(player); }

    public boolean canSee(Player player) { return shown.contains(player); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print(name + " title: " + title + " | " + subtitle);
    }

    public void playNote(Location at, Instrument instrument, Note note) {
        server.print(name + " note: " + instrument + " " + note);
    }

    public void setScoreboard(Scoreboard scoreboard) {
        server.print(name + " sidebar: " + scoreboard.getSidebar());
    }

    /**
     * Fires no PlayerKickEvent here, unlike the real server, and goes straight to quit.
     */
    public void kickPlayer(String message) {
        server.print(name + " kick: " + message);
        server.quit(this);
    }
}
