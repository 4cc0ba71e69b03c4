/*
 * Makes the server host a single throwaway arena. On enable it unloads every loaded world without
 * saving and deletes its folder, then creates a new world with a random UUID name and a random
 * seed. The new world is fenced by a 75-block border around spawn, and online players are
 * teleported there. Only after that are the Game and the void command set up. The world name is
 * kept in a public field that Game and its listener read to find the arena, and onDisable unloads
 * and deletes that world again.
 */
package org.norronex.TheFloorIsVoid;

import java.io.File;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.norronex.TheFloorIsVoid.commands.VoidCommand;
import org.norronex.TheFloorIsVoid.game.Game;

public class TheFloorIsVoid extends JavaPlugin {
    private Game game;

    /**
     * Random UUID string set in onEnable; Game, GameListener and onDisable look the arena world up
     * by this name.
     */
    public String worldname;

    @Override
    public void onEnable() {
        // Delete existing worlds
        for (World w: getServer().getWorlds()) {
            // Passing false discards unsaved changes, which is fine because the folder is deleted
            // right after.
            getServer().unloadWorld(w, false);

            File dir = w.getWorldFolder();
            deleteFolder(dir);
        }

        // Create world
        worldname = UUID.randomUUID().toString();
        WorldCreator creator = new WorldCreator(worldname);
        // Math.random() * 10000000 rounded gives a seed between 0 and 10,000,000 inclusive.
        creator.seed(Math.round(Math.random() * 10000000));
        creator.generateStructures(false);
        World world = getServer().createWorld(creator);

        // createWorld can return null; the border, PvP and teleport steps only run for a world
        // that was actually created.
        if (world != null) {
            // Set worldborder
            Location spawnLoc = world.getSpawnLocation();
            WorldBorder border = world.getWorldBorder();
            border.setCenter(spawnLoc);
            // The size is the full side length, so the border reaches 37.5 blocks each way from
            // spawn; Game.clear empties from 38 below to 37 above spawn to cover it.
            border.setSize(75);
            border.setWarningDistance(0);

            // Set world pvp mode
            world.setPVP(true);

            // Disable world saving
            world.setAutoSave(false);

            // Teleport online players to world spawn
            for (Player player: getServer().getOnlinePlayers()) {
                player.teleport(spawnLoc);
            }
        }

        // Create a new game
        game = new Game(this);

        // Register commands
        this.getCommand("void").setExecutor(new VoidCommand(this));
        // A second VoidCommand serves as tab completer; each instance only holds the plugin
        // reference.
        this.getCommand("void").setTabCompleter(new VoidCommand(this));
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisable() {
        // Unload and delete world
        World world = getServer().getWorld(worldname);

        if (world != null) {
            // The world is unloaded by name before its folder is deleted, so the server is no
            // longer using those files.
            getServer().unloadWorld(worldname, false);

            File dir = world.getWorldFolder();
            deleteFolder(dir);

            world.setAutoSave(false);
        }
    }

    public Game getGame() { return this.game; }

    /**
     * Deletes a folder with everything in it
     * @param dir folder to delete
     */
    public static void deleteFolder(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion; children are removed first because File.delete only removes empty
        // directories.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file: files) {
                deleteFolder(file);
            }
        }
        dir.delete();
    }
}
