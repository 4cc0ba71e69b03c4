/*
 * Runs one round of the game. While WAITING it tracks joined players and starts a 20-second
 * countdown once two are present. startTimer then runs a one-second task: in PHASE1 it empties an
 * 11-layer slab of the arena every 60 seconds and raises the void height y; once y passes 255, a
 * five-minute PHASE2 countdown ends the round as a tie. checkPlayers is the shared decision point,
 * called from the constructor, the timer and GameListener. When one player remains after the
 * start, it announces the winner and schedules kicks, world deletion and a server restart five
 * seconds later.
 */
package org.norronex.TheFloorIsVoid.game;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_16_R2.IChatBaseComponent;
import net.minecraft.server.v1_16_R2.PacketPlayOutTitle;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.norronex.TheFloorIsVoid.TheFloorIsVoid;

public class Game {
    protected TheFloorIsVoid core;

    private final int phaseSwitch1 = 60;
    private int timer = 0;

    public GameState state;

    // Amount of players required
    private final int minimumPlayers = 2;

    /**
     * Current void height in a one-element array; it starts at 0 and rises by 10 after each clear,
     * and GameListener refuses block placement at or below it.
     */
    public final int[] y = new int[]{0};

    // Game timerTaskId
    private int timerTaskId = -1;

    /**
     * Counts players added while waiting; the alive figure on the scoreboard comes from
     * players.size() instead.
     */
    public int alivePlayerCount = 0;

    /**
     * -1 means no countdown is scheduled; checkPlayers relies on this to avoid scheduling a second
     * countdown.
     */
    private int countTaskId = -1;

    /**
     * Players still in the round; GameListener removes them when they would die or when they quit,
     * and a size of 1 after the start decides the winner.
     */
    public List<Player> players = new ArrayList<>();

    /**
     * Each online player is reset and added; checkPlayers runs per player so the countdown starts
     * as soon as the second one is added, and runs again after the loop so the waiting scoreboard
     * is drawn even with nobody online.
     */
    public Game(TheFloorIsVoid core) {
        this.core = core;
        this.state = GameState.WAITING;

        // Prepare players
        for (Player player: this.core.getServer().getOnlinePlayers()) {
            player.setGameMode(GameMode.SURVIVAL);
            player.teleport(this.core.getServer().getWorld(this.core.worldname).getSpawnLocation());
            player.setHealth(20);
            player.getInventory().clear();
            player.setFoodLevel(20);

            alivePlayerCount++;
            this.players.add(player);

            checkPlayers();
        }

        // Check if enough players are online
        checkPlayers();

        // Register game listener
        core.getServer().getPluginManager().registerEvents(new GameListener(this), core);
    }


    /**
     * Checks if conditions for starting and stopping the game are met
     */
    public void checkPlayers() {
        if (this.state.equals(GameState.WAITING)) {
            if (this.players.size() >= this.minimumPlayers) {
                // Guarded by the id so repeated joins never start parallel countdowns.
                if (this.countTaskId == -1) {
                    this.countTaskId = countDown();
                }
            } else {
                // Dropping below two players cancels the countdown and resets the id, so a later
                // join restarts it from 20.
                if (this.countTaskId != -1) {
                    this.core.getServer().getScheduler().cancelTask(this.countTaskId);

                    this.countTaskId = -1;
                }
            }

            List<String> strings = new ArrayList<>();
            strings.add(ChatColor.RED.toString() + " ");
            strings.add(ChatColor.GOLD.toString() + ChatColor.BOLD + "Waiting");
            // With one player waiting this line reads "1/2".
            strings.add(ChatColor.GOLD.toString() + this.players.size() + "/" + this.minimumPlayers);
            this.setScoreboard(ChatColor.GREEN.toString() + ChatColor.BOLD + "The Floor Is Void", strings);
        }

        // A sole survivor wins only during PHASE1 or PHASE2; an empty list triggers nothing here.
        if (!this.state.equals(GameState.END) && !this.state.equals(GameState.WAITING)) {
            if (this.players.size() == 1) {
                Player winner = this.players.get(0);

                // Show title that says who won
                for (Player p: this.core.getServer().getOnlinePlayers()) {
                    p.sendTitle(ChatColor.GOLD + winner.getName(), ChatColor.GOLD + "won", 5, 60, 5);
                }

                // The timer is cancelled before END is set so no further void or countdown ticks
                // run during the five-second end screen.
                this.core.getServer().getScheduler().cancelTask(this.timerTaskId);
                this.timerTaskId = -1;

                this.state = GameState.END;
                // The delay is in ticks: 20 * 5 = 100 ticks, five seconds at 20 ticks per second.
                this.stopGame(20 * 5);
            }
        }
    }

    /**
     * Schedules one delayed task on the main thread that kicks everyone, unloads and deletes the
     * arena folder, then restarts the server through the Spigot API.
     */
    private void stopGame(int time) {
        // Disconnect players
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (Player p: core.getServer().getOnlinePlayers()) {
                    p.kickPlayer(ChatColor.GREEN + "Game ended");
                }

                // Delete world
                World w = core.getServer().getWorld(core.worldname);
                // The folder is read from the World object before unloading, while the name still
                // resolves to a loaded world.
                File dir = w.getWorldFolder();
                core.getServer().unloadWorld(core.worldname, false);
                TheFloorIsVoid.deleteFolder(dir);

                // Restart server
                core.getServer().spigot().restart();
            }
        }; core.getServer().getScheduler().scheduleSyncDelayedTask(this.core, task, time);
    }


    /**
     * Force game to start
     */
    public void startGame() {
        // Outside WAITING this does nothing; during a countdown it cancels it, so forcestart skips
        // the remaining seconds.
        if (this.state.equals(GameState.WAITING)) {
            if (this.countTaskId != -1) {
                this.core.getServer().getScheduler().cancelTask(this.countTaskId);
            }
            this.startTimer();
        }
    }


    /**
     * Stops the game in case of a tie
     */
    private void stopTimer() {
        // Reached only when the PHASE2 countdown runs out with more than one player left, so the
        // round is a tie.
        this.core.getServer().getScheduler().cancelTask(this.timerTaskId);
        this.timerTaskId = -1;

        this.state = GameState.END;

        // Show tie title
        for (Player p: this.core.getServer().getOnlinePlayers()) {
            p.sendTitle(ChatColor.GOLD.toString() + ChatColor.BOLD + "tie", "", 5, 60, 5);
        }

        // Stop game
        this.stopGame(20 * 5);
    }


    /**
     * Starts a countdown to the moment when the timer actually starts
     * @return countdown task id
     */
    public int countDown() {
        // A one-element array so the anonymous Runnable can decrement it; locals it captures must
        // be effectively final.
        final int[] countdown = new int[] {20};

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The action-bar packet is built with server-internal classes of this CraftBukkit
                // build and sent through each player's connection, which is why players are cast
                // to CraftPlayer.
                PacketPlayOutTitle packet = new PacketPlayOutTitle(
                        PacketPlayOutTitle.EnumTitleAction.ACTIONBAR,
                        IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + Integer.toString(countdown[0]) + "\", \"color\":\"green\"}"),
                        0,
                        20 * 2,
                        20
                );

                for (Player p: players) {
                    ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
                    p.playNote(p.getLocation(), Instrument.PIANO, Note.natural(0, Note.Tone.F));
                }

                // The first run shows 20 and the 21st run, 20 seconds later, shows 0; the task
                // then cancels itself through countTaskId and starts the timer.
                if (countdown[0] == 0) {
                    core.getServer().getScheduler().cancelTask(countTaskId);
                    startTimer();
                }

                countdown[0]--;
            }
        };

        // No delay, then a period of 20 ticks, so one run per second.
        return this.core.getServer().getScheduler().scheduleSyncRepeatingTask(this.core, task, 0, 20);
    }


    /**
     * Start the game timer
     */
    public void startTimer() {
        // Start phase one
        this.state = GameState.PHASE1;

        // Check players
        checkPlayers();

        // The state and time arrays let the anonymous task change them; state[0] follows the phase
        // only inside the task, and the task never writes this.state.
        GameState[] state = new GameState[] {this.state};
        // time starts at 1, so the first clear happens on the 60th run, 60 seconds after the
        // start.
        int[] time = new int[] {1};

        World world = this.core.getServer().getWorld(this.core.worldname);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Start the event
                if (y[0] < 256) {
                    // Send scoreboard
                    List<String> strings = new ArrayList<>();
                    strings.add(ChatColor.RED.toString() + " ");
                    strings.add(ChatColor.GOLD.toString() + ChatColor.BOLD + "Alive");
                    strings.add(ChatColor.GOLD.toString() + players.size());
                    strings.add(ChatColor.BLACK.toString() + " ");
                    strings.add(ChatColor.GREEN.toString() + ChatColor.BOLD + "Void Y");
                    strings.add(ChatColor.GREEN + Integer.toString(y[0]));
                    setScoreboard(ChatColor.GREEN.toString() + ChatColor.BOLD + "The Floor Is Void", strings);

                    // Example: at time 1 this is 59; at time 60 it is 60, the same run that clears
                    // a slab.
                    int timeUntil = 60 - (time[0] % 60);
                    PacketPlayOutTitle packet = new PacketPlayOutTitle(
                            PacketPlayOutTitle.EnumTitleAction.ACTIONBAR,
                            IChatBaseComponent.ChatSerializer.a(
                                    "{\"text\":\"Time until next void: " + Integer.toString(timeUntil) + "\", \"color\": \"green\"}"
                            ),
                            0,
                            20 * 2,
                            20 / 2);
                    for (Player p: players) {
                        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);

                        // Notes play in the last nine seconds before a clear, when time % 60 is 51
                        // to 59.
                        if (timeUntil < 10) {
                            p.playNote(p.getLocation(), Instrument.PIANO, Note.natural(0, Note.Tone.F));
                        }
                    }

                    if ((time[0] % 60) == 0) {
                        // With y[0] = 0 this empties layers 0 to 10; the next clear empties 10 to
                        // 20. After 26 clears y[0] is 260, which ends PHASE1.
                        clear(world.getSpawnLocation(), y[0], 10);
                        y[0] += 10;
                    }

                    time[0]++;
                } else {
                    // Start phase 2
                    if (time[0] != 60 * 5) {
                        // The first PHASE2 run resets time to 0 so the end countdown starts from
                        // 5:00.
                        if (state[0] == GameState.PHASE1) {
                            // The first tick of phase 2 resets time, so the five minute end
                            // countdown starts from 5:00.
                            time[0] = 0;
                            state[0] = GameState.PHASE2;
                        }

                        // Example: time 0 gives 0 minutes remainder 0 and 5 minutes, shown as
                        // 5:00; time 299 shows 0:01, and time 300 takes the tie branch.
                        int seconds = (60 * 5 - time[0]) % 60;
                        int minutes = (60 * 5 - time[0]) / 60;
                        DecimalFormat f = new DecimalFormat("00");
                        String secondsFormatted = f.format(seconds);

                        PacketPlayOutTitle packet = new PacketPlayOutTitle(
                                PacketPlayOutTitle.EnumTitleAction.ACTIONBAR,
                                IChatBaseComponent.ChatSerializer.a("{\"text\":\"Time until end: " + Integer.toString(minutes) + ":" + secondsFormatted + "\", \"color\": \"green\"}"),
                                0,
                                20 * 2,
                                20 / 2
                        );

                        for (Player p: players) {
                            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
                        }

                        time[0]++;
                    } else {
                        stopTimer();
                    }
                }
            }
        };

        // The id is stored so checkPlayers and stopTimer can cancel this task.
        this.timerTaskId = core.getServer().getScheduler().scheduleSyncRepeatingTask(
                this.core,
                task,
                0,
                20
        );
    }

    /**
     * Update scoreboard
     * @param title scoreboard title
     * @param strings strings to display
     */
    public void setScoreboard(String title, List<String> strings) {
        // Create a new scoreboard
        Scoreboard sb = core.getServer().getScoreboardManager().getNewScoreboard();
        // A fresh scoreboard is built on every call, so lines left over from the previous call
        // disappear.
        Objective obj = sb.registerNewObjective("void", "dummy", title);

        obj.setDisplaySlot(DisplaySlot.SIDEBAR);

        // Set scores
        for (int i = strings.size() - 1; i >= 0; i--) {
            // The first string gets the highest score and shows at the top; with three strings the
            // scores are 2, 1, 0. Entries are keyed by their text, which is why the blank lines
            // use different colour codes.
            Score score = obj.getScore(strings.get(strings.size() - i - 1));
            score.setScore(i);
        }

        // Set scoreboard for online players
        for (Player player: core.getServer().getOnlinePlayers()) {
            player.setScoreboard(sb);
        }
    }

    public void clear(Location at, int y, int yNumber) {
        // The square runs from 38 below to 37 above spawn on x and z, which is 76 blocks each way;
        // with spawn x = 0 it covers x = -38 to 37.
        int sx = at.getBlockX() - 38;
        int sz = at.getBlockZ() - 38;
        World world = at.getWorld();

        // The upper bound is inclusive, so yNumber = 10 empties 11 layers.
        for (int currentY = y; currentY <= y + yNumber; currentY++) {
            for (int x = sx; x <= at.getBlockX() + 37; x++) {
                for (int z = sz; z <= at.getBlockZ() + 37; z++) {
                    Block b = world.getBlockAt(x, currentY, z);
                    b.setType(Material.AIR);
                }
            }
        }
    }

    public void finish() {
    }
}
