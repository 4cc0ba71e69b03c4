// Stand-in for the Minecraft server, not the server.
package org.bukkit.event.player;

import org.bukkit.event.Event;

/**
 * Fired before a player joins; a player whose result is not ALLOWED is refused with the kick message.
 */
public class AsyncPlayerPreLoginEvent extends Event {
    private Result result = Result.ALLOWED;
    private String kickMessage = "";

    public Result getLoginResult() { return result; }

    public String getKickMessage() { return kickMessage; }

    public void setKickMessage(String kickMessage) { this.kickMessage = kickMessage; }

    public void allow() { this.result = Result.ALLOWED; }

    public void disallow(Result result, String message) {
        this.result = result;
        this.kickMessage = message;
    }

    /**
     * Only two results here, while Bukkit also has full, banned and whitelist kicks.
     */
    public enum Result {
        ALLOWED,
        KICK_OTHER
    }
}
