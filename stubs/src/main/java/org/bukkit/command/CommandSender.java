// Stand-in for the Minecraft server, not the server.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    default void sendMessage(String[] messages) {
        for (String message: messages) {
            sendMessage(message);
        }
    }

    boolean hasPermission(String permission);

    boolean isOp();
}
