// Stand-in for the Minecraft server, not the server.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * A flat world: STONE from y 0 up to FLOOR, air above, spawn on top. Only changed blocks are kept.
 */
public class World {
    public static final int FLOOR = 64;

    private final File folder;
    private final WorldCreator creator;
    private final WorldBorder border = new WorldBorder();
    private final Map<List<Integer>, Material> changed = new HashMap<>();
    /**
     * Starts false here, while a real world takes PvP from the server's pvp setting, which is on
     * by default.
     */
    private boolean pvp;
    private boolean autoSave = true;

    public World(File folder, WorldCreator creator) {
        this.folder = folder;
        this.creator = creator;
    }

    public String getName() { return creator.name(); }

    public boolean canGenerateStructures() { return creator.generateStructures(); }

    public File getWorldFolder() { return folder; }

    /**
     * Fixed here; Bukkit's spawn can be moved through setSpawnLocation.
     */
    public Location getSpawnLocation() { return new Location(this, 0, FLOOR, 0); }

    public WorldBorder getWorldBorder() { return border; }

    public boolean getPVP() { return pvp; }

    public void setPVP(boolean pvp) { this.pvp = pvp; }

    public boolean isAutoSave() { return autoSave; }

    public void setAutoSave(boolean autoSave) { this.autoSave = autoSave; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getType(int x, int y, int z) {
        Material generated = y >= 0 && y < FLOOR ? Material.STONE : Material.AIR;
        return changed.getOrDefault(Arrays.asList(x, y, z), generated);
    }

    public void setType(int x, int y, int z, Material type) {
        changed.put(Arrays.asList(x, y, z), type);
    }
}
