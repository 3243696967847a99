// Stand-in for the Bukkit API (stubs/): a player. What it is sent and shown is kept in received(), for the host's console
// and the tests.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements CommandSender {
    private final String name;
    private boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest = new Inventory(27, "Ender Chest");
    private InventoryView openView;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private GameMode gameMode = GameMode.SURVIVAL;
    private final List<String> received = new ArrayList<>();
    private final Spigot spigot = new Spigot();

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Operators have every permission; others those that a plugin.yml declares with default true. */
    @Override
    public boolean hasPermission(String permission) {
        // Bukkit denies operators a permission declared with default false; here operators get
        // every permission.
        return op || Bukkit.getServer().isPermissionDefault(permission);
    }

    @Override
    public void sendMessage(String message) {
        received.add("message: " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        received.add(title == null && subtitle == null ? "title cleared"
                : "title: " + (title == null ? "" : title) + " / " + (subtitle == null ? "" : subtitle));
    }

    public void resetTitle() {
        received.add("title cleared");
    }

    /** Stand-in only: each line this player was sent or shown, in order. */
    public List<String> received() {
        return received;
    }

    /**
     * Does nothing here; Bukkit plays the sound to this player alone.
     */
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
    }

    public boolean performCommand(String line) {
        return Bukkit.getServer().dispatchCommand(this, line);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public PlayerInventory getEquipment() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        received.add("menu: " + inventory.getTitle());
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    /** The open menu's view, or the player's own inventory when none is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(this, inventory);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /** Launches the projectile from the player's eyes, with the player as its shooter. */
    public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
        Location eyes = getLocation().add(0, 1.62, 0);
        Projectile projectile = (Projectile) getWorld().spawnEntity(eyes, EntityType.valueOf(type.getSimpleName().toUpperCase()));
        projectile.setShooter(this);
        return type.cast(projectile);
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            received.add("message: " + BaseComponent.toPlainText(components));
        }

        /** Brings a dead player back with full health, where the player is. */
        public void respawn() {
            // Heals even a living player. Bukkit acts only on a dead one and moves it to its
            // respawn point.
            setHealth(getMaxHealth());
        }
    }
}
