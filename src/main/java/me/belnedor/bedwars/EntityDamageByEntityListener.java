/*
 * Adjusts entity-on-entity damage inside the game's world. It cancels hits between players of the
 * same team. It also cancels hits on a team's own golem by that team's player, arrow or fireball.
 * Explosion damage is scaled down to 70 percent. The checks run one after another without
 * returning early, so one event can pass through several of them.
 */
package me.belnedor.bedwars;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class EntityDamageByEntityListener implements Listener {

    Game game;

    public EntityDamageByEntityListener(Game game){

        this.game = game;

    }

    @EventHandler
    public void onEntityDamageEntity(EntityDamageByEntityEvent event){

        // The world is read from the victim's location. Events in other worlds are left unchanged.
        if (event.getEntity().getLocation().getWorld().equals(game.getWorld())) {

            if (event.getEntity().getType().equals(EntityType.PLAYER) && event.getDamager().getType().equals(EntityType.PLAYER)) {

                // Same team is decided by comparing the teams Game returns for victim and
                // attacker. Since equals is called on the victim's team, the victim needs a team
                // for this check.
                if (game.getPlayerTeam((Player) event.getEntity()).equals(game.getPlayerTeam((Player) event.getDamager()))) {

                    event.setCancelled(true);

                }

            }

            if (event.getEntity().getType().equals(EntityType.IRON_GOLEM) && event.getDamager().getType().equals(EntityType.PLAYER)) {

                // Scans every registered golem. The hit is cancelled only when the victim is that
                // golem and the attacker's team owns it.
                for (DreamDefender golem : game.getGolems()) {

                    if (event.getEntity().equals(golem.golem) && game.getPlayerTeam((Player) event.getDamager()).equals(golem.team)) {

                        event.setCancelled(true);

                    }

                }

            }

            if (event.getEntity().getType().equals(EntityType.IRON_GOLEM) && event.getDamager().getType().equals(EntityType.ARROW)) {

                for (DreamDefender golem : game.getGolems()) {

                    // For arrows, the owning team is taken from the projectile's shooter, cast to
                    // Player.
                    if (event.getEntity().equals(golem.golem) && game.getPlayerTeam((Player) ((Projectile) event.getDamager()).getShooter()).equals(golem.team)) {

                        event.setCancelled(true);

                    }

                }

            }

            if (event.getEntity().getType().equals(EntityType.IRON_GOLEM) && event.getDamager().getType().equals(EntityType.FIREBALL)) {

                for (DreamDefender golem : game.getGolems()) {

                    // Same rule as the arrow case, using the shooter of the fireball.
                    if (event.getEntity().equals(golem.golem) && game.getPlayerTeam((Player) ((Projectile) event.getDamager()).getShooter()).equals(golem.team)){

                        event.setCancelled(true);

                    }

                }

            }

            // Applies to any victim in the world, after the cancel checks. Example: a 10-point
            // explosion hit becomes 7.
            if (event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)) {

                event.setDamage(event.getDamage() * 0.7);

            }

        }

    }

}
