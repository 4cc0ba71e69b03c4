// Stand-in for the Minecraft server, not the server.
package org.bukkit;

public class WorldCreator {
    private final String name;
    /**
     * Defaults to 0 here; Bukkit's WorldCreator picks a random seed.
     */
    private long seed;
    private boolean generateStructures = true;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() { return name; }

    public long seed() { return seed; }

    public WorldCreator seed(long seed) {
        this.seed = seed;
        return this;
    }

    public boolean generateStructures() { return generateStructures; }

    public WorldCreator generateStructures(boolean generate) {
        this.generateStructures = generate;
        return this;
    }
}
