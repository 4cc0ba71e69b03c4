// Stand-in for the Minecraft server, not the server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * A class here, while in Bukkit PlayerInventory is an interface.
 */
public class PlayerInventory {
    private final List<Material> contents = new ArrayList<>();

    public void clear() { contents.clear(); }
}
