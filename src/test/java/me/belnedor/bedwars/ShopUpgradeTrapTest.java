/*
 * Plays the in-game side of Bedwars through a TestServer: the item shop and its tabs, team
 * upgrades and their diamond prices, trap queues that fire when enemies enter a base, special
 * items such as eggs, bedbugs, TNT, fireballs and the Dream Defender golem, and the damage and
 * explosion rules. Most tests call start(), which builds the arena, joins two players, ticks
 * through the countdown and then works out which of them landed on red. Actions are simulated by
 * firing Bukkit events at the server, and the tests read back inventories, potion effects, blocks,
 * entities and the message lines TestServer records for each player. The shop, upgrade and trap
 * helpers depend on fixed menu slot numbers, so they must change whenever a menu layout changes.
 */
package me.belnedor.bedwars;

import static org.bukkit.Material.*;
import static org.bukkit.enchantments.Enchantment.*;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopUpgradeTrapTest {
    @TempDir
    File folder;
    TestServer test;
    /**
     * Set by start(), or by a test that builds its own game; red and blue are the two joined
     * players, sorted by team.
     */
    Player admin, red, blue;
    Game game;
    World arena;

    /** Sets up "arena"; Alice and Bob join, and the full queue's ten-second countdown starts the game. */
    void start() throws Exception {
        test = new TestServer(folder);
        admin = test.setUpArena();
        // The two joins fill the queue, one player per team.
        Player alice = join("Alice"), bob = join("Bob");
        // 210 ticks is ten and a half seconds at 20 ticks a second, just past the countdown.
        test.tick(210);
        game = TestServer.game("arena");
        arena = game.getWorld();
        // Teams are assigned when the game starts, so the red player is found by asking the game
        // rather than by assuming it is Alice.
        red = game.getPlayerTeam(alice).getName().equals("red") ? alice : bob;
        blue = red == alice ? bob : alice;
        // Reading red's lines empties them, so later TestServer.lines(red) calls only see what the
        // test itself caused.
        TestServer.lines(red);
    }

    Player join(String name) {
        Player player = test.player(name, false, "lobby", 0, 64, 0, 0);
        test.run(player, "bw joingame arena");
        return player;
    }

    PlayerInteractEntityEvent rightClick(Player player, String name) {
        // Matches the entity by its colour-stripped custom name; entities with no custom name
        // never match. The fired event is returned so a test can check whether it was cancelled.
        for (Entity entity : arena.getEntities())
            if (name.equals(ChatColor.stripColor(entity.getCustomName())))
                return test.fire(new PlayerInteractEntityEvent(player, entity));
        throw new AssertionError("No " + name);
    }

    InventoryClickEvent click(Player player, int slot) {
        // Slots are raw slots of the whole view, so numbers above the 54 menu slots reach the
        // player's own inventory.
        return test.fire(new InventoryClickEvent(player.getOpenInventory(), SlotType.CONTAINER, slot));
    }

    /** Opens the shop, clicks the tab (0 stays on Quick Buy), then the item. */
    void shop(Player player, int tab, int slot) {
        rightClick(player, "ITEM SHOP");
        click(player, tab);
        click(player, slot);
    }

    /** Buys from the team's upgrades; returns the diamonds taken. */
    int upgrade(Player player, int slot) {
        // The charge is the drop in diamonds, so a refused purchase returns 0.
        int before = count(player, DIAMOND);
        rightClick(player, "TEAM UPGRADES");
        click(player, slot);
        return before - count(player, DIAMOND);
    }

    void trap(Player player, int slot) {
        rightClick(player, "TEAM UPGRADES");
        // Slot 16 of the upgrades menu opens the trap queue menu, and the given slot then buys a
        // trap.
        click(player, 16);
        click(player, slot);
    }

    /** Buys a Dream Defender and uses it on top of the block at x 63 z. */
    PlayerInteractEvent defend(Player player, int x, int z) {
        // 120 iron covers the Dream Defender; Utility tab 7, slot 21 gives it as a ghast spawn
        // egg.
        give(player, IRON_INGOT, 120);
        shop(player, 7, 21); // Utility
        ItemStack egg = find(player, GHAST_SPAWN_EGG);
        // The egg is used on the top face of the block at y 63, so the golem appears at y 64.
        return test.fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, egg, arena.getBlockAt(x, 63, z), BlockFace.UP));
    }

    void move(Player player, double x, double z) {
        Location to = new Location(arena, x, 64, z);
        // The move event is fired with the old location as from, and the teleport then makes the
        // new position last for later checks.
        test.fire(new PlayerMoveEvent(player, player.getLocation(), to));
        player.teleport(to);
    }

    /** From mid-map into red's base, within 8 blocks of its spawn at x 0, z 0. */
    void enterRedBase(Player player) {
        // The first step is outside the base and the second crosses into it, giving an
        // outside-to-inside move.
        move(player, 50, 0);
        move(player, 2, 2);
    }

    EntityDamageByEntityEvent hit(Entity damager, Entity damagee, EntityDamageEvent.DamageCause cause, double damage) {
        return test.fire(new EntityDamageByEntityEvent(damager, damagee, cause, damage));
    }

    Entity spawn(EntityType type, double x, double y, double z) {
        return arena.spawnEntity(new Location(arena, x, y, z), type);
    }

    Entity first(EntityType type) {
        return arena.getEntities().stream().filter(e -> e.getType() == type).findFirst().orElse(null);
    }

    static void give(Player player, Material material, int amount) {
        player.getInventory().addItem(new ItemStack(material, amount));
    }

    static int count(Player player, Material material) {
        int count = 0;
        for (ItemStack stack : player.getInventory())
            if (stack != null && stack.getType() == material) count += stack.getAmount();
        return count;
    }

    static ItemStack find(Player player, Material material) {
        for (ItemStack stack : player.getInventory())
            if (stack != null && stack.getType() == material) return stack;
        return null;
    }

    @Test
    void theShopVillagerOpensQuickBuyAndEachTabItsMenuAndArmourSlotsAreLocked() throws Exception {
        start();
        InventoryView own = red.getOpenInventory();
        // During a game, armour slots of the player's own inventory are locked while ordinary
        // container slots are not; the admin in the lobby keeps a free armour slot.
        assertTrue(test.fire(new InventoryClickEvent(own, SlotType.ARMOR, 39)).isCancelled());
        assertFalse(test.fire(new InventoryClickEvent(own, SlotType.CONTAINER, 9)).isCancelled());
        assertFalse(test.fire(new InventoryClickEvent(admin.getOpenInventory(), SlotType.ARMOR, 39)).isCancelled()); // in the lobby
        // The right-click on the villager is cancelled and the shop menu opens instead.
        assertTrue(rightClick(red, "ITEM SHOP").isCancelled());
        // each menu's tab row leads on to the next menu, and no click takes an item out
        for (int tab : new int[] {1, 2, 3, 4, 5, 6, 7, 0}) assertTrue(click(red, tab).isCancelled());
        // Quick Buy is recorded first on opening, then each tab in order, and tab 0 returns to
        // Quick Buy.
        assertEquals(List.of("menu: Quick Buy", "menu: Blocks", "menu: Melee", "menu: Armor", "menu: Tools",
                "menu: Ranged", "menu: Potions", "menu: Utility", "menu: Quick Buy"), TestServer.lines(red));
    }

    @Test
    void purchasesTakeThePriceAcrossStacksAndGiveBlocksOfTheTeamsColour() throws Exception {
        start();
        // Iron is split over stacks of 3 and 30, so the 4-iron price must empty the 3-stack and
        // take 1 from the other, leaving 29.
        red.getInventory().setItem(5, new ItemStack(IRON_INGOT, 3));
        red.getInventory().setItem(6, new ItemStack(IRON_INGOT, 30));
        rightClick(red, "ITEM SHOP");
        click(red, 54 + 10); // slot 19 of red's own inventory, below the menu
        // Clicking the buyer's own inventory buys nothing.
        assertEquals(0, count(red, RED_WOOL));
        shop(red, 0, 19); // Quick Buy: 16 wool for 4 iron
        assertNull(red.getInventory().getItem(5));
        assertEquals(List.of(16, 29), List.of(count(red, RED_WOOL), count(red, IRON_INGOT)));
        click(red, 1);
        click(red, 20); // Blocks: 16 clay, then 4 glass, for 12 iron each
        click(red, 21);
        // Two purchases of 12 iron take 29 down to 5.
        assertEquals(List.of(16, 4, 5), List.of(count(red, RED_TERRACOTTA), count(red, RED_STAINED_GLASS), count(red, IRON_INGOT)));
        TestServer.lines(red);
        // With 5 iron a third clay purchase is refused and takes nothing.
        click(red, 20);
        assertEquals(List.of("message: You cannot afford to buy that."), TestServer.lines(red));
        assertEquals(List.of(16, 5), List.of(count(red, RED_TERRACOTTA), count(red, IRON_INGOT)));

        // with no room left, the purchase lies at the buyer's feet
        for (int slot = 1; slot < 36; slot++) blue.getInventory().setItem(slot, new ItemStack(slot == 1 ? IRON_INGOT : END_STONE, 5));
        // Blocks tab slot 19 takes 4 of blue's 5 iron. With slots 1 to 35 full, the 16 blue wool
        // drops at blue's feet.
        shop(blue, 1, 19);
        Item wool = (Item) arena.getEntities().stream().filter(e -> e instanceof Item i && i.getItemStack().getType() == BLUE_WOOL).findFirst().get();
        assertEquals(List.of(16, 1, blue.getLocation()), List.of(wool.getItemStack().getAmount(), count(blue, IRON_INGOT), wool.getLocation()));
    }

    @Test
    void swordsAndArmourCarryTheTeamsUpgradesAndPotionsTheirEffects() throws Exception {
        start();
        // 13 diamonds pay exactly for Sharpened Swords (8) and Reinforced Armor I (5); the iron
        // and gold pay for the sword and the armour.
        give(red, DIAMOND, 13);
        give(red, IRON_INGOT, 10);
        give(red, GOLD_INGOT, 12);
        upgrade(red, 10); // Sharpened Swords
        upgrade(red, 11); // Reinforced Armor I
        shop(red, 2, 19); // Melee: stone sword
        shop(red, 3, 20); // Armor: iron boots and leggings
        // A sword bought after Sharpened Swords already carries Sharpness 1.
        assertEquals(1, find(red, STONE_SWORD).getItemMeta().getEnchantLevel(DAMAGE_ALL));
        PlayerInventory inventory = red.getInventory();
        // The iron boots and leggings replace the worn pieces while the chestplate stays leather,
        // and both new pieces carry Protection 1.
        assertEquals(List.of(IRON_BOOTS, IRON_LEGGINGS, LEATHER_CHESTPLATE),
                List.of(inventory.getBoots().getType(), inventory.getLeggings().getType(), inventory.getChestplate().getType()));
        assertEquals(1, inventory.getBoots().getItemMeta().getEnchantLevel(PROTECTION_ENVIRONMENTAL));
        assertEquals(1, inventory.getLeggings().getItemMeta().getEnchantLevel(PROTECTION_ENVIRONMENTAL));

        give(red, EMERALD, 1);
        shop(red, 6, 19); // Potions: Speed II for 45 seconds
        PotionEffect speed = ((PotionMeta) find(red, POTION).getItemMeta()).getCustomEffects().get(0);
        // Amplifier 1 is Speed II, and 900 ticks is 45 seconds.
        assertEquals(List.of(SPEED, 1, 900), List.of(speed.getType(), speed.getAmplifier(), speed.getDuration()));
        assertEquals(0, count(red, EMERALD));
    }

    @Test
    void upgradesChargeWhatTheMenuShowsAndApplyToTheTeam() throws Exception {
        start();
        assertTrue(rightClick(red, "TEAM UPGRADES").isCancelled());
        give(red, DIAMOND, 3);
        // With 3 diamonds the 4-diamond upgrade is refused and nothing is charged.
        assertEquals(0, upgrade(red, 12)); // Maniac Miner I costs 4
        assertTrue(TestServer.lines(red).contains("message: You cannot afford to buy that."));
        assertNull(red.getPotionEffect(FAST_DIGGING));

        // 3 + 57 = 60 pays exactly for 8 + 5 + 10 + 4 + 6 + 4 + 8 + 12 + 3 = 60.
        give(red, DIAMOND, 57);
        red.getInventory().setBoots(null); // an empty armour slot is skipped
        // Sharpened Swords; Reinforced Armor I, II; Maniac Miner I, II; Improved Forge I, II, III; Heal Pool
        assertEquals(List.of(8, 5, 10, 4, 6, 4, 8, 12, 3), List.of(upgrade(red, 10), upgrade(red, 11), upgrade(red, 11),
                upgrade(red, 12), upgrade(red, 12), upgrade(red, 13), upgrade(red, 13), upgrade(red, 13), upgrade(red, 14)));
        // The wooden sword held since the start is enchanted as well, so the upgrade also reaches
        // items the player already has.
        assertEquals(1, find(red, WOODEN_SWORD).getItemMeta().getEnchantLevel(DAMAGE_ALL));
        assertNull(red.getInventory().getBoots());
        // Indexes 1 to 3 of getArmorContents are the leggings, chestplate and helmet, which skips
        // the removed boots; after two tiers each carries Protection 2.
        for (ItemStack armour : Arrays.copyOfRange(red.getInventory().getArmorContents(), 1, 4))
            assertEquals(2, armour.getItemMeta().getEnchantLevel(PROTECTION_ENVIRONMENTAL));
        // Maniac Miner II gives Haste with amplifier 1.
        assertEquals(1, red.getPotionEffect(FAST_DIGGING).getAmplifier());
        // Three Improved Forge purchases bring red's generator to tier 3.
        assertEquals(3, game.getGenerators().get("red").getTier());

        assertFalse(find(blue, WOODEN_SWORD).getItemMeta().hasEnchant(DAMAGE_ALL)); // not the other team
    }

    @Test
    void buyATrapQueuesUpToThreeForADiamondEachAndTheMenuShowsThem() throws Exception {
        start();
        give(red, DIAMOND, 4);
        // Three traps at one diamond each fill the queue, and the fourth attempt is refused,
        // leaving 1 diamond.
        for (int slot : new int[] {10, 11, 12, 13}) trap(red, slot);
        assertTrue(TestServer.lines(red).containsAll(List.of("menu: Queue a Trap", "message: You cannot afford to buy that or your queue is full.")));
        assertEquals(1, count(red, DIAMOND));
        rightClick(red, "TEAM UPGRADES");
        Inventory menu = red.getOpenInventory().getTopInventory();
        // The queued traps show in menu slots 30 to 32 in the order they were bought; blue's empty
        // queue shows grey glass.
        assertEquals(List.of(TRIPWIRE_HOOK, FEATHER, REDSTONE_TORCH),
                List.of(menu.getItem(30).getType(), menu.getItem(31).getType(), menu.getItem(32).getType()));
        rightClick(blue, "TEAM UPGRADES");
        assertEquals(GRAY_STAINED_GLASS, blue.getOpenInventory().getTopInventory().getItem(30).getType());
    }

    @Test
    void anEnemyWalkingIntoABaseFiresItsOldestTrapOnceAndTheTeamIsTold() throws Exception {
        start();
        give(red, DIAMOND, 4);
        trap(red, 10); // It's a trap!
        trap(red, 11); // Counter-Offensive
        trap(red, 12); // Alarm
        TestServer.lines(red);
        enterRedBase(red); // its own team fires none
        assertTrue(TestServer.lines(red).isEmpty());

        enterRedBase(blue);
        // Blue's entry fires only the oldest trap, It's a trap!, which blinds and slows the
        // intruder, and red receives a single title line.
        assertTrue(blue.hasPotionEffect(BLINDNESS) && blue.hasPotionEffect(SLOW));
        assertEquals(List.of("title:  / A Trap Has Been Triggered"), TestServer.lines(red));
        // Moving inside the base fires nothing more; a trap fires only on entering.
        move(blue, 4, 4);
        assertTrue(TestServer.lines(red).isEmpty());

        enterRedBase(blue);
        // The next entry fires Counter-Offensive, which gives the defending team Speed II and
        // absorption.
        assertEquals(1, red.getPotionEffect(SPEED).getAmplifier());
        assertTrue(red.hasPotionEffect(ABSORPTION));
        blue.addPotionEffect(new PotionEffect(INVISIBILITY, 600, 0));
        enterRedBase(blue);
        // Alarm strips the intruder's invisibility.
        assertFalse(blue.hasPotionEffect(INVISIBILITY));
        // With the queue now empty, a newly bought Miner Fatigue is the next trap to fire.
        trap(red, 13); // Miner Fatigue
        enterRedBase(blue);
        assertTrue(blue.hasPotionEffect(SLOW_DIGGING));
    }

    @Test
    void magicMilkKeepsItsDrinkerFromFiringTrapsForThirtySeconds() throws Exception {
        start();
        give(red, DIAMOND, 1);
        trap(red, 10);
        give(blue, GOLD_INGOT, 4);
        shop(blue, 7, 29); // Utility: Magic Milk
        // Drinking Magic Milk lets blue enter without firing the trap or alerting red.
        test.fire(new PlayerItemConsumeEvent(blue, find(blue, MILK_BUCKET)));
        TestServer.lines(red);
        enterRedBase(blue);
        assertFalse(blue.hasPotionEffect(BLINDNESS));
        assertTrue(TestServer.lines(red).isEmpty());
        // 600 ticks, or 30 seconds, later the protection has ended and the same trap fires.
        test.tick(600);
        enterRedBase(blue);
        assertTrue(blue.hasPotionEffect(BLINDNESS));
    }

    @Test
    void theHealPoolRegeneratesTheTeamInItsBase() throws Exception {
        start();
        give(red, DIAMOND, 3);
        upgrade(red, 14);
        enterRedBase(blue);
        // The heal pool only regenerates its own team, and only while they are inside the base.
        assertFalse(blue.hasPotionEffect(REGENERATION));
        enterRedBase(red);
        assertTrue(red.hasPotionEffect(REGENERATION));
        move(red, 50, 0);
        // Leaving the base removes the regeneration.
        assertFalse(red.hasPotionEffect(REGENERATION));
    }

    @Test
    void aThrownEggLaysWoolOfTheThrowersColourUnderItsPathAndDoesNotHatch() throws Exception {
        start();
        Projectile egg = (Projectile) spawn(EntityType.EGG, 20, 70, 0);
        // The egg must have a shooter, which the plugin uses to choose the wool colour.
        egg.setShooter(blue);
        test.fire(new ProjectileLaunchEvent(egg));
        test.tick(1);
        egg.teleport(new Location(arena, 22, 70, 0));
        // Between two ticks the egg moves from x 20 to x 22 at y 70, and wool is laid at y 68
        // under its path.
        test.tick(1);
        // two blocks under the egg, widened north and east, and breakable as placed blocks
        for (int[] at : new int[][] {{20, 0}, {20, -1}, {21, 0}, {22, 0}}) {
            Block block = arena.getBlockAt(at[0], 68, at[1]);
            assertEquals(BLUE_WOOL, block.getType());
            // Each laid block carries the bwBlock metadata with the value "block".
            assertEquals("block", block.getMetadata("bwBlock").get(0).asString());
        }
        egg.remove();
        test.tick(1);
        egg.teleport(new Location(arena, 30, 70, 0));
        test.tick(1);
        // Once the egg is removed, moving it no longer lays wool.
        assertEquals(AIR, arena.getBlockAt(30, 68, 0).getType());
        // A thrown egg never hatches a chicken.
        assertFalse(test.fire(new PlayerEggThrowEvent(blue, egg, true)).isHatching());
    }

    @Test
    void theBedbugTntAndFireballDoTheirWork() throws Exception {
        start();
        Projectile bedbug = (Projectile) spawn(EntityType.SNOWBALL, 30, 65, 0);
        bedbug.setShooter(red);
        Block hit = arena.getBlockAt(30, 63, 0);
        hit.setType(END_STONE);
        // A snowball that red throws counts as a bedbug; hitting end stone at 30 63 0 spawns a
        // silverfish.
        test.fire(new ProjectileHitEvent(bedbug, null, hit));
        Location silverfish = first(EntityType.SILVERFISH).getLocation();
        // The distance summed over x, y and z must be 1, so the silverfish stands next to one face
        // of the hit block.
        assertEquals(1, Math.abs(silverfish.getBlockX() - 30) + Math.abs(silverfish.getBlockY() - 63) + Math.abs(silverfish.getBlockZ()));

        // 40 iron and 8 gold pay for the fireball and the TNT; the Utility tab stays open, so slot
        // 23 buys the TNT next.
        give(red, IRON_INGOT, 40);
        give(red, GOLD_INGOT, 8);
        shop(red, 7, 22); // Utility: Fireball, then TNT
        click(red, 23);
        Block placed = arena.getBlockAt(10, 64, 10);
        placed.setType(TNT);
        // Placing TNT is cancelled and the item is used up; a primed TNT spawns at the block
        // instead.
        assertTrue(test.fire(new BlockPlaceEvent(placed, find(red, TNT), red)).isCancelled());
        assertNull(find(red, TNT));
        assertEquals(placed.getLocation(), first(EntityType.PRIMED_TNT).getLocation());

        // Right-clicking air with a fire charge is cancelled, uses up the charge and launches a
        // fireball owned by red.
        assertTrue(test.fire(new PlayerInteractEvent(red, Action.RIGHT_CLICK_AIR, find(red, FIRE_CHARGE), null, null)).isCancelled());
        assertNull(find(red, FIRE_CHARGE));
        assertEquals(red, ((Projectile) first(EntityType.FIREBALL)).getShooter());
    }

    @Test
    void theDreamDefenderTargetsEnemiesAndIsGoneAfterTwoMinutes() throws Exception {
        start();
        // Using the egg is cancelled and consumes it; the golem stands on top of the block at 3 63
        // 5.
        assertTrue(defend(red, 3, 5).isCancelled());
        assertNull(find(red, GHAST_SPAWN_EGG));
        IronGolem golem = (IronGolem) first(EntityType.IRON_GOLEM);
        assertEquals(new Location(arena, 3, 64, 5), golem.getLocation());
        test.tick(10);
        assertNull(golem.getTarget()); // red is near, blue far away
        blue.teleport(new Location(arena, 10, 64, 5));
        test.tick(10);
        // Once blue comes within reach, the golem targets blue.
        assertEquals(blue, golem.getTarget());
        // The name shows the team and the seconds left: 119 after 20 ticks of a 120-second life.
        assertEquals("red Golem - 119s", ChatColor.stripColor(golem.getCustomName()));
        // After 10 + 10 + 2370 = 2390 ticks the golem still lives. Ten more ticks make 2400, which
        // is 120 seconds, and it dies and leaves the game's golem list.
        test.tick(2370);
        assertFalse(golem.isDead());
        test.tick(10);
        assertTrue(golem.isDead());
        assertTrue(game.getGolems().isEmpty());
    }

    @Test
    void explosionsSpareTheMapBedsAndGlassAndHungerAndWearStop() throws Exception {
        start();
        Block map = arena.getBlockAt(5, 63, 5), wool = arena.getBlockAt(5, 64, 5), glass = arena.getBlockAt(6, 64, 5);
        map.setType(END_STONE); // of the map, not placed in the game
        wool.setType(RED_WOOL);
        // Firing the place event marks the wool and the glass as placed during the game.
        test.fire(new BlockPlaceEvent(wool, new ItemStack(RED_WOOL), red));
        glass.setType(RED_STAINED_GLASS);
        test.fire(new BlockPlaceEvent(glass, new ItemStack(RED_STAINED_GLASS), red));
        // The list holds a map block, red's bed, the placed glass and the placed wool, and the
        // listener edits it in place.
        List<Block> blocks = new ArrayList<>(List.of(map, arena.getBlockAt(0, 64, 3), glass, wool)); // red's bed
        Entity tnt = spawn(EntityType.PRIMED_TNT, 5, 64, 6);
        test.fire(new EntityExplodeEvent(tnt, tnt.getLocation(), blocks, 4));
        // Only the placed wool is left for the blast; the map, the bed and the glass are spared.
        assertEquals(List.of(wool), blocks);

        // Hunger and item wear are cancelled for players in a game, but not for the admin in the
        // lobby.
        assertTrue(test.fire(new FoodLevelChangeEvent(red, 19)).isCancelled());
        assertTrue(test.fire(new PlayerItemDamageEvent(red, find(red, WOODEN_SWORD), 1)).isCancelled());
        assertFalse(test.fire(new FoodLevelChangeEvent(admin, 19)).isCancelled()); // in the lobby
    }

    @Test
    void teamMatesCannotHurtEachOtherNorTheirGolemAndExplosionsDealSeventyPercent() throws Exception {
        File games = new File(folder, "plugins/Bedwars/games");
        games.mkdirs();
        // The file is written before the server starts, so each team holds two players and three
        // joins do not fill the queue.
        Files.writeString(new File(games, "arena.yml").toPath(), "world: arena\nduration: 4.3\nplayersPerTeam: 2\n");
        test = new TestServer(folder);
        admin = test.setUpArena(); // its "bw newgame" finds the game there already
        for (String name : List.of("Alice", "Bob", "Carol")) join(name);
        // startgame begins the game with three of the four places filled.
        test.run(admin, "bw startgame arena");
        game = TestServer.game("arena");
        arena = game.getWorld();
        // the shuffled three fill one team of two, then the other
        Player mate = game.getTeams().get(0).getPlayers().get(0), other = game.getTeams().get(0).getPlayers().get(1);
        // The second team therefore holds a single player, the enemy.
        Player enemy = game.getTeams().get(1).getPlayers().get(0);

        // A hit between teammates is cancelled, while an enemy's hit goes through.
        assertTrue(hit(mate, other, ENTITY_ATTACK, 4).isCancelled());
        assertFalse(hit(enemy, mate, ENTITY_ATTACK, 4).isCancelled());

        // The mate's Dream Defender spawns on top of the block at 50 63 0.
        defend(mate, 50, 0);
        Entity golem = first(EntityType.IRON_GOLEM);
        // Teammates cannot hurt their golem directly, nor with arrows or fireballs they shot.
        assertTrue(hit(other, golem, ENTITY_ATTACK, 4).isCancelled());
        for (EntityType type : List.of(EntityType.ARROW, EntityType.FIREBALL)) {
            Projectile projectile = (Projectile) spawn(type, 45, 65, 0);
            projectile.setShooter(other);
            assertTrue(hit(projectile, golem, PROJECTILE, 4).isCancelled());
        }
        assertFalse(hit(enemy, golem, ENTITY_ATTACK, 4).isCancelled());
        // An explosion of 10 damage deals 7, which is seventy percent.
        assertEquals(7, hit(spawn(EntityType.PRIMED_TNT, 50, 64, 2), enemy, ENTITY_EXPLOSION, 10).getDamage(), 1e-9);
    }
}
