// Stand-in for the Minecraft server, not the server.
package net.minecraft.server.v1_16_R2;

import com.google.gson.JsonParser;

public class IChatBaseComponent {
    final String text;

    private IChatBaseComponent(String text) {
        this.text = text;
    }

    public static class ChatSerializer {
        /** Reads a chat component from its JSON; only its text is kept. */
        public static IChatBaseComponent a(String json) {
            return new IChatBaseComponent(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
        }
    }
}
