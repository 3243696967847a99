/*
 * Spawns a shopkeeper villager at a stored location, opens 54-slot chest menus for each shop
 * category, and takes payment in one material from a player's inventory before handing over goods.
 * A constructor spawns and sets up the villager. Static methods build and open one menu page each,
 * and every page uses the same frame: category tabs on the top row, a row of panes below with a
 * lime pane under the open tab, and offers from slot 19 on. The prices in the menus are only lore
 * text, while buyItem and buyArmor take their price as separate arguments, so the two must be kept
 * in step by hand. customItem builds every labelled icon the menus use.
 */
package me.belnedor.bedwars;

import java.util.ArrayList;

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

/**
 * Holds per-instance state for one spawned shopkeeper only. The menu, purchase and item-building
 * methods are static and touch no instance field, so they can be called without a Shop.
 */
public class Shop
{

	/**
	 * The LazyLocation handed to the constructor, kept so the shop's spawn point stays with it
	 * after construction.
	 */
	LazyLocation location;
	/**
	 * Set once by the constructor to the entity it spawns and not reassigned anywhere in this
	 * class.
	 */
	Villager villager;

	/**
	 * If no world by the location's name is loaded, the spawn throws.
	 */
	Shop(LazyLocation location)
	{
		// Stored before the spawn line, which resolves the same location to a world and a
		// Location.
		this.location = location;

		// Each Shop spawns its villager at construction time, so building two Shops for one
		// location gives two villagers there. The cast holds because spawnEntity is asked for
		// EntityType.VILLAGER.
		this.villager = (Villager) location.getWorld().spawnEntity(location.toLocation(), EntityType.VILLAGER);
		// The name gets an AQUA colour prefix, and the next line keeps it shown above the villager
		// at all times, not only when it is looked at.
		this.villager.setCustomName(ChatColor.AQUA + "ITEM SHOP");
		this.villager.setCustomNameVisible(true);
		// Adds the shared potion effect held in Utils.slowness; its type, strength and duration
		// are defined in that field, not here.
		this.villager.addPotionEffect(Utils.slowness);
		// Together with the next two lines, this stops players from changing the shopkeeper: it
		// cannot pick up dropped items, takes no damage, and does not collide with other entities.
		this.villager.setCanPickupItems(false);
		this.villager.setInvulnerable(true);
		this.villager.setCollidable(false);
	}

	/**
	 * Opens the mixed "Quick Buy" page for one player. The inventory has a null holder, so only
	 * its title marks it as this page. Every call builds a new inventory, so nothing is shared
	 * between players or between openings.
	 */
	public static void quickBuy(Player player)
	{
		// 54 slots make six rows of nine, numbered 0 to 53 from left to right, row by row; all
		// slot numbers below follow that grid.
		Inventory shopMenu = Bukkit.createInventory(null, 54, "Quick Buy");
		// Slots 0 to 7 hold the eight category tabs, in the same order and with the same icons on
		// every page; slot 8 stays empty. Only the Quick Buy tab has an aqua name; the others are
		// green.
		shopMenu.setItem(0, customItem(Material.NETHER_STAR, ChatColor.AQUA + "Quick Buy", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(1, customItem(Material.TERRACOTTA, ChatColor.GREEN + "Blocks", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(2, customItem(Material.GOLDEN_SWORD, ChatColor.GREEN + "Melee", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(3, customItem(Material.CHAINMAIL_BOOTS, ChatColor.GREEN + "Armor", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(4, customItem(Material.STONE_PICKAXE, ChatColor.GREEN + "Tools", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(5, customItem(Material.BOW, ChatColor.GREEN + "Ranged", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(6, customItem(Material.BREWING_STAND, ChatColor.GREEN + "Potions", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(7, customItem(Material.TNT, ChatColor.GREEN + "Utility", ChatColor.YELLOW + "Click to View", 1, null, null, 0));

		// Slots 9 to 17 form a divider row. The lime pane sits right below the open tab, at tab
		// slot plus 9. Quick Buy is tab 0, so slot 9 is lime here; Blocks at tab 1 lights slot 10,
		// and so on up to Utility at tab 7 with slot 16. Slot 17 is black on every page. These
		// panes are plain ItemStacks with no name or lore.
		shopMenu.setItem(9, new ItemStack(Material.LIME_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(10, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(11, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(12, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(13, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(14, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(15, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(16, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(17, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

		// Offers fill the inner seven columns of each row: slots 19 to 25, then 28 to 34, then 37.
		// The edge slots 18, 26, 27 and 35 stay empty. The quantity argument sets the stack size
		// shown, for example 16 wool, while the cost exists only as lore text.
		shopMenu.setItem(19, customItem(Material.WHITE_WOOL, ChatColor.YELLOW + "Wool", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "4 Iron", 16, null, null, 0));
		shopMenu.setItem(20, customItem(Material.STONE_SWORD, ChatColor.YELLOW + "Stone Sword", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "10 Iron", 1, null, null, 0));
		shopMenu.setItem(21, customItem(Material.CHAINMAIL_BOOTS, ChatColor.YELLOW + "Permanent Chainmail Armor", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "40 Iron", 1, null, null, 0));
		shopMenu.setItem(22, customItem(Material.WOODEN_PICKAXE, ChatColor.YELLOW + "Wooden Pickaxe (Efficiency I)", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "10 Iron", 1, null, Enchantment.DIG_SPEED, 1));
		shopMenu.setItem(23, customItem(Material.BOW, ChatColor.YELLOW + "Bow", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "12 Gold", 1, null, null, 0));
		// Potion offers are plain Material.POTION stacks with no potion meta set here, so their
		// effect and duration appear only in the display name.
		shopMenu.setItem(24, customItem(Material.POTION, ChatColor.YELLOW + "Speed II Potion (45 Seconds)", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "1 Emerald", 1, null, null, 0));
		shopMenu.setItem(25, customItem(Material.TNT, ChatColor.YELLOW + "TNT", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "8 Gold", 1, null, null, 0));

		shopMenu.setItem(28, customItem(Material.TERRACOTTA, ChatColor.YELLOW + "Hardened Clay", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "12 Iron", 16, null, null, 0));
		shopMenu.setItem(29, customItem(Material.IRON_SWORD, ChatColor.YELLOW + "Iron Sword", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "7 Gold", 1, null, null, 0));
		shopMenu.setItem(30, customItem(Material.IRON_BOOTS, ChatColor.YELLOW + "Permanent Iron Armor", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "12 Gold", 1, null, null, 0));
		shopMenu.setItem(31, customItem(Material.SHEARS, ChatColor.YELLOW + "Permanent Shears", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "20 Iron", 1, null, null, 0));
		shopMenu.setItem(32, customItem(Material.ARROW, ChatColor.YELLOW + "Arrow", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "2 Gold", 8, null, null, 0));
		shopMenu.setItem(33, customItem(Material.POTION, ChatColor.YELLOW + "Invisibility Potion (30 Seconds)", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "2 Emeralds", 1, null, null, 0));
		shopMenu.setItem(34, customItem(Material.WATER_BUCKET, ChatColor.YELLOW + "Water Bucket", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "6 Gold", 1, null, null, 0));

		// Shows the freshly built inventory to the player; the method keeps no reference to it
		// afterwards.
		player.openInventory(shopMenu);
	}

	/**
	 * Uses the same frame as quickBuy, titled "Blocks", with the lime pane at slot 10 under the
	 * Blocks tab.
	 */
	public static void blocks(Player player)
	{
		Inventory shopMenu = Bukkit.createInventory(null, 54, "Blocks");
		shopMenu.setItem(0, customItem(Material.NETHER_STAR, ChatColor.AQUA + "Quick Buy", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(1, customItem(Material.TERRACOTTA, ChatColor.GREEN + "Blocks", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(2, customItem(Material.GOLDEN_SWORD, ChatColor.GREEN + "Melee", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(3, customItem(Material.CHAINMAIL_BOOTS, ChatColor.GREEN + "Armor", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(4, customItem(Material.STONE_PICKAXE, ChatColor.GREEN + "Tools", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(5, customItem(Material.BOW, ChatColor.GREEN + "Ranged", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(6, customItem(Material.BREWING_STAND, ChatColor.GREEN + "Potions", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(7, customItem(Material.TNT, ChatColor.GREEN + "Utility", ChatColor.YELLOW + "Click to View", 1, null, null, 0));

		shopMenu.setItem(9, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(10, new ItemStack(Material.LIME_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(11, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(12, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(13, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(14, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(15, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(16, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(17, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

		// Wool also appears on Quick Buy with the same name, lore and count; each page builds its
		// own copies through customItem.
		shopMenu.setItem(19, customItem(Material.WHITE_WOOL, ChatColor.YELLOW + "Wool", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "4 Iron", 16, null, null, 0));
		shopMenu.setItem(20, customItem(Material.TERRACOTTA, ChatColor.YELLOW + "Hardened Clay", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "12 Iron", 16, null, null, 0));
		// Stack sizes differ between block offers (16, 12 or 4 per purchase) and are set by the
		// quantity argument, separately from the price text.
		shopMenu.setItem(21, customItem(Material.GLASS, ChatColor.YELLOW + "Blast-Proof Glass", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "12 Iron", 4, null, null, 0));
		shopMenu.setItem(22, customItem(Material.END_STONE, ChatColor.YELLOW + "End Stone", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "24 Iron", 12, null, null, 0));
		shopMenu.setItem(23, customItem(Material.LADDER, ChatColor.YELLOW + "Ladder", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "4 Iron", 16, null, null, 0));
		shopMenu.setItem(24, customItem(Material.OAK_PLANKS, ChatColor.YELLOW + "Oak Wood Planks", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "4 Gold", 16, null, null, 0));
		shopMenu.setItem(25, customItem(Material.OBSIDIAN, ChatColor.YELLOW + "Obsidian", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "4 Emerald", 4, null, null, 0));

		player.openInventory(shopMenu);
	}

	/**
	 * Melee page, with the lime pane at slot 11 and four offers in slots 19 to 22.
	 */
	public static void melee(Player player)
	{
		Inventory shopMenu = Bukkit.createInventory(null, 54, "Melee");
		shopMenu.setItem(0, customItem(Material.NETHER_STAR, ChatColor.AQUA + "Quick Buy", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(1, customItem(Material.TERRACOTTA, ChatColor.GREEN + "Blocks", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(2, customItem(Material.GOLDEN_SWORD, ChatColor.GREEN + "Melee", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(3, customItem(Material.CHAINMAIL_BOOTS, ChatColor.GREEN + "Armor", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(4, customItem(Material.STONE_PICKAXE, ChatColor.GREEN + "Tools", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(5, customItem(Material.BOW, ChatColor.GREEN + "Ranged", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(6, customItem(Material.BREWING_STAND, ChatColor.GREEN + "Potions", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(7, customItem(Material.TNT, ChatColor.GREEN + "Utility", ChatColor.YELLOW + "Click to View", 1, null, null, 0));

		shopMenu.setItem(9, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(10, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(11, new ItemStack(Material.LIME_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(12, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(13, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(14, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(15, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(16, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(17, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

		shopMenu.setItem(19, customItem(Material.STONE_SWORD, ChatColor.YELLOW + "Stone Sword", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "10 Iron", 1, null, null, 0));
		shopMenu.setItem(20, customItem(Material.IRON_SWORD, ChatColor.YELLOW + "Iron Sword", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "7 Gold", 1, null, null, 0));
		shopMenu.setItem(21, customItem(Material.DIAMOND_SWORD, ChatColor.YELLOW + "Diamond Sword", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "3 Emerald", 1, null, null, 0));
		// Enchantment.KNOCKBACK at level 1 is put on the stick itself. The "(Knockback I)" in the
		// name is separate text and does not follow the enchantment by itself.
		shopMenu.setItem(22, customItem(Material.STICK, ChatColor.YELLOW + "Stick (Knockback I)", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "5 Gold", 1, null, Enchantment.KNOCKBACK, 1));

		player.openInventory(shopMenu);
	}

	/**
	 * Armor page, with the lime pane at slot 12. Each tier is shown by a single boots icon, while
	 * buyArmor is the method that equips both boots and leggings.
	 */
	public static void armor(Player player)
	{
		Inventory shopMenu = Bukkit.createInventory(null, 54, "Armor");
		shopMenu.setItem(0, customItem(Material.NETHER_STAR, ChatColor.AQUA + "Quick Buy", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(1, customItem(Material.TERRACOTTA, ChatColor.GREEN + "Blocks", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(2, customItem(Material.GOLDEN_SWORD, ChatColor.GREEN + "Melee", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(3, customItem(Material.CHAINMAIL_BOOTS, ChatColor.GREEN + "Armor", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(4, customItem(Material.STONE_PICKAXE, ChatColor.GREEN + "Tools", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(5, customItem(Material.BOW, ChatColor.GREEN + "Ranged", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(6, customItem(Material.BREWING_STAND, ChatColor.GREEN + "Potions", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(7, customItem(Material.TNT, ChatColor.GREEN + "Utility", ChatColor.YELLOW + "Click to View", 1, null, null, 0));

		shopMenu.setItem(9, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(10, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(11, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(12, new ItemStack(Material.LIME_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(13, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(14, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(15, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(16, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(17, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

		shopMenu.setItem(19, customItem(Material.CHAINMAIL_BOOTS, ChatColor.YELLOW + "Permanent Chainmail Armor", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "40 Iron", 1, null, null, 0));
		shopMenu.setItem(20, customItem(Material.IRON_BOOTS, ChatColor.YELLOW + "Permanent Iron Armor", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "12 GOLD", 1, null, null, 0));
		shopMenu.setItem(21, customItem(Material.DIAMOND_BOOTS, ChatColor.YELLOW + "Permanent Diamond Armor", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "6 Emerald", 1, null, null, 0));

		player.openInventory(shopMenu);
	}

	/**
	 * Tools page, with the lime pane at slot 13: pickaxes in slots 19 to 22, axes in 28 to 31, and
	 * shears alone at 37.
	 */
	public static void tools(Player player)
	{
		Inventory shopMenu = Bukkit.createInventory(null, 54, "Tools");
		shopMenu.setItem(0, customItem(Material.NETHER_STAR, ChatColor.AQUA + "Quick Buy", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(1, customItem(Material.TERRACOTTA, ChatColor.GREEN + "Blocks", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(2, customItem(Material.GOLDEN_SWORD, ChatColor.GREEN + "Melee", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(3, customItem(Material.CHAINMAIL_BOOTS, ChatColor.GREEN + "Armor", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(4, customItem(Material.STONE_PICKAXE, ChatColor.GREEN + "Tools", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(5, customItem(Material.BOW, ChatColor.GREEN + "Ranged", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(6, customItem(Material.BREWING_STAND, ChatColor.GREEN + "Potions", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(7, customItem(Material.TNT, ChatColor.GREEN + "Utility", ChatColor.YELLOW + "Click to View", 1, null, null, 0));

		shopMenu.setItem(9, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(10, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(11, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(12, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(13, new ItemStack(Material.LIME_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(14, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(15, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(16, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(17, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

		// The Efficiency level is passed as enchantLevel, and customItem adds it with level limits
		// ignored. For example, level 3 goes onto the gold and diamond tools.
		shopMenu.setItem(19, customItem(Material.WOODEN_PICKAXE, ChatColor.YELLOW + "Wooden Pickaxe (Efficiency I)", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "10 Iron", 1, null, Enchantment.DIG_SPEED, 1));
		shopMenu.setItem(20, customItem(Material.IRON_PICKAXE, ChatColor.YELLOW + "Iron Pickaxe (Efficiency II)", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "10 Iron", 1, null, Enchantment.DIG_SPEED, 2));
		shopMenu.setItem(21, customItem(Material.GOLDEN_PICKAXE, ChatColor.YELLOW + "Gold Pickaxe (Efficiency III)", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "3 Gold", 1, null, Enchantment.DIG_SPEED, 3));
		shopMenu.setItem(22, customItem(Material.DIAMOND_PICKAXE, ChatColor.YELLOW + "Diamond Pickaxe (Efficiency III)", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "6 Gold", 1, null, Enchantment.DIG_SPEED, 3));

		shopMenu.setItem(28, customItem(Material.WOODEN_AXE, ChatColor.YELLOW + "Wooden Axe (Efficiency I)", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "10 Iron", 1, null, Enchantment.DIG_SPEED, 1));
		shopMenu.setItem(29, customItem(Material.STONE_AXE, ChatColor.YELLOW + "Stone Axe (Efficiency I)", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "10 Iron", 1, null, Enchantment.DIG_SPEED, 1));
		shopMenu.setItem(30, customItem(Material.IRON_AXE, ChatColor.YELLOW + "Iron Axe (Efficiency II)", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "3 Gold", 1, null, Enchantment.DIG_SPEED, 2));
		shopMenu.setItem(31, customItem(Material.DIAMOND_AXE, ChatColor.YELLOW + "Diamond Axe (Efficiency III)", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "6 Gold", 1, null, Enchantment.DIG_SPEED, 3));

		shopMenu.setItem(37, customItem(Material.SHEARS, ChatColor.YELLOW + "Permanent Shears", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "20 Iron", 1, null, null, 0));

		player.openInventory(shopMenu);
	}

	/**
	 * Ranged page, with the lime pane at slot 14 and four offers in slots 19 to 22.
	 */
	public static void ranged(Player player)
	{
		Inventory shopMenu = Bukkit.createInventory(null, 54, "Ranged");
		shopMenu.setItem(0, customItem(Material.NETHER_STAR, ChatColor.AQUA + "Quick Buy", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(1, customItem(Material.TERRACOTTA, ChatColor.GREEN + "Blocks", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(2, customItem(Material.GOLDEN_SWORD, ChatColor.GREEN + "Melee", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(3, customItem(Material.CHAINMAIL_BOOTS, ChatColor.GREEN + "Armor", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(4, customItem(Material.STONE_PICKAXE, ChatColor.GREEN + "Tools", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(5, customItem(Material.BOW, ChatColor.GREEN + "Ranged", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(6, customItem(Material.BREWING_STAND, ChatColor.GREEN + "Potions", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(7, customItem(Material.TNT, ChatColor.GREEN + "Utility", ChatColor.YELLOW + "Click to View", 1, null, null, 0));

		shopMenu.setItem(9, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(10, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(11, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(12, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(13, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(14, new ItemStack(Material.LIME_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(15, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(16, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(17, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

		shopMenu.setItem(19, customItem(Material.ARROW, ChatColor.YELLOW + "Arrow", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "2 Gold", 8, null, null, 0));
		shopMenu.setItem(20, customItem(Material.BOW, ChatColor.YELLOW + "Bow", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "12 Gold", 1, null, null, 0));
		// Power and Punch are added as ARROW_DAMAGE and ARROW_KNOCKBACK, the API names for those
		// bow enchantments, each at level 1.
		shopMenu.setItem(21, customItem(Material.BOW, ChatColor.YELLOW + "Bow (Power I)", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "24 Gold", 1, null, Enchantment.ARROW_DAMAGE, 1));
		shopMenu.setItem(22, customItem(Material.BOW, ChatColor.YELLOW + "Bow (Punch I)", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "24 Gold", 1, null, Enchantment.ARROW_KNOCKBACK, 1));

		player.openInventory(shopMenu);
	}

	/**
	 * Potions page, with the lime pane at slot 15. All three offers use the same POTION material
	 * and differ only in name and lore.
	 */
	public static void potions(Player player)
	{
		Inventory shopMenu = Bukkit.createInventory(null, 54, "Potions");
		shopMenu.setItem(0, customItem(Material.NETHER_STAR, ChatColor.AQUA + "Quick Buy", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(1, customItem(Material.TERRACOTTA, ChatColor.GREEN + "Blocks", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(2, customItem(Material.GOLDEN_SWORD, ChatColor.GREEN + "Melee", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(3, customItem(Material.CHAINMAIL_BOOTS, ChatColor.GREEN + "Armor", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(4, customItem(Material.STONE_PICKAXE, ChatColor.GREEN + "Tools", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(5, customItem(Material.BOW, ChatColor.GREEN + "Ranged", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(6, customItem(Material.BREWING_STAND, ChatColor.GREEN + "Potions", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(7, customItem(Material.TNT, ChatColor.GREEN + "Utility", ChatColor.YELLOW + "Click to View", 1, null, null, 0));

		shopMenu.setItem(9, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(10, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(11, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(12, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(13, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(14, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(15, new ItemStack(Material.LIME_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(16, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(17, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

		shopMenu.setItem(19, customItem(Material.POTION, ChatColor.YELLOW + "Speed II Potion (45 Seconds)", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "1 Emerald", 1, null, null, 0));
		shopMenu.setItem(20, customItem(Material.POTION, ChatColor.YELLOW + "Jump V Potion (45 Seconds)", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "1 Emerald", 1, null, null, 0));
		shopMenu.setItem(21, customItem(Material.POTION, ChatColor.YELLOW + "Invisibility Potion (30 Seconds)", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "2 Emerald", 1, null, null, 0));

		player.openInventory(shopMenu);

	}

	/**
	 * Utility page, with the lime pane at slot 16 and offers in slots 19 to 25 and 28 to 30.
	 */
	public static void utility(Player player)
	{
		Inventory shopMenu = Bukkit.createInventory(null, 54, "Utility");
		shopMenu.setItem(0, customItem(Material.NETHER_STAR, ChatColor.AQUA + "Quick Buy", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(1, customItem(Material.TERRACOTTA, ChatColor.GREEN + "Blocks", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(2, customItem(Material.GOLDEN_SWORD, ChatColor.GREEN + "Melee", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(3, customItem(Material.CHAINMAIL_BOOTS, ChatColor.GREEN + "Armor", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(4, customItem(Material.STONE_PICKAXE, ChatColor.GREEN + "Tools", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(5, customItem(Material.BOW, ChatColor.GREEN + "Ranged", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(6, customItem(Material.BREWING_STAND, ChatColor.GREEN + "Potions", ChatColor.YELLOW + "Click to View", 1, null, null, 0));
		shopMenu.setItem(7, customItem(Material.TNT, ChatColor.GREEN + "Utility", ChatColor.YELLOW + "Click to View", 1, null, null, 0));

		shopMenu.setItem(9, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(10, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(11, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(12, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(13, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(14, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(15, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(16, new ItemStack(Material.LIME_STAINED_GLASS_PANE, 1));
		shopMenu.setItem(17, new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1));

		shopMenu.setItem(19, customItem(Material.GOLDEN_APPLE, ChatColor.YELLOW + "Golden Apple", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "3 Gold", 1, null, null, 0));
		// These icons stand for goods by name only. What a purchase actually gives depends on the
		// ItemStack passed to buyItem, not on the icon shown here.
		shopMenu.setItem(20, customItem(Material.SNOWBALL, ChatColor.YELLOW + "Bedbug", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "40 Iron", 1, null, null, 0));
		shopMenu.setItem(21, customItem(Material.GHAST_SPAWN_EGG, ChatColor.YELLOW + "Dream Defender", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "120 Iron", 1, null, null, 0));
		shopMenu.setItem(22, customItem(Material.FIRE_CHARGE, ChatColor.YELLOW + "Fireball", ChatColor.GRAY + "Cost: " + ChatColor.WHITE + "40 Iron", 1, null, null, 0));
		shopMenu.setItem(23, customItem(Material.TNT, ChatColor.YELLOW + "TNT", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "8 Gold", 1, null, null, 0));
		shopMenu.setItem(24, customItem(Material.ENDER_PEARL, ChatColor.YELLOW + "Ender Pearl", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "4 Emerald", 1, null, null, 0));
		shopMenu.setItem(25, customItem(Material.WATER_BUCKET, ChatColor.YELLOW + "Water Bucket", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "6 Gold", 1, null, null, 0));

		shopMenu.setItem(28, customItem(Material.EGG, ChatColor.YELLOW + "Bridge Egg", ChatColor.GRAY + "Cost: " + ChatColor.DARK_GREEN + "1 Emerald", 1, null, null, 0));
		shopMenu.setItem(29, customItem(Material.MILK_BUCKET, ChatColor.YELLOW + "Magic Milk", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "4 Gold", 1, null, null, 0));
		// Sponge is the only utility offer sold as a stack of four; every other offer on this page
		// is a single item.
		shopMenu.setItem(30, customItem(Material.SPONGE, ChatColor.YELLOW + "Sponge", ChatColor.GRAY + "Cost: " + ChatColor.GOLD + "6 Gold", 4, null, null, 0));

		player.openInventory(shopMenu);
	}

	/**
	 * Charges price units of priceUnit and gives item. It returns false and changes nothing when
	 * the player holds too few units in total; otherwise it runs the payment loop, hands over the
	 * item and returns true.
	 */
	public static boolean buyItem(Player player, ItemStack item, Material priceUnit, int price)
	{
		// containsAtLeast adds up matching stacks across the whole inventory, so stacks of 4 and
		// 16 cover a price of 10. The payment loop below therefore has to be able to draw from
		// several stacks.
		if (player.getInventory().containsAtLeast(new ItemStack(priceUnit), price))
		{
			// priceToPay counts down whatever is still owed as stacks are drawn from.
			int priceToPay = price;
			// Stacks are visited in slot order, so stacks in the lowest slots are charged first.
			for (ItemStack invItem : player.getInventory().getContents())
			{
				// Empty slots come back as null and are skipped. Only stacks whose type equals the
				// price material are charged.
				if (invItem != null && invItem.getType().equals(priceUnit))
				{
					int preAmount = invItem.getAmount();
					// For a price of 10 with stacks of 4 and 16: the first stack gives newAmount
					// max(0, 4-10)=0 and priceToPay max(0, 10-4)=6. The second stack gives
					// newAmount 16-6=10 and priceToPay 0.
					int newAmount = Math.max(0, preAmount - priceToPay);
					// Both values are clamped at zero, so a stack amount never goes negative and
					// the amount owed never drops below zero once a stack covers it.
					priceToPay = Math.max(0, priceToPay - preAmount);
					invItem.setAmount(newAmount);
					// Stops as soon as the debt is covered, so later stacks keep their full
					// amounts.
					if (priceToPay == 0) break;
				}
			}
			// The item is added only after payment. addItem places what fits and returns the rest,
			// which is dropped at the player's feet.
			for (ItemStack left : player.getInventory().addItem(item).values())
				player.getWorld().dropItem(player.getLocation(), left);
			// true tells the caller that the payment loop ran and the item was either stored or
			// dropped.
			return true;
		}
		else return false;
	}

	/**
	 * Runs the same check and payment loop as buyItem, then puts the two given pieces straight
	 * into the armor slots instead of the general inventory. It returns false and changes nothing
	 * if the player cannot pay.
	 */
	public static boolean buyArmor(Player player, ItemStack boots, ItemStack pants, Material priceUnit, int price)
	{
		// Uses the same total-across-stacks check as buyItem, so the payment loop below may also
		// draw from several stacks.
		if (player.getInventory().containsAtLeast(new ItemStack(priceUnit), price))
		{
			int priceToPay = price;
			for (ItemStack invItem : player.getInventory().getContents())
			{
				if (invItem != null && invItem.getType().equals(priceUnit))
				{
					int preAmount = invItem.getAmount();
					int newAmount = Math.max(0, preAmount - priceToPay);
					priceToPay = Math.max(0, priceToPay - preAmount);
					invItem.setAmount(newAmount);
					if (priceToPay == 0) break;
				}
			}
			// setBoots and setLeggings overwrite the current armor slots, so the pieces worn
			// before are replaced rather than moved into the inventory.
			player.getInventory().setBoots(boots);
			player.getInventory().setLeggings(pants);
			// true is returned only after both armor slots have been set.
			return true;
		}
		else return false;
	}

	/**
	 * Builds one labelled stack: quantity units of material, with a display name, a one-line lore
	 * and at most one enchantment. dv goes in as the data byte; every call in this class passes
	 * null.
	 */
	public static ItemStack customItem(Material material, String name, String lore, int quantity, Byte dv, Enchantment enchant, int enchantLevel)
	{
		// Durability is fixed at 0, and the stack size comes straight from quantity.
		ItemStack item = new ItemStack(material, quantity, (short) 0, dv);
		// Name, lore and enchantment are set on this meta, which is written back to the stack by
		// setItemMeta at the end.
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		// Lore is a list of lines, and each item here gets exactly one line: the lore argument as
		// given.
		ArrayList<String> lores = new ArrayList<String>();
		lores.add(lore);
		itemMeta.setLore(lores);
		// A null enchant means no enchantment is added. The true argument lets addEnchant accept
		// levels above the enchantment's normal maximum.
		if (enchant != null)
			itemMeta.addEnchant(enchant, enchantLevel, true);
		// Writes the edited meta back; without this call the stack would keep its default name and
		// no lore.
		item.setItemMeta(itemMeta);
		return item;
	}

}
