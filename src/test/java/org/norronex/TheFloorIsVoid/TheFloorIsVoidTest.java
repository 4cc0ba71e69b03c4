/*
 * Drives the plugin end to end: each test gets a fresh Server in its own temporary folder, whose
 * constructor creates the world and enables the plugin, and a Console that turns typed lines into
 * joins, commands, events and ticks. Everything players and the console receive is captured as
 * printed lines. Tests assert on that text, on the plugin's Game fields state, players and y, and
 * on worlds and blocks. A few tests write game().y[0] directly to jump ahead in a round.
 */
package org.norronex.TheFloorIsVoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.regex.Pattern;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.craftbukkit.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.norronex.TheFloorIsVoid.game.Game;
import org.norronex.TheFloorIsVoid.game.GameState;

/**
 * Plays rounds on the stand-in server, which loads the plugin through its plugin.yml, by typing
 * lines into its console.
 */
class TheFloorIsVoidTest {
    /**
     * JUnit supplies a new empty directory for each test, so world folders never carry over from
     * one test to the next.
     */
    @TempDir
    File folder;

    /**
     * Collects every line that Server.print writes, with colour codes already stripped, for run to
     * return.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private Console console;

    @BeforeEach
    void startServer() {
        server = new Server(folder, new PrintStream(out, true));
        console = new Console(server);
    }

    /** Types the lines into the console and returns what they printed. */
    private String run(String... lines) {
        // Clearing first makes the result hold only what these lines printed, not the output of
        // earlier setup calls.
        out.reset();
        for (String line: lines) {
            console.run(line);
        }
        return out.toString();
    }

    private static int count(String text, String part) {
        // Quoting makes the part literal, and limit -1 keeps empty pieces at both ends, so n
        // matches give n + 1 pieces; for example "x;y;" split on ";" gives "x", "y" and "", a
        // count of 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    private TheFloorIsVoid plugin() { return (TheFloorIsVoid) server.getPlugin(); }

    private Game game() { return plugin().getGame(); }

    /**
     * Looks the world up by the plugin's worldname on each call, so after a reload it returns the
     * new round world.
     */
    private World world() { return server.getWorld(plugin().worldname); }

    @Test
    void enableReplacesTheWorldsWithARoundWorld() {
        World world = world();
        // The Server constructor made a folder for "world"; enabling the plugin is expected to
        // remove it and leave the round world as the only loaded world.
        assertFalse(new File(folder, "world").exists());
        assertEquals(Collections.singletonList(world), server.getWorlds());
        assertFalse(world.canGenerateStructures());
        WorldBorder border = world.getWorldBorder();
        assertEquals(world.getSpawnLocation().getBlockX(), border.getCenter().getBlockX());
        assertEquals(world.getSpawnLocation().getBlockZ(), border.getCenter().getBlockZ());
        assertEquals(75, border.getSize());
        assertEquals(0, border.getWarningDistance());
        assertTrue(world.getPVP());
        assertFalse(world.isAutoSave());
    }

    @Test
    void lobbyAddsPlayersAndStartsTheCountdownAtTwo() {
        // Forty ticks with a single player print no action bar, so no countdown runs with fewer
        // than two players.
        String joined = run("join a", "tick 40");
        assertTrue(joined.contains("a sidebar: The Floor Is Void |   | Waiting | 1/2\na joined the game!"));
        assertFalse(joined.contains("actionbar"));
        // The sidebar shows the lobby as 2/2, and the very next tick puts the first countdown
        // value, 20, on a's action bar.
        assertTrue(run("join b", "tick 1").contains("b sidebar: The Floor Is Void |   | Waiting | 2/2\nb joined the game!\na actionbar: 20"));
        Player a = server.getPlayer("a");
        Player b = server.getPlayer("b");
        assertEquals(GameMode.SURVIVAL, b.getGameMode());
        assertTrue(a.canSee(b) && b.canSee(a));
    }

    @Test
    void countdownIsCancelledWhenTheLobbyDropsBelowTwo() {
        run("join a", "join b", "tick 1");
        // Four hundred ticks, twenty seconds at twenty ticks a second, would have finished a
        // countdown that kept running, so the state must still be WAITING.
        String after = run("quit b", "tick 400");
        assertTrue(after.contains("a sidebar: The Floor Is Void |   | Waiting | 1/2"));
        assertFalse(after.contains("actionbar"));
        assertEquals(GameState.WAITING, game().state);
    }

    @Test
    void countdownShowsEachSecondThenStartsPhaseOne() {
        assertTrue(run("join a", "join b", "tick 1").contains("a actionbar: 20\na note: PIANO F0\nb actionbar: 20"));
        // After the first reading of 20, the next 400 ticks show twenty more readings, 19 down to
        // 0, each with one note, and then phase one begins.
        String countdown = run("tick 400");
        assertEquals(20, count(countdown, "a actionbar: "));
        assertEquals(20, count(countdown, "a note: "));
        assertTrue(countdown.contains("a actionbar: 0\n"));
        assertEquals(GameState.PHASE1, game().state);
    }

    @Test
    void voidCommandNeedsPermissionAndAnArgument() {
        run("join a", "join b");
        assertEquals("", run("a /void forcestart"));
        assertEquals(GameState.WAITING, game().state);
        // With no argument, the console gets "invalid" and then both usage lines, in that order.
        assertEquals("CONSOLE chat: invalid\nCONSOLE chat: /void forcestart\nCONSOLE chat: /void reload\n", run("/void"));
        assertTrue(run("op a", "a /void forcestart").contains("a chat: Started game"));
        assertEquals(GameState.PHASE1, game().state);
    }

    @Test
    void reloadTellsEveryoneAndStartsAFreshRound() {
        run("join a");
        World old = world();
        String reload = run("/void reload");
        assertTrue(reload.startsWith("CONSOLE chat: Reloading server\na chat: An admin is reloading the server\n"));
        assertFalse(old.getWorldFolder().exists());
        assertNotSame(old, world());
        assertSame(world(), server.getPlayer("a").getWorld());
        assertEquals(1, game().players.size());
    }

    @Test
    void tabCompletesOnlyTheFirstArgument() {
        assertEquals("tab: forcestart reload\n", run("tab /void"));
        // Only the first argument completes; a second argument prints an empty result, whether the
        // completer returns null or an empty list.
        assertEquals("tab: \n", run("tab /void reload x"));
    }

    @Test
    void phaseOneShowsTheTimerOncePerPlayerAndRaisesTheVoidEachMinute() {
        run("join a", "join b", "join c", "/void forcestart");
        String second = run("tick 1");
        assertEquals(1, count(second, "a actionbar: Time until next void: 59"));
        assertTrue(second.contains("a sidebar: The Floor Is Void |   | Alive | 3 |   | Void Y | 0"));
        // The 59 timer lines and 9 notes in these 1180 ticks, and the y[0] of 10 afterwards, mark
        // the first rise of the void.
        String minute = run("tick 1180");
        assertEquals(59, count(minute, "b actionbar: Time until next void: "));
        assertEquals(9, count(minute, "b note: "));
        assertEquals(10, game().y[0]);
        World world = world();
        // Blocks at y 0 and y 10 within the span from -38 to 37 are expected to be air, while x 38
        // and y 11 stay stone, so the rise clears up to y 10 and only inside that span.
        assertEquals(Material.AIR, world.getBlockAt(-38, 0, -38).getType());
        assertEquals(Material.AIR, world.getBlockAt(37, 10, 37).getType());
        assertEquals(Material.STONE, world.getBlockAt(38, 0, 0).getType());
        assertEquals(Material.STONE, world.getBlockAt(0, 11, 0).getType());
    }

    @Test
    void endTimerRunningOutIsATieThatEndsTheRound() {
        run("join a", "join b", "/void forcestart");
        // Pushing the void to 256 skips the rise phases, so the first tick already shows the
        // five-minute end timer.
        game().y[0] = 256;
        assertTrue(run("tick 1").contains("a actionbar: Time until end: 5:00"));
        // 20 ticks a second times 60 times 5 is 6000 ticks, the full length of the end timer.
        String end = run("tick " + 20 * 60 * 5);
        assertTrue(end.contains("b actionbar: Time until end: 0:01\na title: tie | \nb title: tie | \n"));
        assertEquals(GameState.END, game().state);
        File round = world().getWorldFolder();
        // Every player is kicked with "Game ended" within 100 ticks; after that, the round folder
        // is gone and the server has stopped.
        assertTrue(run("tick 100").contains("a kick: Game ended\na left the game!\nb kick: Game ended"));
        assertFalse(round.exists());
        assertFalse(server.isRunning());
    }

    @Test
    void aLethalHitMakesASpectatorAndTheLastPlayerWins() {
        run("join a", "join b", "/void forcestart", "damage a 5");
        Player a = server.getPlayer("a");
        assertEquals(15, a.getHealth());
        // At 15 health, a hit of 15 would be lethal. Instead, a becomes a spectator, keeps 15
        // health and leaves the player list, so b, the last one left, wins.
        assertTrue(run("damage a 15").contains("a title: b | won\nb title: b | won"));
        assertEquals(GameMode.SPECTATOR, a.getGameMode());
        assertEquals(15, a.getHealth());
        assertFalse(game().players.contains(a));
        assertEquals(GameState.END, game().state);
        // The kick arrives on exactly the 100th tick after the win.
        assertFalse(run("tick 99").contains("kick"));
        assertTrue(run("tick 1").contains("b kick: Game ended"));
    }

    @Test
    void blocksAndDamageAreRefusedWhileWaitingAndAfterTheEnd() {
        run("join a");
        // The first pass checks WAITING; the force start at its end leaves a lone winner, so the
        // second pass checks END.
        for (GameState state: new GameState[] {GameState.WAITING, GameState.END}) {
            assertEquals(state, game().state);
            run("place a 0 70 0", "break a 0 63 0", "damage a 5");
            // In the flat world, y 70 is air and y 63 is stone, so unchanged blocks and full
            // health show that all three events were refused.
            assertEquals(Material.AIR, world().getBlockAt(0, 70, 0).getType());
            assertEquals(Material.STONE, world().getBlockAt(0, 63, 0).getType());
            assertEquals(20, server.getPlayer("a").getHealth());
            // Alone, a wins at once
            run("/void forcestart");
        }
    }

    @Test
    void placingIsRefusedUpToTheVoidAndHungerAlways() {
        run("join a", "join b", "/void forcestart");
        // With the void at 70, a place at 70 is refused with a message and one at 71 goes through.
        // Breaking below still works, and hunger is always cancelled.
        game().y[0] = 70;
        assertTrue(run("place a 0 70 0").contains("a chat: Can't place blocks in the void"));
        run("place a 0 71 0", "break a 0 63 0", "hunger a");
        World world = world();
        assertEquals(Material.AIR, world.getBlockAt(0, 70, 0).getType());
        assertEquals(Material.STONE, world.getBlockAt(0, 71, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 63, 0).getType());
        assertEquals(20, server.getPlayer("a").getFoodLevel());
    }

    @Test
    void aLateLoginIsRefusedAndAQuitCanLeaveAWinner() {
        run("join a", "join b", "/void forcestart");
        assertTrue(run("join c").contains("c kick: Game is already happening"));
        assertNull(server.getPlayer("c"));
        // b quitting leaves a alone, and the win title reaches both players before b's leave line.
        assertTrue(run("quit b").contains("a title: a | won\nb title: a | won\nb left the game!"));
    }

    @Test
    void disableDeletesTheRoundWorld() {
        File round = world().getWorldFolder();
        assertTrue(round.exists());
        run("stop");
        assertFalse(round.exists());
    }
}
