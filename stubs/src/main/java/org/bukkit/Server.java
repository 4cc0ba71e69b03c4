// Stand-in for the Minecraft server, not the server.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The server: a main world "world", one plugin loaded through its plugin.yml, players, events and
 * the scheduler. World folders go under the server's folder.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private JavaPlugin plugin;
    private boolean running = true;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        createWorld(new WorldCreator("world"));
        enable();
    }

    private void enable() {
        try {
            plugin = JavaPlugin.load(this, Server.class.getClassLoader());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        plugin.onLoad();
        plugin.onEnable();
    }

    private void disable() {
        plugin.onDisable();
        pluginManager.unregisterAll();
        scheduler.cancelTasks(plugin);
    }

    public void reload() {
        disable();
        enable();
    }

    public void stop() {
        if (running) {
            running = false;
            disable();
        }
    }

    public boolean isRunning() { return running; }

    public JavaPlugin getPlugin() { return plugin; }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    public Spigot spigot() { return new Spigot(); }

    /** Prints a line without its colour codes. */
    public void print(String line) { out.println(line.replaceAll("\u00a7.", "")); }

    public void tick() {
        if (running) {
            scheduler.tick();
        }
    }

    /**
     * Always makes a fresh World, replacing any loaded one of that name, whereas Bukkit returns
     * the world that is already loaded. level.dat here holds just the seed as text.
     */
    public World createWorld(WorldCreator creator) {
        File dir = new File(folder, creator.name());
        try {
            Files.createDirectories(dir.toPath());
            Files.write(new File(dir, "level.dat").toPath(), Long.toString(creator.seed()).getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        World world = new World(dir, creator);
        worlds.put(creator.name(), world);
        return world;
    }

    public World getWorld(String name) { return worlds.get(name); }

    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    /**
     * Ignores save and always unloads a loaded name, whereas the real server refuses to unload the
     * main world or any world with players in it.
     */
    public boolean unloadWorld(String name, boolean save) { return worlds.remove(name) != null; }

    public boolean unloadWorld(World world, boolean save) { return unloadWorld(world.getName(), save); }

    public Player getPlayer(String name) { return players.get(name); }

    public List<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    /** Connects a player at the spawn of the first world, unless the login is refused. */
    public Player join(String name) {
        // Fires the pre-login event on the caller's thread, whereas Bukkit fires
        // AsyncPlayerPreLoginEvent off the main thread.
        AsyncPlayerPreLoginEvent login = pluginManager.callEvent(new AsyncPlayerPreLoginEvent());
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print(name + " kick: " + login.getKickMessage());
            return null;
        }
        Player player = new CraftPlayer(this, name, worlds.values().iterator().next().getSpawnLocation());
        players.put(name, player);
        print(pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game")).getJoinMessage());
        return player;
    }

    public void quit(Player player) {
        print(pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game")).getQuitMessage());
        players.remove(player.getName());
    }

    public class Spigot {
        /** Disables the plugin and stops the server. */
        public void restart() { stop(); }
    }
}
