/*
 * Plays whole games of the arena from end to end on a TestServer. It covers queueing by command or
 * lobby villager, the start countdown, team setup, generators and their tiers, beds, deaths and
 * respawns, winners, draws, disabling, and the reset that reopens the arena. setUp builds the
 * server and arena, gets the operator back from setUpArena and adds two ordinary players in the
 * lobby; two of them make a full queue of two teams. test.tick drives time at twenty ticks a
 * second. TestServer.lines drains a player's messages and titles, so earlier lines must be read
 * off before a later check.
 */
package me.belnedor.bedwars;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Bed;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import me.belnedor.bedwars.Game.GameState;

class GameCycleTest {
    /**
     * Expected lines as TestServer records them: a kind prefix, then the text, with a title and
     * its subtitle joined by " / ".
     */
    static final String JOINED = "message: You have been placed in a queue. The game will start when the queue is full.";
    static final String REFUSED = "message: Something went wrong, could not join the game. Check the console for more details.";
    static final String VICTORY = "title: Victory / Your Team Won!";

    @TempDir
    File folder;
    TestServer test;
    Player admin;
    Player alice;
    Player bob;

    @BeforeEach
    void setUp() throws Exception {
        test = new TestServer(folder);
        admin = test.setUpArena();
        alice = test.player("Alice", false, "lobby", 0, 64, 0, 0);
        bob = test.player("Bob", false, "lobby", 0, 64, 0, 0);
    }

    static Game game() {
        return TestServer.game("arena");
    }

    static GameTeam team(Player player) {
        return game().getPlayerTeam(player);
    }

    World arena() {
        return test.world("arena");
    }

    /** Alice and Bob join (a full queue) and the admin starts the game. */
    void start() {
        test.run(alice, "bw joingame arena");
        test.run(bob, "bw joingame arena");
        // The operator starts the game at once instead of waiting out the countdown.
        test.run(admin, "bw startgame arena");
        // Draining here throws away the queue and start lines, so each test checks only what comes
        // after.
        TestServer.lines(alice);
        TestServer.lines(bob);
    }

    /** The sidebar's rows without colour codes. */
    static Set<String> sidebar(Player player) {
        // A TreeSet sorts the rows and drops duplicates, so tests compare contents and not order;
        // with no sidebar objective the set stays empty.
        Set<String> rows = new TreeSet<>();
        if (player.getScoreboard().getObjective(DisplaySlot.SIDEBAR) != null)
            for (String entry : player.getScoreboard().getEntries()) rows.add(ChatColor.stripColor(entry));
        return rows;
    }

    static Location spawn(Player player) {
        return team(player).getSpawn().toLocation();
    }

    static Block bed(GameTeam team) {
        return team.getBed().toLocation().getBlock();
    }

    static Location at(World world, double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    /** How many items of that type lie at the block x 64 z of the arena. */
    int dropped(Material type, int x, int z) {
        // Sums stack amounts, so one dropped stack of three counts as three.
        return arena().getEntities().stream().filter(e -> e instanceof Item && at(e, x, z)).map(e -> ((Item) e).getItemStack())
                .filter(item -> item.getType() == type).mapToInt(ItemStack::getAmount).sum();
    }

    /** The names of the entities at the block x 64 z of the world. */
    static List<String> names(World world, int x, int z) {
        return world.getEntities().stream().filter(e -> e.getCustomName() != null && at(e, x, z))
                .map(e -> ChatColor.stripColor(e.getCustomName())).toList();
    }

    static boolean at(Entity entity, int x, int z) {
        Location l = entity.getLocation();
        // Only height 64 matches, so entities at any other height are never counted.
        return l.getBlockX() == x && l.getBlockY() == 64 && l.getBlockZ() == z;
    }

    PlayerDeathEvent die(Player dead, Player killer) {
        dead.setKiller(killer);
        // The death event is built by hand and fired; a null killer gives a death without one, as
        // in the "Died FINAL KILL" check.
        return test.fire(new PlayerDeathEvent(dead, new ArrayList<>(), 0, dead.getName() + " died"));
    }

    Entity lobbyVillager() {
        // The lobby villager is the entity standing at 5, 64, 5 of the lobby world; get throws if
        // nothing is there.
        return test.world("lobby").getEntities().stream().filter(e -> at(e, 5, 5)).findFirst().get();
    }

    static boolean empty(Player player) {
        return Arrays.stream(player.getInventory().getContents()).allMatch(Objects::isNull);
    }

    FileConfiguration stats() {
        // Loaded from disk on every call, so it shows only what the plugin has saved so far.
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Bedwars/playerStats.yml"));
    }

    static List<String> titles(String... counts) {
        // A countdown second shows as a title with the number and an empty subtitle.
        return Arrays.stream(counts).map(count -> "title: " + count + " / ").toList();
    }

    Location lobby() {
        return at(test.world("lobby"), 0, 64, 0);
    }

    @Test
    void aCommandOrTheLobbyVillagerQueuesAndAFullQueueStartsAfterTenSeconds() {
        Location queue = at(test.world("lobby"), 10, 64, 10);
        assertEquals(List.of(JOINED), test.run(alice, "bw joingame arena"));
        assertEquals(queue, alice.getLocation());
        assertTrue(sidebar(alice).contains("Players: 1/2"));

        // Right-clicking the lobby villager joins like the command does, and the event comes back
        // cancelled.
        assertTrue(test.fire(new PlayerInteractEntityEvent(bob, lobbyVillager())).isCancelled());
        assertEquals(queue, bob.getLocation());
        assertTrue(sidebar(bob).contains("Players: 2/2"));

        // After 190 ticks the game is still queueing; by 210 the countdown has shown 10 down to 0,
        // eleven titles, and the game is active.
        test.tick(190);
        assertEquals(GameState.QUEUE, game().getState());
        test.tick(20);
        assertEquals(GameState.ACTIVE, game().getState());
        assertEquals(titles("10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0"), TestServer.lines(alice));
        assertEquals(spawn(alice), alice.getLocation());
    }

    @Test
    void leavingOrQuittingTheQueueStopsItsCountdownAndTheNextFullQueueCountsFromTen() {
        test.run(alice, "bw joingame arena");
        test.run(bob, "bw joingame arena");
        test.tick(70);
        // One title a second: after 70 ticks the count has reached 7.
        assertEquals(titles("10", "9", "8", "7"), TestServer.lines(alice));

        assertEquals(List.of("message: You have left the game."), test.run(bob, "bw leavegame arena"));
        assertEquals(lobby(), bob.getLocation());
        assertEquals(Set.of(), sidebar(bob));
        assertTrue(sidebar(alice).contains("Players: 1/2"));
        // Forty more ticks show nothing, so the countdown stopped once the queue was no longer
        // full.
        test.tick(40);
        assertEquals(List.of(), TestServer.lines(alice));

        test.run(bob, "bw joingame arena");
        test.tick(10);
        assertEquals(titles("10"), TestServer.lines(alice));
        // Quitting the server stops the count just as leaving does; 400 ticks is well past any
        // start.
        test.server.removePlayer(bob);
        assertTrue(sidebar(alice).contains("Players: 1/2"));
        test.tick(400);
        assertEquals(List.of(), TestServer.lines(alice));
    }

    @Test
    void leavingAndJoiningAgainBeforeTheNextSecondLeavesOneCountdownFromTen() {
        test.run(alice, "bw joingame arena");
        test.run(bob, "bw joingame arena");
        test.tick(30);
        test.run(bob, "bw leavegame arena");
        // Bob rejoins at tick 30, between titles, and the game goes active exactly 240 ticks after
        // the first fill, 210 after the rejoin.
        test.run(bob, "bw joingame arena");
        test.tick(209);
        assertEquals(GameState.QUEUE, game().getState());
        test.tick(1);
        assertEquals(GameState.ACTIVE, game().getState());
        // The first countdown's 10 and 9, then one full new count; a second countdown left running
        // would add more titles.
        List<String> shown = new ArrayList<>(titles("10", "9"));
        shown.addAll(titles("10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0"));
        assertEquals(shown, TestServer.lines(alice));
    }

    @Test
    void startingSpreadsThePlayersAndSetsUpBedsKitsSidebarGeneratorsAndVillagers() {
        start();
        assertEquals(GameState.ACTIVE, game().getState());
        assertNotSame(team(alice), team(bob));
        for (Player player : List.of(alice, bob)) {
            GameTeam team = team(player);
            // Red spawns at x 0 and blue at x 100, both at z 0.
            int x = team.getName().equals("red") ? 0 : 100;
            assertEquals(at(arena(), x, 64, 0), player.getLocation());
            // The team's colour name, upper-cased, names the DyeColor that tints the armour and
            // names the bed material.
            DyeColor colour = DyeColor.valueOf(team.getColor().toUpperCase());
            ItemStack[] armour = player.getInventory().getArmorContents();
            // getArmorContents lists feet first, so the boots come first and the helmet last.
            assertEquals(List.of(Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS, Material.LEATHER_CHESTPLATE,
                    Material.LEATHER_HELMET), Arrays.stream(armour).map(ItemStack::getType).toList());
            for (ItemStack piece : armour) assertEquals(colour.getColor(), ((LeatherArmorMeta) piece.getItemMeta()).getColor());
            assertEquals(Material.WOODEN_SWORD, player.getInventory().getItem(0).getType());
            // The blank rows differ in length, so each is a separate entry; 4:30 is the full game
            // time, as nothing has ticked yet.
            assertEquals(Set.of(" ", "  ", "    ", "     ", "4:30", "red: ✔", "blue: ✔", "Kills: 0", "Beds Broken: 0",
                    "play.example.net"), sidebar(player));

            for (int z : new int[] {3, 4}) { // the foot, and the head south of it
                Block half = arena().getBlockAt(x, 64, z);
                assertEquals(Material.valueOf(colour + "_BED"), half.getType());
                assertEquals(z == 3 ? Bed.Part.FOOT : Bed.Part.HEAD, ((Bed) half.getBlockData()).getPart());
                // Both halves carry bwTeam metadata naming the owning team.
                assertEquals(team.getName(), half.getMetadata("bwTeam").get(0).asString());
            }
        }
        // Villagers stand two blocks either side of a spawn: the item shop is checked west of
        // red's, team upgrades east of both.
        assertEquals(List.of("ITEM SHOP"), names(arena(), -2, 0));
        assertEquals(List.of("TEAM UPGRADES"), names(arena(), 2, 0));
        assertEquals(List.of("TEAM UPGRADES"), names(arena(), 102, 0));
        assertEquals(List.of("Arena - ACTIVE"), names(test.world("lobby"), 5, 5));

        // 61 seconds gives each generator time to drop: iron and gold at x, -2 of each base, one
        // diamond at 50, 20 and one emerald at 50, -20, with labels for kind and tier.
        test.tick(61 * 20);
        for (int x : new int[] {0, 100}) {
            assertTrue(dropped(Material.IRON_INGOT, x, -2) > 0);
            assertTrue(dropped(Material.GOLD_INGOT, x, -2) > 0);
        }
        assertEquals(1, dropped(Material.DIAMOND, 50, 20));
        assertEquals(1, dropped(Material.EMERALD, 50, -20));
        assertTrue(names(arena(), 50, 20).containsAll(List.of("Diamond", "Tier 1")));
        assertTrue(names(arena(), 50, -20).containsAll(List.of("Emerald", "Tier 1")));
        // the queue was full: its countdown must not go on into the game
        assertEquals(List.of(), TestServer.lines(alice));
    }

    @Test
    void aFullQueueTakesNoOneMoreAndTheTeamsFillInTurn() throws Exception {
        Player carol = test.player("Carol", false, "lobby", 0, 64, 0, 0);
        test.run(alice, "bw joingame arena");
        test.run(bob, "bw joingame arena");
        // A third player is refused by both routes while two fill the queue and stays in the
        // lobby; after the start the command refuses too.
        assertEquals(List.of(REFUSED), test.run(carol, "bw joingame arena"));
        test.fire(new PlayerInteractEntityEvent(carol, lobbyVillager()));
        assertEquals(List.of("message: Something went wrong, that game might be full."), TestServer.lines(carol));
        assertEquals(lobby(), carol.getLocation());
        test.run(admin, "bw startgame arena");
        assertEquals(List.of(REFUSED), test.run(carol, "bw joingame arena"));

        // two a team (the game file edited, the server restarted): three players make teams of two and one
        game().getFileConfiguration().set("playersPerTeam", 2);
        game().saveConfig();
        test.stop();
        // The restart makes the plugin read the edited file; the operator is made again before it
        // can start the game.
        test.start();
        admin = test.op("Admin", "lobby", 0, 64, 0);
        for (String name : List.of("Dan", "Eve", "Fay")) {
            assertEquals(List.of(JOINED), test.run(test.player(name, false, "lobby", 0, 64, 0, 0), "bw joingame arena"));
        }
        test.run(admin, "bw startgame arena");
        // Three players over teams of two give sizes 1 and 2; only the sorted sizes are checked,
        // not which team got which.
        assertEquals(List.of(1, 2), game().getTeams().stream().map(team -> team.getPlayers().size()).sorted().toList());
    }

    @Test
    void diamondAndEmeraldGeneratorsTierUpAtOneAndTwoThirdsOfTheTime() {
        start();
        // 4:30 is 270 s: tier 2 when the clock shows 3:00, tier 3 at 1:30; a label shows the
        // tier of the second before
        test.tick(90 * 20);
        assertTrue(sidebar(alice).contains("3:00"));
        assertTrue(names(arena(), 50, 20).contains("Tier 1"));
        test.tick(20);
        // One second later the label has moved on to Tier 2.
        assertTrue(names(arena(), 50, 20).contains("Tier 2"));
        test.tick(89 * 20);
        assertTrue(sidebar(alice).contains("1:30"));
        assertTrue(names(arena(), 50, 20).contains("Tier 2"));
        test.tick(20);
        assertTrue(names(arena(), 50, 20).contains("Tier 3"));
        // Both the diamond and the emerald generator reach tier 3.
        assertTrue(names(arena(), 50, -20).contains("Tier 3"));
    }

    @Test
    void breakingAnEnemyBedRemovesBothHalvesTellsEveryoneAndMarksTheTeam() {
        start();
        GameTeam own = team(alice);
        GameTeam enemy = team(bob);
        Block map = arena().getBlockAt(10, 64, 0);
        map.setType(Material.END_STONE);
        // A block not placed during the game cannot be broken, and neither can a player's own bed,
        // which stays a bed.
        assertTrue(test.fire(new BlockBreakEvent(map, alice)).isCancelled());
        assertTrue(test.fire(new BlockBreakEvent(bed(own), alice)).isCancelled());
        assertTrue(bed(own).getType().name().endsWith("_BED"));

        Block head = bed(enemy).getRelative(BlockFace.SOUTH);
        // Breaking only the head half, south of the foot, goes through and removes the foot as
        // well.
        assertFalse(test.fire(new BlockBreakEvent(head, alice)).isCancelled());
        assertEquals(Material.AIR, head.getType());
        assertEquals(Material.AIR, bed(enemy).getType());
        String news = "message: BED DESTRUCTION > " + enemy.getName() + " Bed Has Been Destroyed";
        assertEquals(List.of(news), TestServer.lines(alice));
        // The bed's owner gets a title first, then the same news as everyone else.
        List<String> bobs = TestServer.lines(bob);
        assertEquals(2, bobs.size());
        assertTrue(bobs.get(0).endsWith(" / You will no longer respawn."));
        assertEquals(news, bobs.get(1));
        // The enemy's row loses its check mark and shows 1, while the breaker's own row keeps it.
        assertTrue(sidebar(alice).containsAll(List.of("Beds Broken: 1", enemy.getName() + ": 1", own.getName() + ": ✔")));
    }

    @Test
    void aPlayerWhoseBedStandsRespawnsAtTheSpawnWithArmourShearsAndTheTeamsSword() {
        start();
        team(alice).setSwordEnchantLevel(1);
        team(alice).setHasteLevel(0);
        // Of what is added, only the shears come back after the death; the iron sword and wool are
        // gone.
        alice.getInventory().addItem(new ItemStack(Material.SHEARS), new ItemStack(Material.IRON_SWORD),
                new ItemStack(Material.WHITE_WOOL, 16));
        PlayerDeathEvent death = die(alice, bob);

        // keepInventory is on, yet the contents afterwards are rebuilt as the wooden sword, shears
        // and leather armour.
        assertTrue(death.getKeepInventory());
        assertEquals("Alice was killed by Bob", ChatColor.stripColor(death.getDeathMessage()));
        assertTrue(sidebar(bob).contains("Kills: 1"));
        assertEquals(GameMode.SPECTATOR, alice.getGameMode());
        assertEquals(List.of(Material.WOODEN_SWORD, Material.SHEARS, Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS,
                Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET), Arrays.stream(alice.getInventory().getContents())
                .filter(Objects::nonNull).map(ItemStack::getType).toList());
        // The team's sword level goes on the new sword, and haste level 0 is given as amplifier 0.
        assertEquals(1, alice.getInventory().getItem(0).getItemMeta().getEnchantLevel(Enchantment.DAMAGE_ALL));
        assertEquals(0, alice.getPotionEffect(PotionEffectType.FAST_DIGGING).getAmplifier());

        // Moved away so that the teleport back to the spawn on respawn can be seen.
        alice.teleport(at(arena(), 40, 70, 40));
        // The respawn takes 120 ticks: still a spectator at 100, in survival at the spawn by 120,
        // with titles from 5 down to 0 and then cleared.
        test.tick(100);
        assertEquals(GameMode.SPECTATOR, alice.getGameMode());
        test.tick(20);
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertEquals(spawn(alice), alice.getLocation());
        List<String> shown = new ArrayList<>();
        for (int second = 5; second >= 0; second--) shown.add("title: You Died / You Will Respawn In " + second + " Seconds");
        shown.add("title cleared");
        assertEquals(shown, TestServer.lines(alice));
    }

    @Test
    void twoDeathsCloseTogetherEachCountDownOnTheirOwn() {
        start();
        die(alice, null);
        test.tick(10);
        // Bob dies 10 ticks after Alice, so at 120 ticks Alice is back while Bob, at 110, is not
        // until 10 ticks more.
        die(bob, null);
        test.tick(110);
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
        test.tick(10);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertEquals(spawn(bob), bob.getLocation());
    }

    @Test
    void aPlayerWhoLeavesWhileWaitingToRespawnIsBackInTheLobbyForGood() {
        start();
        die(alice, null);
        test.run(alice, "bw leavegame arena");
        // 400 ticks on she is still in the lobby, in survival and with no titles, so the pending
        // respawn had no effect.
        test.tick(400);
        assertEquals(lobby(), alice.getLocation());
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertEquals(List.of(), TestServer.lines(alice));
    }

    @Test
    void aDeathOnceTheBedIsGoneIsAFinalKillAndThePlayerStaysASpectator() {
        start();
        // Bob's bed is broken first, so his death is final: he stays a spectator at his spawn with
        // an empty inventory, and no respawn titles come in the next 199 ticks.
        test.fire(new BlockBreakEvent(bed(team(bob)), alice));
        TestServer.lines(bob);
        PlayerDeathEvent death = die(bob, alice);

        assertEquals("Bob was killed by Alice FINAL KILL", ChatColor.stripColor(death.getDeathMessage()));
        assertTrue(sidebar(alice).containsAll(List.of("Kills: 1", team(bob).getName() + ": X")));
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
        assertEquals(spawn(bob), bob.getLocation());
        assertTrue(empty(bob));
        test.tick(199);
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
        assertFalse(TestServer.lines(bob).stream().anyMatch(line -> line.startsWith("title: You Died")));
    }

    @Test
    void theWinnerIsTheTeamLeftWithLivingPlayers() {
        Map<String, Integer> wins = new HashMap<>();
        // The three ways to lose run one after another on one server, each game reset before the
        // next start.
        for (String exit : List.of("leaves with the bed standing", "dies once both beds are gone", "quits the server")) {
            start();
            // the player of the team first in the (shuffled) list, the one a wrong pick would crown
            Player loser = game().getTeams().get(0).getPlayers().get(0);
            Player winner = loser == alice ? bob : alice;
            if (exit.startsWith("leaves")) {
                test.run(loser, "bw leavegame arena");
            } else if (exit.startsWith("dies")) {
                test.fire(new BlockBreakEvent(bed(team(loser)), winner));
                test.fire(new BlockBreakEvent(bed(team(winner)), loser));
                // With both beds gone, the loser's death without a killer is a final kill.
                assertEquals(loser.getName() + " Died FINAL KILL", ChatColor.stripColor(die(loser, null).getDeathMessage()));
            } else {
                test.server.removePlayer(loser);
            }
            List<String> shown = TestServer.lines(winner);
            // Exactly one victory title goes to the winner and none to the loser.
            assertEquals(1, Collections.frequency(shown, VICTORY), exit + ": " + shown);
            assertFalse(TestServer.lines(loser).contains(VICTORY), exit);
            wins.merge(winner.getName(), 1, Integer::sum);
            // 205 ticks is enough for the reset, so the arena is queueing again for the next
            // round.
            test.tick(205);
            assertEquals(GameState.QUEUE, game().getState(), exit);
        }
        // Wins add up in the stats file across the three games; a player who never won has no
        // entry, read as 0.
        for (String name : List.of("Alice", "Bob")) assertEquals(wins.getOrDefault(name, 0), stats().getInt(name + ".wins"));
    }

    @Test
    void theEndSavesTheStatsThenTakesThePlayersToTheLobbyRestoresTheArenaAndReopens() {
        start();
        Block placed = arena().getBlockAt(50, 64, 0);
        placed.setType(Material.WHITE_WOOL);
        // The wool is placed through a fired event; after the reset the same spot is checked to be
        // air.
        test.fire(new BlockPlaceEvent(placed, new ItemStack(Material.WHITE_WOOL), alice));
        test.fire(new BlockBreakEvent(bed(team(bob)), alice));
        die(bob, alice);

        assertTrue(TestServer.lines(alice).contains(VICTORY));
        FileConfiguration stats = stats();
        // One win, kill and broken bed each for Alice, none for Bob, and no wins entry for Bob at
        // all.
        assertEquals(List.of(1, 1, 1, 0, 0, false), List.of(stats.getInt("Alice.wins"), stats.getInt("Alice.kills"),
                stats.getInt("Alice.bedsBroken"), stats.getInt("Bob.kills"), stats.getInt("Bob.bedsBroken"), stats.isSet("Bob.wins")));
        assertEquals(GameState.RESETING, game().getState());

        World old = arena();
        // The reset waits 200 ticks: at 199 the players are still in the old arena, and at 200
        // they are in the lobby in survival with empty inventories and no sidebar.
        test.tick(199);
        assertEquals(old, alice.getWorld());
        test.tick(1);
        for (Player player : List.of(alice, bob)) {
            assertEquals(lobby(), player.getLocation());
            assertEquals(GameMode.SURVIVAL, player.getGameMode());
            assertTrue(empty(player));
            assertEquals(Set.of(), sidebar(player));
        }
        // The old world has lost all its entities; 5 ticks later the arena is a new world with the
        // wool and both beds gone.
        assertEquals(List.of(), old.getEntities());
        test.tick(5);
        assertNotEquals(old, arena());
        for (Block block : List.of(arena().getBlockAt(50, 64, 0), arena().getBlockAt(0, 64, 3), arena().getBlockAt(100, 64, 4)))
            assertEquals(Material.AIR, block.getType());
        assertEquals(GameState.QUEUE, game().getState());
        assertEquals(List.of("Arena - QUEUE"), names(test.world("lobby"), 5, 5));
        // the game's listeners are gone: the arena's blocks break as anywhere
        assertFalse(test.fire(new BlockBreakEvent(arena().getBlockAt(1, 64, 1), alice)).isCancelled());

        start(); // the teams were cleared, or they would take no one
        assertEquals(GameState.ACTIVE, game().getState());
    }

    @Test
    void aGameWithoutALobbyVillagerStartsEndsAndReopens() throws Exception {
        // With lobbyEntity removed from the file and the server restarted, the game has no lobby
        // villager, so the players are made again.
        game().getFileConfiguration().set("lobbyEntity", null);
        game().saveConfig();
        test.stop();
        test.start();
        admin = test.op("Admin", "lobby", 0, 64, 0);
        alice = test.player("Alice", false, "lobby", 0, 64, 0, 0);
        bob = test.player("Bob", false, "lobby", 0, 64, 0, 0);

        start();
        // Alice leaves with her bed still standing, which leaves Bob's team the only one with
        // players, so he wins.
        assertEquals(List.of("message: You have left the game."), test.run(alice, "bw leavegame arena"));
        assertTrue(TestServer.lines(bob).contains(VICTORY));
        test.tick(205);
        assertEquals(GameState.QUEUE, game().getState());
        assertEquals(lobby(), bob.getLocation());
    }

    @Test
    void theClockAtZeroIsADrawAndDisablingEndsTheGameDisabled() {
        start();
        assertTrue(sidebar(alice).contains("4:30"));
        // After 269 seconds the clock shows 0:01 with no titles; the next second is a draw shown
        // to both, and the stats are still saved.
        test.tick(269 * 20);
        assertTrue(sidebar(alice).contains("0:01"));
        assertEquals(List.of(), TestServer.lines(alice));
        test.tick(20);
        assertEquals(List.of("title: Draw / Time is Up"), TestServer.lines(alice));
        assertEquals(List.of("title: Draw / Time is Up"), TestServer.lines(bob));
        assertTrue(stats().isSet("Alice.kills") && stats().isSet("Bob.bedsBroken"));
        test.tick(205);
        assertEquals(GameState.QUEUE, game().getState());

        start();
        // Disabling a running game ends it with a Game Over title; after the reset it stays
        // DISABLED instead of reopening, the villager shows that, and joins are refused.
        assertEquals(List.of("message: Please wait for the game to end ..."), test.run(admin, "bw disablegame arena"));
        assertEquals(List.of("title: Game Over / This Game has Been Disabled"), TestServer.lines(alice));
        test.tick(205);
        assertEquals(GameState.DISABLED, game().getState());
        assertEquals(lobby(), alice.getLocation());
        assertEquals(List.of("Arena - DISABLED"), names(test.world("lobby"), 5, 5));
        assertEquals(List.of(REFUSED), test.run(alice, "bw joingame arena"));
    }
}
