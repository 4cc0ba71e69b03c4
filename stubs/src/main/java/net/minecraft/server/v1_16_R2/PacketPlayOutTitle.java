// Stand-in for the Minecraft server, not the server.
package net.minecraft.server.v1_16_R2;

public class PacketPlayOutTitle {
    final EnumTitleAction action;
    final IChatBaseComponent component;

    /**
     * Fade times are dropped here; the real packet keeps them.
     */
    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component, int fadeIn, int stay, int fadeOut) {
        this.action = action;
        this.component = component;
    }

    public enum EnumTitleAction {
        ACTIONBAR
    }
}
