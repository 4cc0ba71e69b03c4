/*
 * Feeds server events into the shared Game. While WAITING it resets joining players, adds them to
 * players and asks Game to re-check the start conditions. During play a hit that would kill a
 * player instead turns them into a spectator and removes them from players, and quitting also
 * removes them. Block changes and damage are cancelled in WAITING and END, hunger is always off,
 * and logins are refused once the game has left WAITING.
 */
package org.norronex.TheFloorIsVoid.game;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class GameListener implements Listener {
    private final Game game;

    public GameListener(Game game) {
        this.game = game;
    }

    @EventHandler
    public void onPlayerConnect(PlayerJoinEvent event) {
        if (this.game.state.equals(GameState.WAITING)) {
            // Prepare player
            event.getPlayer().teleport(game.core.getServer().getWorld(game.core.worldname).getSpawnLocation());
            event.setJoinMessage(ChatColor.GOLD + event.getPlayer().getName() + ChatColor.GREEN + " joined the game!");

            event.getPlayer().setGameMode(GameMode.SURVIVAL);

            game.alivePlayerCount++;
            game.players.add(event.getPlayer());
            // Runs right after the add so the waiting scoreboard shows the new count and a second
            // player starts the countdown.
            game.checkPlayers();

            event.getPlayer().setHealth(20);
            event.getPlayer().getInventory().clear();
            event.getPlayer().setFoodLevel(20);

            // Update player visibility
            Player p = event.getPlayer();
            // Each online player and the newcomer are shown to each other in both directions.
            for (Player k : p.getServer().getOnlinePlayers()) {
                k.showPlayer(this.game.core, p);
                p.showPlayer(this.game.core, k);
            }
        }
    }

    @EventHandler
    public void onPlayerHunger(FoodLevelChangeEvent event) {
        // Food level never changes, so nobody starves or regenerates through hunger.
        event.setCancelled(true);
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        // Update player visibility
        Player p = event.getPlayer();
        // Any teleport re-shows the player and every online player to each other both ways.
        for (Player k : p.getServer().getOnlinePlayers()) {
            k.showPlayer(this.game.core, p);
            p.showPlayer(this.game.core, k);
        }

    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // Example: with y[0] = 10, any placement at Y 10 or lower is refused; only this check
        // sends a message.
        if (event.getBlock().getLocation().getBlockY() <= this.game.y[0]) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(ChatColor.RED + "Can't place blocks in the void");
        }

        if (game.state.equals(GameState.WAITING) || game.state.equals(GameState.END)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (game.state == GameState.END || game.state == GameState.WAITING) {
            event.setCancelled(true);
        } else {
            Entity entity = event.getEntity();

            if (entity instanceof Player) {
                Player player = (Player) entity;
                // getFinalDamage is the damage after armour and other reductions, so health 4
                // against damage 5 counts as lethal.
                double damage = event.getFinalDamage();

                if (player.getHealth() <= damage) {
                    // The lethal hit is cancelled, so the player never dies and instead watches as
                    // a spectator from the world spawn.
                    event.setCancelled(true);

                    player.setGameMode(GameMode.SPECTATOR);

                    // Teleport player to the world spawn
                    player.teleport(player.getWorld().getSpawnLocation());

                    // Remove Player from players list
                    game.players.remove(player);
                    // A removal can leave one player, which ends the round with a winner.
                    game.checkPlayers();
                } else {
                    // Non-lethal hits are explicitly let through during play.
                    event.setCancelled(false);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        event.setQuitMessage(ChatColor.GREEN + player.getName() + " left the game!");

        // Removing a player who is not in the list changes nothing; checkPlayers still refreshes
        // the waiting scoreboard or checks for a winner.
        this.game.players.remove(player);
        this.game.checkPlayers();
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (game.state.equals(GameState.WAITING) || game.state.equals(GameState.END)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onLogin(AsyncPlayerPreLoginEvent event) {
        // Runs off the main thread before the player joins and only reads the current state.
        if (this.game.state.equals(GameState.WAITING)) {
            event.allow();
        } else {
            event.setKickMessage(ChatColor.RED + "Game is already happening");
            // The same message is set as kick message and passed to disallow with KICK_OTHER.
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, ChatColor.RED + "Game is already happening");
        }
    }
}
