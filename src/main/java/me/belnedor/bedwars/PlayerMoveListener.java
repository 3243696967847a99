/*
 * Watches moves inside one game's world and treats each team's trap rectangle as that team's base.
 * An enemy entering a base is recorded once and triggers that team's trap. A team member inside
 * gets regeneration, and leaving removes both the effect and the enemy record.
 */
package me.belnedor.bedwars;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerMoveListener implements Listener {
    Game game;

    public PlayerMoveListener(Game game){
        this.game = game;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event){
        if(!event.getTo().getWorld().equals(game.getWorld()))
            return;
        // Moves that stay in the same block column are skipped; for example, x going from 10.2 to
        // 10.8 floors to 10 both times.
        if((Math.floor(event.getFrom().getX()) == Math.floor(event.getTo().getX())) && (Math.floor(event.getFrom().getZ()) == Math.floor(event.getTo().getZ())))
            return;
        for(GameTeam team : game.getTeams()){
            // The bounds are strict, so standing exactly on a min or max coordinate counts as
            // outside the base.
            if(event.getTo().getX() > team.getTrapMinCoord().getX() && event.getTo().getX() < team.getTrapMaxCoord().getX() && event.getTo().getZ() > team.getTrapMinCoord().getZ() && event.getTo().getZ() < team.getTrapMaxCoord().getZ()){
                //They are in there base
                if(!game.getPlayerTeam(event.getPlayer()).equals(team) && !team.getEnemiesInBase().contains(event.getPlayer())){
                    // Recording the player before activating the trap makes it fire once per entry
                    // rather than on every move.
                    team.getEnemiesInBase().add(event.getPlayer());
                    team.activateTrap(event.getPlayer());
                }
                // -1 means the team has no regeneration upgrade; enemies in the base get none.
                if(team.getRegenerationLevel() != -1 && game.getPlayerTeam(event.getPlayer()).equals(team)){
                    //Regen until out of base then remove
                    event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, Integer.MAX_VALUE, team.getRegenerationLevel(), true, false, true));
                }
                // The first base containing the player ends the scan, so later teams' else
                // branches are not reached.
                return;
            }else{
                // This runs for each earlier team whose base the player is not in, clearing the
                // effect before a matching base is found.
                event.getPlayer().removePotionEffect(PotionEffectType.REGENERATION);
                team.getEnemiesInBase().remove(event.getPlayer());
            }
        }
    }
}
