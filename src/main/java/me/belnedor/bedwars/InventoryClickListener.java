/*
 * Turns inventory clicks made inside the game's world into shop and team-upgrade actions. Each
 * click first has armor-slot moves cancelled, then the view title picks one menu block. Inside
 * that block the raw slot either opens another menu through Shop or TeamUpgrade, or attempts a
 * purchase priced in iron, gold, emeralds or diamonds. Item enchantments, block colours and
 * upgrade prices come from the clicker's team, fetched from the shared Game on each use. Every
 * recognised menu block cancels the click afterwards, so menu icons stay where they are.
 */
package me.belnedor.bedwars;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InventoryClickListener implements Listener {
    /**
     * The game is kept for every lookup the handler makes: its world gates all clicks, its teams
     * give colours and upgrade levels, and its generators give the forge tier.
     */
    public InventoryClickListener(Game game) {
        this.game = game;
    }

    /**
     * The title blocks are separate if statements rather than an else-if chain; because the titles
     * all differ, at most one of them runs per click. A click whose title matches none of them is
     * left alone apart from the armor check.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks from anyone outside the game's world skip everything below, so inventories with
        // the same titles in other worlds behave normally.
        if (event.getWhoClicked().getWorld().equals(game.getWorld())) {
            // Armor slots are locked in any view, menu or not, so players cannot take off or swap
            // the armor they bought. This is the only rule applied to inventories that are not
            // shop menus.
            if (event.getSlotType().equals(InventoryType.SlotType.ARMOR)) {
                event.setCancelled(true);
            }

            // Menus are recognised only by exact title text, so a title that differs by case or by
            // a colour code matches no block and the click goes through.
            if (event.getView().getTitle().equals("Quick Buy")) {
                // getWhoClicked returns a HumanEntity; the cast assumes the clicker is a Player.
                Player p = (Player) event.getWhoClicked();

                // getRawSlot is the index within the whole view, the menu first, so a click in the
                // player's own inventory below matches no case. Slots 1 to 7 in the top row
                // switch to another category. Slots 19 and up are items for sale. Any other slot
                // does nothing, but the click is still cancelled.
                switch (event.getRawSlot()) {
                    case 1:
                        Shop.blocks(p);
                        break;
                    case 2:
                        Shop.melee(p);
                        break;
                    case 3:
                        Shop.armor(p);
                        break;
                    case 4:
                        Shop.tools(p);
                        break;
                    case 5:
                        Shop.ranged(p);
                        break;
                    case 6:
                        Shop.potions(p);
                        break;
                    case 7:
                        Shop.utility(p);
                        break;
                    case 19:
                        // Wool takes the team colour upper-cased plus _WOOL; a colour of "red"
                        // gives RED_WOOL, so the team colour must form a real material name.
                        // Sixteen wool cost 4 iron, and a false result from buyItem gets the
                        // can't-afford message.
                        if (!Shop.buyItem(p, new ItemStack(Material.getMaterial(game.getPlayerTeam(p).getColor().toUpperCase() + "_WOOL"), 16), Material.IRON_INGOT, 4))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 20:
                        // The stone sword carries Sharpness at the team's sword level. Unlike the
                        // Melee menu, this passes the enchantment even when that level is 0.
                        if (!Shop.buyItem(p, Shop.customItem(Material.STONE_SWORD, null, null, 1, null, Enchantment.DAMAGE_ALL, game.getPlayerTeam(p).getSwordEnchantLevel()), Material.IRON_INGOT, 10))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 21:
                        // buyArmor takes boots and leggings as a pair for a single price, 40 iron
                        // here. Both pieces get Protection at the team's armor level.
                        if (!Shop.buyArmor(p, Shop.customItem(Material.CHAINMAIL_BOOTS, null, null, 1, null, Enchantment.PROTECTION_ENVIRONMENTAL, game.getPlayerTeam(p).getArmorEnchantLevel()), Shop.customItem(Material.CHAINMAIL_LEGGINGS, null, null, 1, null, Enchantment.PROTECTION_ENVIRONMENTAL, game.getPlayerTeam(p).getArmorEnchantLevel()), Material.IRON_INGOT, 40))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 22:
                        // The pickaxe here always has Efficiency I, not tied to any team upgrade,
                        // and matches slot 19 of the Tools menu at 10 iron.
                        if (!Shop.buyItem(p, Shop.customItem(Material.WOODEN_PICKAXE, null, null, 1, null, Enchantment.DIG_SPEED, 1), Material.IRON_INGOT, 10))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 23:
                        if (!Shop.buyItem(p, new ItemStack(Material.BOW), Material.GOLD_INGOT, 12))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 24:
                        // The potion is built by hand: the meta is fetched, edited and written
                        // back with setItemMeta, because getItemMeta hands out a copy and edits to
                        // that copy alone do not reach the stack.
                        ItemStack speed = new ItemStack(Material.POTION, 1);
                        PotionMeta sMeta = (PotionMeta) speed.getItemMeta();
                        // Duration is in ticks: 15 * 60 = 900 ticks, which at 20 ticks a second is
                        // the 45 seconds in the name. Amplifier 1 means level II. The two flags
                        // make the effect ambient and hide its particles, and the final true lets
                        // it replace an existing speed effect on the item.
                        sMeta.addCustomEffect(new PotionEffect(PotionEffectType.SPEED, 15 * 60, 1, true, false), true);
                        sMeta.setDisplayName("Speed II Potion (45 Seconds)");
                        speed.setItemMeta(sMeta);
                        if (!Shop.buyItem(p, speed, Material.EMERALD, 1))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 25:
                        // TNT and the other plain stacks use new ItemStack directly; the
                        // one-argument form holds a single item.
                        if (!Shop.buyItem(p, new ItemStack(Material.TNT), Material.GOLD_INGOT, 8))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 28:
                        // Terracotta follows the wool rule: team colour plus _TERRACOTTA, 16
                        // blocks for 12 iron.
                        if (!Shop.buyItem(p, new ItemStack(Material.getMaterial(game.getPlayerTeam(p).getColor().toUpperCase() + "_TERRACOTTA"), 16), Material.IRON_INGOT, 12))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 29:
                        // Same iron sword as Melee slot 20, with the team's Sharpness level, at 7
                        // gold.
                        if (!Shop.buyItem(p, Shop.customItem(Material.IRON_SWORD, null, null, 1, null, Enchantment.DAMAGE_ALL, game.getPlayerTeam(p).getSwordEnchantLevel()), Material.GOLD_INGOT, 7))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 30:
                        // Iron boots and leggings together for 12 gold, each with Protection at
                        // the team's armor level.
                        if (!Shop.buyArmor(p, Shop.customItem(Material.IRON_BOOTS, null, null, 1, null, Enchantment.PROTECTION_ENVIRONMENTAL, game.getPlayerTeam(p).getArmorEnchantLevel()), Shop.customItem(Material.IRON_LEGGINGS, null, null, 1, null, Enchantment.PROTECTION_ENVIRONMENTAL, game.getPlayerTeam(p).getArmorEnchantLevel()), Material.GOLD_INGOT, 12))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 31:
                        if (!Shop.buyItem(p, new ItemStack(Material.SHEARS), Material.IRON_INGOT, 20))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 32:
                        // Eight arrows for 2 gold, the same offer as Ranged slot 19.
                        if (!Shop.buyItem(p, new ItemStack(Material.ARROW, 8), Material.GOLD_INGOT, 2))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 33:
                        ItemStack invis = new ItemStack(Material.POTION, 1);
                        PotionMeta iMeta = (PotionMeta) invis.getItemMeta();
                        // 10 * 60 = 600 ticks, which is 30 seconds; amplifier 0 is level I. It
                        // costs 2 emeralds.
                        iMeta.addCustomEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 10 * 60, 0, true, false), true);
                        iMeta.setDisplayName("Invisibility Potion (30 Seconds)");
                        invis.setItemMeta(iMeta);
                        if (!Shop.buyItem(p, invis, Material.EMERALD, 2))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 34:
                        if (!Shop.buyItem(p, new ItemStack(Material.WATER_BUCKET), Material.GOLD_INGOT, 6))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                }

                // Cancelling after the switch covers every slot, including empty ones and the
                // player's own inventory below, so nothing can be moved while this menu is open.
                event.setCancelled(true);
            }

            if (event.getView().getTitle().equals("Blocks")) {
                Player p = (Player) event.getWhoClicked();

                // Across all menus the top-row slots keep one meaning: 0 Quick Buy, 1 Blocks, 2
                // Melee, 3 Armor, 4 Tools, 5 Ranged, 6 Potions, 7 Utility. Each menu leaves out
                // its own slot, here 1, so clicking the current category does nothing.
                switch (event.getRawSlot()) {
                    case 0:
                        Shop.quickBuy(p);
                        break;
                    case 2:
                        Shop.melee(p);
                        break;
                    case 3:
                        Shop.armor(p);
                        break;
                    case 4:
                        Shop.tools(p);
                        break;
                    case 5:
                        Shop.ranged(p);
                        break;
                    case 6:
                        Shop.potions(p);
                        break;
                    case 7:
                        Shop.utility(p);
                        break;
                    case 19:
                        // Wool, terracotta and glass all build their material name from the team
                        // colour, as in Quick Buy. Glass comes in stacks of 4 for 12 iron.
                        if (!Shop.buyItem(p, new ItemStack(Material.getMaterial(game.getPlayerTeam(p).getColor().toUpperCase() + "_WOOL"), 16), Material.IRON_INGOT, 4))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 20:
                        if (!Shop.buyItem(p, new ItemStack(Material.getMaterial(game.getPlayerTeam(p).getColor().toUpperCase() + "_TERRACOTTA"), 16), Material.IRON_INGOT, 12))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 21:
                        if (!Shop.buyItem(p, new ItemStack(Material.getMaterial(game.getPlayerTeam(p).getColor().toUpperCase() + "_STAINED_GLASS"), 4), Material.IRON_INGOT, 12))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 22:
                        // Twelve end stone cost 24 iron, 16 ladders 4 iron, 16 oak planks 4 gold
                        // and 4 obsidian 4 emeralds. In each call the third argument names the
                        // currency and the fourth the amount.
                        if (!Shop.buyItem(p, new ItemStack(Material.END_STONE, 12), Material.IRON_INGOT, 24))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 23:
                        if (!Shop.buyItem(p, new ItemStack(Material.LADDER, 16), Material.IRON_INGOT, 4))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 24:
                        if (!Shop.buyItem(p, new ItemStack(Material.OAK_PLANKS, 16), Material.GOLD_INGOT, 4))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 25:
                        if (!Shop.buyItem(p, new ItemStack(Material.OBSIDIAN, 4), Material.EMERALD, 4))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                }

                event.setCancelled(true);
            }

            if (event.getView().getTitle().equals("Melee")) {
                Player p = (Player) event.getWhoClicked();
                // The enchantment is chosen once per click, before the switch: null while the
                // team's sword level is 0, Sharpness otherwise. The level itself is passed
                // alongside, so a team at level 2 gives Sharpness with 2 as the level argument.
                Enchantment enchantment;

                if (game.getPlayerTeam(p).getSwordEnchantLevel() == 0) {
                    enchantment = null;
                }
                else {
                    enchantment = Enchantment.DAMAGE_ALL;
                }

                switch (event.getRawSlot()) {
                    case 0:
                        Shop.quickBuy(p);
                        break;
                    case 1:
                        Shop.blocks(p);
                        break;
                    case 3:
                        Shop.armor(p);
                        break;
                    case 4:
                        Shop.tools(p);
                        break;
                    case 5:
                        Shop.ranged(p);
                        break;
                    case 6:
                        Shop.potions(p);
                        break;
                    case 7:
                        Shop.utility(p);
                        break;
                    case 19:
                        // All three swords share the team enchantment. Prices step through the
                        // currencies: 10 iron, then 7 gold, then 3 emeralds.
                        if (!Shop.buyItem(p, Shop.customItem(Material.STONE_SWORD, null, null, 1, null, enchantment, game.getPlayerTeam(p).getSwordEnchantLevel()), Material.IRON_INGOT, 10))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 20:
                        if (!Shop.buyItem(p, Shop.customItem(Material.IRON_SWORD, null, null, 1, null, enchantment, game.getPlayerTeam(p).getSwordEnchantLevel()), Material.GOLD_INGOT, 7))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 21:
                        if (!Shop.buyItem(p, Shop.customItem(Material.DIAMOND_SWORD, null, null, 1, null, enchantment, game.getPlayerTeam(p).getSwordEnchantLevel()), Material.EMERALD, 3))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 22:
                        if (!Shop.buyItem(p, Shop.customItem(Material.STICK, null, null, 1, null, Enchantment.KNOCKBACK, 1), Material.GOLD_INGOT, 5))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                }

                event.setCancelled(true);
            }

            if (event.getView().getTitle().equals("Armor")) {
                Player p = (Player) event.getWhoClicked();
                Enchantment enchantment;

                // Same choice as in Melee, made here for Protection and the team's armor level. It
                // feeds both pieces of every armor pair below.
                if (game.getPlayerTeam(p).getArmorEnchantLevel() == 0) {
                    enchantment = null;
                }
                else {
                    enchantment = Enchantment.PROTECTION_ENVIRONMENTAL;
                }

                switch (event.getRawSlot()) {
                    case 0:
                        Shop.quickBuy(p);
                        break;
                    case 1:
                        Shop.blocks(p);
                        break;
                    case 2:
                        Shop.melee(p);
                        break;
                    case 4:
                        Shop.tools(p);
                        break;
                    case 5:
                        Shop.ranged(p);
                        break;
                    case 6:
                        Shop.potions(p);
                        break;
                    case 7:
                        Shop.utility(p);
                        break;
                    case 19:
                        // Chainmail costs 40 iron, iron 12 gold and diamond 6 emeralds. Each case
                        // buys boots and leggings together through buyArmor.
                        if (!Shop.buyArmor(p, Shop.customItem(Material.CHAINMAIL_BOOTS, null, null, 1, null, enchantment, game.getPlayerTeam(p).getArmorEnchantLevel()), Shop.customItem(Material.CHAINMAIL_LEGGINGS, null, null, 1, null, enchantment, game.getPlayerTeam(p).getArmorEnchantLevel()), Material.IRON_INGOT, 40))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 20:
                        if (!Shop.buyArmor(p, Shop.customItem(Material.IRON_BOOTS, null, null, 1, null, enchantment, game.getPlayerTeam(p).getArmorEnchantLevel()), Shop.customItem(Material.IRON_LEGGINGS, null, null, 1, null, enchantment, game.getPlayerTeam(p).getArmorEnchantLevel()), Material.GOLD_INGOT, 12))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 21:
                        if (!Shop.buyArmor(p, Shop.customItem(Material.DIAMOND_BOOTS, null, null, 1, null, enchantment, game.getPlayerTeam(p).getArmorEnchantLevel()), Shop.customItem(Material.DIAMOND_LEGGINGS, null, null, 1, null, enchantment, game.getPlayerTeam(p).getArmorEnchantLevel()), Material.EMERALD, 6))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                }

                event.setCancelled(true);
            }

            if (event.getView().getTitle().equals("Tools")) {
                Player p = (Player) event.getWhoClicked();

                switch (event.getRawSlot()) {
                    case 0:
                        Shop.quickBuy(p);
                        break;
                    case 1:
                        Shop.blocks(p);
                        break;
                    case 2:
                        Shop.melee(p);
                        break;
                    case 3:
                        Shop.armor(p);
                        break;
                    case 5:
                        Shop.ranged(p);
                        break;
                    case 6:
                        Shop.potions(p);
                        break;
                    case 7:
                        Shop.utility(p);
                        break;
                    case 19:
                        // Tool enchantments are fixed by tier, not by team upgrades: wooden
                        // Efficiency I, iron II, golden and diamond III.
                        if (!Shop.buyItem(p, Shop.customItem(Material.WOODEN_PICKAXE, null, null, 1, null, Enchantment.DIG_SPEED, 1), Material.IRON_INGOT, 10))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 20:
                        if (!Shop.buyItem(p, Shop.customItem(Material.IRON_PICKAXE, null, null, 1, null, Enchantment.DIG_SPEED, 2), Material.IRON_INGOT, 10))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 21:
                        if (!Shop.buyItem(p, Shop.customItem(Material.GOLDEN_PICKAXE, null, null, 1, null, Enchantment.DIG_SPEED, 3), Material.GOLD_INGOT, 3))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 22:
                        if (!Shop.buyItem(p, Shop.customItem(Material.DIAMOND_PICKAXE, null, null, 1, null, Enchantment.DIG_SPEED, 3), Material.GOLD_INGOT, 6))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 28:
                        // Axes follow the same pattern: wooden and stone get I, iron II and
                        // diamond III. The first two cost iron and the rest gold.
                        if (!Shop.buyItem(p, Shop.customItem(Material.WOODEN_AXE, null, null, 1, null, Enchantment.DIG_SPEED, 1), Material.IRON_INGOT, 10))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 29:
                        if (!Shop.buyItem(p, Shop.customItem(Material.STONE_AXE, null, null, 1, null, Enchantment.DIG_SPEED, 1), Material.IRON_INGOT, 10))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 30:
                        if (!Shop.buyItem(p, Shop.customItem(Material.IRON_AXE, null, null, 1, null, Enchantment.DIG_SPEED, 2), Material.GOLD_INGOT, 3))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 31:
                        if (!Shop.buyItem(p, Shop.customItem(Material.DIAMOND_AXE, null, null, 1, null, Enchantment.DIG_SPEED, 3), Material.GOLD_INGOT, 6))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 37:
                        // Shears go through customItem with a null enchantment and level 0, while
                        // Quick Buy builds a plain stack; both cost 20 iron.
                        if (!Shop.buyItem(p, Shop.customItem(Material.SHEARS, null, null, 1, null, null, 0), Material.IRON_INGOT, 20))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                }

                event.setCancelled(true);
            }

            if (event.getView().getTitle().equals("Ranged")) {
                Player p = (Player) event.getWhoClicked();

                switch (event.getRawSlot()) {
                    case 0:
                        Shop.quickBuy(p);
                        break;
                    case 1:
                        Shop.blocks(p);
                        break;
                    case 2:
                        Shop.melee(p);
                        break;
                    case 3:
                        Shop.armor(p);
                        break;
                    case 4:
                        Shop.tools(p);
                        break;
                    case 6:
                        Shop.potions(p);
                        break;
                    case 7:
                        Shop.utility(p);
                        break;
                    case 19:
                        // Eight arrows per purchase for 2 gold.
                        if (!Shop.buyItem(p, new ItemStack(Material.ARROW, 8), Material.GOLD_INGOT, 2))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 20:
                        if (!Shop.buyItem(p, new ItemStack(Material.BOW, 1), Material.GOLD_INGOT, 12))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 21:
                        // Two enchanted bows at 24 gold each: this one with Power I, the next with
                        // Punch I. The plain bow above costs 12.
                        if (!Shop.buyItem(p, Shop.customItem(Material.BOW, null, null, 1, null, Enchantment.ARROW_DAMAGE, 1), Material.GOLD_INGOT, 24))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 22:
                        if (!Shop.buyItem(p, Shop.customItem(Material.BOW, null, null, 1, null, Enchantment.ARROW_KNOCKBACK, 1), Material.GOLD_INGOT, 24))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                }

                event.setCancelled(true);
            }

            if (event.getView().getTitle().equals("Utility")) {
                Player p = (Player) event.getWhoClicked();

                switch (event.getRawSlot()) {
                    case 0:
                        Shop.quickBuy(p);
                        break;
                    case 1:
                        Shop.blocks(p);
                        break;
                    case 2:
                        Shop.melee(p);
                        break;
                    case 3:
                        Shop.armor(p);
                        break;
                    case 4:
                        Shop.tools(p);
                        break;
                    case 5:
                        Shop.ranged(p);
                        break;
                    case 6:
                        Shop.potions(p);
                        break;
                    case 19:
                        // One golden apple for 3 gold.
                        if (!Shop.buyItem(p, new ItemStack(Material.GOLDEN_APPLE, 1), Material.GOLD_INGOT, 3))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 20:
                        // The string argument to customItem is the only thing in this listener
                        // that sets the snowball, spawn egg, fire charge, egg and milk bucket
                        // apart from plain items.
                        if (!Shop.buyItem(p, Shop.customItem(Material.SNOWBALL, "Bedbug", null, 1, null, null, 0), Material.IRON_INGOT, 40))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 21:
                        // At 120 iron this is the highest iron price in these menus.
                        if (!Shop.buyItem(p, Shop.customItem(Material.GHAST_SPAWN_EGG, "Dream Defender", null, 1, null, null, 0), Material.IRON_INGOT, 120))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 22:
                        if (!Shop.buyItem(p, Shop.customItem(Material.FIRE_CHARGE, "Fireball", null, 1, null, null, 0), Material.IRON_INGOT, 40))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 23:
                        if (!Shop.buyItem(p, new ItemStack(Material.TNT, 1), Material.GOLD_INGOT, 8))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 24:
                        // An ender pearl costs 4 emeralds; the water bucket below costs 6 gold, as
                        // in Quick Buy.
                        if (!Shop.buyItem(p, new ItemStack(Material.ENDER_PEARL, 1), Material.EMERALD, 4))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 25:
                        if (!Shop.buyItem(p, new ItemStack(Material.WATER_BUCKET, 1), Material.GOLD_INGOT, 6))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 28:
                        if (!Shop.buyItem(p, Shop.customItem(Material.EGG, "Bridge Egg", null, 1, null, null, 0), Material.EMERALD, 1))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 29:
                        if (!Shop.buyItem(p, Shop.customItem(Material.MILK_BUCKET, "Magic Milk", null, 1, null, null, 0), Material.GOLD_INGOT, 4))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 30:
                        // Four sponges for 6 gold.
                        if (!Shop.buyItem(p, new ItemStack(Material.SPONGE, 4), Material.GOLD_INGOT, 6))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                }

                event.setCancelled(true);
            }

            if (event.getView().getTitle().equals("Potions")) {
                Player p = (Player) event.getWhoClicked();

                switch (event.getRawSlot()) {
                    case 0:
                        Shop.quickBuy(p);
                        break;
                    case 1:
                        Shop.blocks(p);
                        break;
                    case 2:
                        Shop.melee(p);
                        break;
                    case 3:
                        Shop.armor(p);
                        break;
                    case 4:
                        Shop.tools(p);
                        break;
                    case 5:
                        Shop.ranged(p);
                        break;
                    case 7:
                        Shop.utility(p);
                        break;
                    case 19:
                        // Identical to the Quick Buy speed potion: 900 ticks, amplifier 1, one
                        // emerald.
                        ItemStack speed = new ItemStack(Material.POTION, 1);
                        PotionMeta sMeta = (PotionMeta) speed.getItemMeta();
                        sMeta.addCustomEffect(new PotionEffect(PotionEffectType.SPEED, 15 * 60, 1, true, false), true);
                        sMeta.setDisplayName("Speed II Potion (45 Seconds)");
                        speed.setItemMeta(sMeta);
                        if (!Shop.buyItem(p, speed, Material.EMERALD, 1))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 20:
                        ItemStack jump = new ItemStack(Material.POTION, 1);
                        PotionMeta jMeta = (PotionMeta) jump.getItemMeta();
                        // Amplifier 4 is level V, for the same 900 ticks, or 45 seconds, at one
                        // emerald.
                        jMeta.addCustomEffect(new PotionEffect(PotionEffectType.JUMP, 15 * 60, 4, true, false), true);
                        jMeta.setDisplayName("Jummp V Potion (45 Seconds)");
                        jump.setItemMeta(jMeta);
                        if (!Shop.buyItem(p, jump, Material.EMERALD, 1))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                    case 21:
                        ItemStack invis = new ItemStack(Material.POTION, 1);
                        PotionMeta iMeta = (PotionMeta) invis.getItemMeta();
                        // As in Quick Buy: 600 ticks, amplifier 0, 2 emeralds.
                        iMeta.addCustomEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 10 * 60, 0, true, false), true);
                        iMeta.setDisplayName("Invisibility Potion (30 Seconds)");
                        invis.setItemMeta(iMeta);
                        if (!Shop.buyItem(p, invis, Material.EMERALD, 2))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        break;
                }

                event.setCancelled(true);
            }

            // Team upgrades are paid in diamonds and bought against the clicker's team. Every
            // purchase slot closes the inventory afterwards, whether or not the purchase
            // succeeded, so the player must reopen the menu to buy again. Slot 16 instead opens
            // the trap menu.
            if (event.getView().getTitle().equals("Upgrades and Traps")) {
                Player p = (Player) event.getWhoClicked();
                // The three costs are declared here but only set inside the case that uses them.
                int armorCost;
                int hasteCost;
                int forgeCost;

                switch (event.getRawSlot()) {
                    case 10:
                        // Sharpened swords cost a flat 8 diamonds. buyUpgrade is given the team so
                        // the upgrade is recorded against it.
                        if (!TeamUpgrade.buyUpgrade(p, Material.DIAMOND, 8, game.getPlayerTeam(p), TeamUpgrade.Upgrades.SHARPENED_SWORDS))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        p.closeInventory();
                        break;
                    case 11:
                        // Reinforced armor starts at 5 diamonds, then costs ten times the current
                        // level: from level 1 the next costs 10, and from level 2 it costs 20.
                        if (game.getPlayerTeam(p).getArmorEnchantLevel() == 0)
                            armorCost = 5;
                        else
                            armorCost = game.getPlayerTeam(p).getArmorEnchantLevel() * 10;

                        if (!TeamUpgrade.buyUpgrade(p, Material.DIAMOND, armorCost, game.getPlayerTeam(p), TeamUpgrade.Upgrades.REINFORCED_ARMOR))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        p.closeInventory();
                        break;
                    case 12:
                        // Haste cost grows by 2 per tier. The level is -1 before any is bought, so
                        // tier 1 costs 4 and tier 2 costs 6.
                        hasteCost = 4 + ((game.getPlayerTeam(p).getHasteLevel() + 1) * 2);

                        if (!TeamUpgrade.buyUpgrade(p, Material.DIAMOND, hasteCost, game.getPlayerTeam(p), TeamUpgrade.Upgrades.MANIAC_MINER))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        p.closeInventory();
                        break;
                    case 13:
                        // Forge cost is 4 for each tier, so from tier 0 the next costs 4, from tier
                        // 2 it costs 12. Generators are looked up by team name, so every team
                        // needs an entry in that map.
                        forgeCost = 4 * (game.getGenerators().get(game.getPlayerTeam(p).getName()).getTier() + 1);

                        if (!TeamUpgrade.buyUpgrade(p, Material.DIAMOND, forgeCost, game.getPlayerTeam(p), TeamUpgrade.Upgrades.IMPROVED_FORGE))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        p.closeInventory();
                        break;
                    case 14:
                        // Heal pool is a flat 3 diamonds.
                        if (!TeamUpgrade.buyUpgrade(p, Material.DIAMOND, 3, game.getPlayerTeam(p), TeamUpgrade.Upgrades.HEAL_POOL))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that.");
                        p.closeInventory();
                        break;
                    case 16:
                        // Opens the trap menu without closing this one first and without buying
                        // anything.
                        TeamUpgrade.traps(p);
                        break;
                }

                event.setCancelled(true);
            }

            // No trap price is passed here; buyTrap settles the cost itself. A false result covers
            // both a shortfall and a full queue, which is why the message names both.
            if (event.getView().getTitle().equals("Queue a Trap")) {
                Player p = (Player) event.getWhoClicked();

                switch (event.getRawSlot()) {
                    case 10:
                        // Each trap slot passes its trap type and the clicker's team, then closes
                        // the menu whether or not the trap was queued.
                        if (!TeamUpgrade.buyTrap(p, game.getPlayerTeam(p), TeamUpgrade.Traps.ITS_A_TRAP))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that or your queue is full.");
                        p.closeInventory();
                        break;
                    case 11:
                        if (!TeamUpgrade.buyTrap(p, game.getPlayerTeam(p), TeamUpgrade.Traps.COUNTER_OFFENSIVE_TRAP))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that or your queue is full.");
                        p.closeInventory();
                        break;
                    case 12:
                        if (!TeamUpgrade.buyTrap(p, game.getPlayerTeam(p), TeamUpgrade.Traps.ALARM_TRAP))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that or your queue is full.");
                        p.closeInventory();
                        break;
                    case 13:
                        if (!TeamUpgrade.buyTrap(p, game.getPlayerTeam(p), TeamUpgrade.Traps.MINING_FATIGUE_TRAP))
                            p.sendMessage(ChatColor.RED + "You cannot afford to buy that or your queue is full.");
                        p.closeInventory();
                        break;
                    case 22:
                        // Slot 22 goes back to the upgrades menu for the clicker's team without
                        // buying anything.
                        TeamUpgrade.menu(p, game.getPlayerTeam(p));
                        break;
                }

                event.setCancelled(true);
            }
        }
    }

    /**
     * Set once by the constructor and read on every click. It is neither final nor private, so
     * code in the same package can replace it.
     */
    Game game;
}
