// Stand-in for the Minecraft server, not the server.
package net.minecraft.server.v1_16_R2;

import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;

    PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(PacketPlayOutTitle packet) {
        // Prints the text instead of sending a packet.
        player.getServer().print(player.getName() + " " + packet.action.name().toLowerCase() + ": " + packet.component.text);
    }
}
