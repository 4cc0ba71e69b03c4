// Stand-in for the Minecraft server, not the server.
package org.bukkit;

public class Note {
    private final int octave;
    private final Tone tone;

    private Note(int octave, Tone tone) {
        this.octave = octave;
        this.tone = tone;
    }

    public static Note natural(int octave, Tone tone) {
        // No octave range check here, unlike Bukkit.
        return new Note(octave, tone);
    }

    @Override
    public String toString() {
        return tone + Integer.toString(octave);
    }

    public enum Tone {
        F
    }
}
