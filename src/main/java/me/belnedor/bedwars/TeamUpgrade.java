/*
 * Runs the team-upgrade shop. Each instance spawns a fixed, invulnerable villager at a team's
 * location, while the static methods build the chest menus and carry out purchases. menu reads the
 * team's current levels, its generator tier and its trap queue to mark tiers as UNLOCKED and to
 * show queued traps, and traps opens the trap sub-menu. buyUpgrade and buyTrap check the player's
 * inventory, remove the price from matching stacks and then change the team's state, which the
 * next call to menu shows. customItem is the shared helper that names, describes and optionally
 * enchants every icon.
 */
package me.belnedor.bedwars;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class TeamUpgrade
{
    LazyLocation location;
    Villager villager;

    /**
     * Icon for each trap in the queue display of menu. The materials match the ones traps uses for
     * the same trap, so a queued trap looks like its shop entry. All four Traps values have an
     * entry, so get returns a material for any queued trap.
     */
    static HashMap<Traps, Material> trapItemMap = new HashMap<>();

    static
    {
        trapItemMap.put(Traps.ITS_A_TRAP, Material.TRIPWIRE_HOOK);
        trapItemMap.put(Traps.COUNTER_OFFENSIVE_TRAP, Material.FEATHER);
        trapItemMap.put(Traps.ALARM_TRAP, Material.REDSTONE_TORCH);
        trapItemMap.put(Traps.MINING_FATIGUE_TRAP, Material.IRON_PICKAXE);
    }

    /**
     * Spawns the shopkeeper villager as soon as the object is created, so each new instance adds
     * one more entity to the world at location. It is made invulnerable, non-collidable and unable
     * to pick up items, so players cannot kill it, push it or feed it.
     */
    TeamUpgrade(LazyLocation location)
    {
        this.location = location;

        // The cast holds because spawnEntity is asked for EntityType.VILLAGER.
        this.villager = (Villager)location.getWorld().spawnEntity(location.toLocation(), EntityType.VILLAGER);
        villager.setCustomName(ChatColor.AQUA + "TEAM UPGRADES");
        villager.setCustomNameVisible(true);
        villager.addPotionEffect(Utils.slowness);
        villager.setCanPickupItems(false);
        villager.setInvulnerable(true);
        villager.setCollidable(false);
    }

    /**
     * Builds a fresh 54-slot menu on every call, so the lore always reflects the team's state at
     * the moment of opening; nothing is kept between calls.
     */
    public static void menu(Player player, GameTeam team)
    {
        ArrayList<String> swordLore = new ArrayList<>();
        swordLore.add(ChatColor.GRAY + "Your team permanently gains");
        swordLore.add(ChatColor.GRAY + "Sharpness I on all swords");
        swordLore.add("");
        swordLore.add(ChatColor.GRAY + "Cost: " + ChatColor.AQUA + "8 Diamonds");
        swordLore.add("");
        // Any nonzero sword level counts as bought, since there is a single sword tier.
        if (team.getSwordEnchantLevel() != 0)
        {
            swordLore.add(ChatColor.GREEN + "UNLOCKED");
        }

        ArrayList<String> armorLore = new ArrayList<>();
        armorLore.add(ChatColor.GRAY + "Your team permanently gains");
        armorLore.add(ChatColor.GRAY + "Protection on all armor pieces");
        armorLore.add("");
        armorLore.add(ChatColor.GRAY + "Tier 1: Protection I, " + ChatColor.AQUA + "5 Diamonds");
        armorLore.add(ChatColor.GRAY + "Tier 2: Protection II, " + ChatColor.AQUA + "10 Diamonds");
        armorLore.add(ChatColor.GRAY + "Tier 3: Protection III, " + ChatColor.AQUA + "20 Diamonds");
        armorLore.add(ChatColor.GRAY + "Tier 4: Protection IV, " + ChatColor.AQUA + "30 Diamonds");
        armorLore.add("");
        // Lore indexes 3 to 6 are the four tier lines added above, and each branch overwrites the
        // tiers up to the current armor level. For example, level 2 rewrites indexes 3 and 4 and
        // leaves tiers 3 and 4 showing their diamond price. Level 0 matches no branch and leaves
        // all prices shown.
        if (team.getArmorEnchantLevel() == 4)
        {
            armorLore.set(3, ChatColor.GRAY + "Tier 1: Protection I, " + ChatColor.GREEN + "UNLOCKED");
            armorLore.set(4, ChatColor.GRAY + "Tier 2: Protection II, " + ChatColor.GREEN + "UNLOCKED");
            armorLore.set(5, ChatColor.GRAY + "Tier 3: Protection III, " + ChatColor.GREEN + "UNLOCKED");
            armorLore.set(6, ChatColor.GRAY + "Tier 4: Protection IV, " + ChatColor.GREEN + "UNLOCKED");
        }
        else if (team.getArmorEnchantLevel() == 3)
        {
            armorLore.set(3, ChatColor.GRAY + "Tier 1: Protection I, " + ChatColor.GREEN + "UNLOCKED");
            armorLore.set(4, ChatColor.GRAY + "Tier 2: Protection II, " + ChatColor.GREEN + "UNLOCKED");
            armorLore.set(5, ChatColor.GRAY + "Tier 3: Protection III, " + ChatColor.GREEN + "UNLOCKED");

        }
        else if (team.getArmorEnchantLevel() == 2)
        {
            armorLore.set(3, ChatColor.GRAY + "Tier 1: Protection I, " + ChatColor.GREEN + "UNLOCKED");
            armorLore.set(4, ChatColor.GRAY + "Tier 2: Protection II, " + ChatColor.GREEN + "UNLOCKED");

        }
        else if (team.getArmorEnchantLevel() == 1)
        {
            armorLore.set(3, ChatColor.GRAY + "Tier 1: Protection I, " + ChatColor.GREEN + "UNLOCKED");
        }

        ArrayList<String> hasteLore = new ArrayList<>();
        hasteLore.add(ChatColor.GRAY + "All players on your team");
        hasteLore.add(ChatColor.GRAY + "permanently gain Haste");
        hasteLore.add("");
        hasteLore.add(ChatColor.GRAY + "Tier 1: Haste I, " + ChatColor.AQUA + "4 Diamonds");
        hasteLore.add(ChatColor.GRAY + "Tier 2: Haste II, " + ChatColor.AQUA + "6 Diamonds");
        hasteLore.add("");
        // The haste level is the amplifier that buyUpgrade gives to FAST_DIGGING, where 0 means
        // Haste I. So level 0 unlocks tier 1 and level 1 unlocks both, while any value below 0
        // leaves both prices shown.
        if (team.getHasteLevel() == 1)
        {
            hasteLore.set(3, ChatColor.GRAY + "Tier 1: Haste I, " + ChatColor.GREEN + "UNLOCKED");
            hasteLore.set(4, ChatColor.GRAY + "Tier 2: Haste II, " + ChatColor.GREEN + "UNLOCKED");
        }
        else if (team.getHasteLevel() == 0)
        {
            hasteLore.set(3, ChatColor.GRAY + "Tier 1: Haste I, " + ChatColor.GREEN + "UNLOCKED");
        }

        ArrayList<String> furnaceLore = new ArrayList<>();
        furnaceLore.add(ChatColor.GRAY + "Upgrade resource spawning");
        furnaceLore.add(ChatColor.GRAY + "on your island");
        furnaceLore.add("");
        furnaceLore.add(ChatColor.GRAY + "Tier 1: +50% Resources, " + ChatColor.AQUA + "4 Diamonds");
        furnaceLore.add(ChatColor.GRAY + "Tier 2: +100% Resources, " + ChatColor.AQUA + "8 Diamonds");
        furnaceLore.add(ChatColor.GRAY + "Tier 3: Spawn Emeralds, " + ChatColor.AQUA + "12 Diamonds");
        furnaceLore.add("");
        // The team's generator is looked up by team name. Tiers 1 to 3 each unlock the matching
        // lore lines at indexes 3 to 5, and any other tier leaves all three priced.
        if (team.getGame().getGenerators().get(team.getName()).getTier() == 3)
        {
            furnaceLore.set(3, ChatColor.GRAY + "Tier 1: +50% Resources, " + ChatColor.GREEN + "UNLOCKED");
            furnaceLore.set(4, ChatColor.GRAY + "Tier 2: +100% Resources, " + ChatColor.GREEN + "UNLOCKED");
            furnaceLore.set(5, ChatColor.GRAY + "Tier 3: Spawn Emeralds, " + ChatColor.GREEN + "UNLOCKED");
        }
        else if (team.getGame().getGenerators().get(team.getName()).getTier() == 2)
        {
            furnaceLore.set(3, ChatColor.GRAY + "Tier 1: +50% Resources, " + ChatColor.GREEN + "UNLOCKED");
            furnaceLore.set(4, ChatColor.GRAY + "Tier 2: +100% Resources, " + ChatColor.GREEN + "UNLOCKED");
        }
        else if (team.getGame().getGenerators().get(team.getName()).getTier() == 1)
        {
            furnaceLore.set(3, ChatColor.GRAY + "Tier 1: +50% Resources, " + ChatColor.GREEN + "UNLOCKED");
        }

        ArrayList<String> beaconLore = new ArrayList<>();
        beaconLore.add(ChatColor.GRAY + "Creates a Regeneration field");
        beaconLore.add(ChatColor.GRAY + "around your base");
        beaconLore.add("");
        beaconLore.add(ChatColor.GRAY + "Cost: " + ChatColor.AQUA + "3 Diamonds");
        beaconLore.add("");
        // A value of -1 marks a heal pool that has not been bought; buyUpgrade sets it to 1.
        if (team.getRegenerationLevel() != -1)
        {
            beaconLore.add(ChatColor.GREEN + "UNLOCKED");
        }

        ArrayList<String> leatherLore = new ArrayList<>();
        leatherLore.add(ChatColor.GRAY + "Purchased traps will be");
        leatherLore.add(ChatColor.GRAY + "queued bellow");
        leatherLore.add("");
        leatherLore.add(ChatColor.YELLOW + "Click to Browse");
        leatherLore.add("");

        // 54 slots is six rows of nine. The upgrade icons sit in slots 10 to 14 of the second row
        // and the trap browser in slot 16. A row of panes across the third row (slots 18 to 26)
        // separates them from the trap queue in slots 30 to 32.
        Inventory menu = Bukkit.createInventory(null, 54, "Upgrades and Traps");

        menu.setItem(10,
            customItem(Material.IRON_SWORD, ChatColor.YELLOW + "Sharpened Swords", swordLore, 1, null, null, 0));
        menu.setItem(11,
            customItem(Material.IRON_CHESTPLATE, ChatColor.YELLOW + "Reinforced Armor", armorLore, 1, null, null, 0));
        menu.setItem(12,
            customItem(Material.GOLDEN_PICKAXE, ChatColor.YELLOW + "Maniac Miner", hasteLore, 1, null, null, 0));
        menu.setItem(13,
            customItem(Material.FURNACE, ChatColor.YELLOW + "Improved Forge", furnaceLore, 1, null, null, 0));
        menu.setItem(14, customItem(Material.BEACON, ChatColor.YELLOW + "Heal Pool", beaconLore, 1, null, null, 0));

        menu.setItem(16, customItem(Material.LEATHER, ChatColor.YELLOW + "Buy a Trap", leatherLore, 1, null, null, 0));

        menu.setItem(18, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
        menu.setItem(19, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
        menu.setItem(20, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
        menu.setItem(21, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
        menu.setItem(22, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
        menu.setItem(23, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
        menu.setItem(24, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
        menu.setItem(25, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
        menu.setItem(26, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

        // Placeholders for the three queue slots. The stack sizes 1, 2 and 3 show the queue
        // position, and each placeholder is replaced below when the team has a trap at that index.
        menu.setItem(30,
            customItem(Material.GRAY_STAINED_GLASS, ChatColor.YELLOW + "Trap Queue Item #1", null, 1, null, null, 0));
        menu.setItem(31,
            customItem(Material.GRAY_STAINED_GLASS, ChatColor.YELLOW + "Trap Queue Item #2", null, 2, null, null, 0));
        menu.setItem(32,
            customItem(Material.GRAY_STAINED_GLASS, ChatColor.YELLOW + "Trap Queue Item #3", null, 3, null, null, 0));

        // Only the first three queued traps are shown, and trapItemMap turns each one into its
        // icon.
        if (team.getTraps().size() > 0)
        {
            menu.setItem(30,
                customItem(trapItemMap.get(team.getTraps().get(0)), ChatColor.YELLOW + "Trap Queue Item #1", null, 1,
                    null, null, 0));
        }
        if (team.getTraps().size() > 1)
        {
            menu.setItem(31,
                customItem(trapItemMap.get(team.getTraps().get(1)), ChatColor.YELLOW + "Trap Queue Item #2", null, 2,
                    null, null, 0));
        }
        if (team.getTraps().size() > 2)
        {
            menu.setItem(32,
                customItem(trapItemMap.get(team.getTraps().get(2)), ChatColor.YELLOW + "Trap Queue Item #3", null, 3,
                    null, null, 0));
        }

        player.openInventory(menu);
    }

    /**
     * Opens a 27-slot sub-menu that reads no team state, so every player sees the same entries.
     * The icons in slots 10 to 13 use the same materials as trapItemMap, and slot 22 holds the Go
     * Back arrow.
     */
    public static void traps(Player player)
    {
        ArrayList<String> hookLore = new ArrayList<>();
        hookLore.add(ChatColor.GRAY + "Inflicts Blindness and Slowness");
        hookLore.add(ChatColor.GRAY + "for 8 seconds");
        hookLore.add("");
        hookLore.add(ChatColor.GRAY + "Cost: " + ChatColor.AQUA + "1 Diamond");
        hookLore.add("");

        ArrayList<String> featherLore = new ArrayList<>();
        featherLore.add(ChatColor.GRAY + "Grants Absorbtion and Speed II");
        featherLore.add(ChatColor.GRAY + "to your team for 20 seconds");
        featherLore.add("");
        featherLore.add(ChatColor.GRAY + "Cost: " + ChatColor.AQUA + "1 Diamond");
        featherLore.add("");

        ArrayList<String> torchLore = new ArrayList<>();
        torchLore.add(ChatColor.GRAY + "Reveals invisible players");
        torchLore.add(ChatColor.GRAY + "enetering your base");
        torchLore.add("");
        torchLore.add(ChatColor.GRAY + "Cost: " + ChatColor.AQUA + "1 Diamond");
        torchLore.add("");

        ArrayList<String> pickaxeLore = new ArrayList<>();
        pickaxeLore.add(ChatColor.GRAY + "Inflict Mining Fatigue");
        pickaxeLore.add(ChatColor.GRAY + "for 10 seconds");
        pickaxeLore.add("");
        pickaxeLore.add(ChatColor.GRAY + "Cost: " + ChatColor.AQUA + "1 Diamond");
        pickaxeLore.add("");

        Inventory menu = Bukkit.createInventory(null, 27, "Queue a Trap");

        menu.setItem(10, customItem(Material.TRIPWIRE_HOOK, ChatColor.YELLOW + "It's a trap!", hookLore, 1, null, null, 0));
        menu.setItem(11, customItem(Material.FEATHER, ChatColor.YELLOW + "Counter-Offensive Trap", featherLore, 1, null,
            null, 0));
        menu.setItem(12, customItem(Material.REDSTONE_TORCH, ChatColor.YELLOW + "Alarm Trap", torchLore, 1, null, null, 0));
        menu.setItem(13,
            customItem(Material.IRON_PICKAXE, ChatColor.YELLOW + "Miner Fatigue Trap", pickaxeLore, 1, null, null,
                0));

        menu.setItem(22, customItem(Material.ARROW, ChatColor.YELLOW + "Go Back", null, 1, null, null, 0));

        player.openInventory(menu);
    }

    /**
     * Returns false and changes nothing when the player holds fewer than price items of priceUnit.
     * Otherwise it removes the price, applies upgrade to the team and returns true. Payment is
     * taken before the switch, so every upgrade case runs after the items are gone.
     */
    public static boolean buyUpgrade(Player player, Material priceUnit, int price, GameTeam team,
            Upgrades upgrade)
    {
        if (player.getInventory().containsAtLeast(new ItemStack(priceUnit), price))
        {
            // take the price from the player's stacks until it is fully paid
            int priceToPay = price;
            // Walks the stacks in inventory order and takes as much as each one can give. Example:
            // a price of 10 with stacks of 6 and 8 sets the first stack to 0 and leaves priceToPay
            // at 4, then sets the second stack to 4 and priceToPay to 0, which ends the loop. The
            // containsAtLeast check above ensures the full price is reached.
            for (ItemStack invItem : player.getInventory().getContents())
            {
                // Empty slots come back as null, so they are skipped along with stacks of other
                // materials.
                if (invItem == null || !invItem.getType().equals(priceUnit))
                {
                    continue;
                }
                int preAmount = invItem.getAmount();
                int newAmount = Math.max(0, preAmount - priceToPay);
                priceToPay = Math.max(0, priceToPay - preAmount);
                invItem.setAmount(newAmount);
                if (priceToPay == 0)
                {
                    break;
                }
            }
            // Each case first records the new level on the team and then pushes it onto the items
            // or effects of alive players only.
            switch (upgrade)
            {
                case SHARPENED_SWORDS:
                    team.setSwordEnchantLevel(1);
                    for (Player teamPlayer : team.getAlivePlayers())
                    {
                        // Iterating the inventory covers all of its slots. Matching the _SWORD
                        // suffix of the material name catches every sword material without listing
                        // them. The true flag lets addEnchant ignore level limits, and the meta
                        // must be set back on the item for the enchant to take effect.
                        for (ItemStack swordItem : teamPlayer.getInventory())
                        {
                            if (swordItem == null || !swordItem.getType().name().endsWith("_SWORD"))
                            {
                                continue;
                            }
                            ItemMeta swordMeta = swordItem.getItemMeta();
                            swordMeta.addEnchant(Enchantment.DAMAGE_ALL, team.getSwordEnchantLevel(), true);
                            swordItem.setItemMeta(swordMeta);
                        }
                    }
                    break;
                case REINFORCED_ARMOR:
                    // Caps the armor level at 4, the highest tier listed in the menu.
                    if (team.getArmorEnchantLevel() < 4)
                    {
                        team.setArmorEnchantLevel(1 + team.getArmorEnchantLevel());
                    }
                    for (Player teamPlayer : team.getAlivePlayers())
                    {
                        // The armor contents come from the four armor slots; empty ones are
                        // skipped.
                        for (ItemStack armorItem : teamPlayer.getInventory()
                                .getArmorContents())
                        {
                            if (armorItem == null)
                            {
                                continue;
                            }
                            ItemMeta armorMeta = armorItem.getItemMeta();
                            // Adding the enchant again with the new level replaces the earlier
                            // Protection level on each piece.
                            armorMeta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL,
                                    team.getArmorEnchantLevel(), true);
                            armorItem.setItemMeta(armorMeta);
                        }
                    }
                    break;
                case MANIAC_MINER:
                    // Caps the amplifier at 1, which is Haste II.
                    if (team.getHasteLevel() < 1)
                    {
                        team.setHasteLevel(team.getHasteLevel() + 1);
                    }
                    for (Player teamPlayer : team.getAlivePlayers())
                    {
                        // Integer.MAX_VALUE keeps the effect for the rest of the game. The
                        // arguments make it ambient, hide its particles and show its icon. The
                        // trailing true forces it over the existing haste effect so that the
                        // higher amplifier applies.
                        teamPlayer.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING,
                                Integer.MAX_VALUE, team.getHasteLevel(), true, false, true), true);
                    }
                    break;
                case HEAL_POOL:
                    team.setRegenerationLevel(1);
                    break;
                case IMPROVED_FORGE:
                    // The generator map is keyed by team name, the same lookup that menu uses to
                    // read the tier.
                    team.getGame().getGenerators().get(team.getName()).tierUp();
                    break;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Every trap costs one diamond.
     */
    public static boolean buyTrap(Player player, GameTeam team, Traps trap)
    {
        if (player.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 1))
        {
            // The trap is queued before payment. When addTrap refuses it, the player keeps the
            // diamond and the method returns false.
            if (!team.addTrap(trap))
            {
                return false;
            }
            int priceToPay = 1;
            // This is the same stack-draining loop as in buyUpgrade with a price of 1, so it stops
            // at the first diamond stack.
            for (ItemStack invItem : player.getInventory().getContents())
            {
                if (invItem == null || !invItem.getType().equals(Material.DIAMOND))
                {
                    continue;
                }
                int preAmount = invItem.getAmount();
                int newAmount = Math.max(0, preAmount - priceToPay);
                priceToPay = Math.max(0, priceToPay - preAmount);
                invItem.setAmount(newAmount);
                if (priceToPay == 0)
                {
                    break;
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Builds an icon with a display name and lore; a null lore sets no lore lines. enchant is only
     * added when it is not null. dv is passed as the data value of the stack, and every caller
     * here passes null.
     */
    public static ItemStack customItem(Material material, String name, ArrayList<String> lore, int quantity, Byte dv,
            Enchantment enchant, int enchantLevel)
    {
        // The damage value is fixed at 0.
        ItemStack item = new ItemStack(material, quantity, (short)0, dv);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(name);
        itemMeta.setLore(lore);
        if (enchant != null)
        {
            itemMeta.addEnchant(enchant, enchantLevel, true);
        }
        item.setItemMeta(itemMeta);
        return item;
    }

    /**
     * Selects which branch of buyUpgrade runs.
     */
    public static enum Upgrades
    {
        SHARPENED_SWORDS, REINFORCED_ARMOR, MANIAC_MINER, HEAL_POOL, IMPROVED_FORGE;
    }

    /**
     * Keys of trapItemMap and the values that buyTrap passes to GameTeam.addTrap.
     */
    public static enum Traps
    {
        ITS_A_TRAP, COUNTER_OFFENSIVE_TRAP, ALARM_TRAP, MINING_FATIGUE_TRAP;
    }
}
