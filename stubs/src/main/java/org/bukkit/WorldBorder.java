// Stand-in for the Minecraft server, not the server.
package org.bukkit;

public class WorldBorder {
    /**
     * Null until set; Bukkit's border starts centred at 0, 0.
     */
    private Location center;
    private double size = 60000000;
    private int warningDistance = 5;

    public Location getCenter() { return center; }

    public void setCenter(Location center) { this.center = center; }

    public double getSize() { return size; }

    public void setSize(double size) { this.size = size; }

    public int getWarningDistance() { return warningDistance; }

    public void setWarningDistance(int warningDistance) { this.warningDistance = warningDistance; }
}
