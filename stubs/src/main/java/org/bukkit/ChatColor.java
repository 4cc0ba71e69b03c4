// Stand-in for the Minecraft server, not the server.
package org.bukkit;

public enum ChatColor {
    /**
     * Only five of Bukkit's colour and format codes.
     */
    BLACK('0'), GOLD('6'), GREEN('a'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
