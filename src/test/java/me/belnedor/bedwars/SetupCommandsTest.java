/*
 * Drives the Bedwars setup commands end to end through a TestServer built over a temporary folder,
 * checking each command's chat reply, what it writes to plugins/Bedwars/games/arena.yml, and the
 * Game object held in Main.games. Each test builds a fresh server, either with only an operator
 * standing in the arena world (boot) or with an arena already set up by TestServer.setUpArena, and
 * then runs commands as that player. Helpers read the saved file back and list what stands in a
 * given block. Effects that only appear while a game runs are checked after start() fills the
 * queue and ticks the game into play.
 */
package me.belnedor.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Bed;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetupCommandsTest {
    /**
     * JUnit gives each test a fresh, empty directory, so servers, game files and world backups
     * never carry over from one test to the next.
     */
    @TempDir
    File folder;
    /**
     * Replaced by boot, setUpArena or the test itself, so each test talks to its own server.
     */
    TestServer test;

    /**
     * The operator starts at 0 64 0 in the arena world because newgame takes the game's world from
     * where the sender stands, as the first test checks.
     */
    Player boot() throws Exception {
        test = new TestServer(folder);
        return test.op("Admin", "arena", 0, 64, 0);
    }

    /**
     * Later tests rely on the layout this arena is built with: a blue team, generator d1, shop s1,
     * a queue at lobby 10 64 10 and a lobby villager at lobby 5 64 5.
     */
    Player setUpArena() throws Exception {
        test = new TestServer(folder);
        return test.setUpArena();
    }

    /**
     * Looks the game up by name on every call, so a test always sees the Game that the latest
     * command or restart registered.
     */
    static Game arena() {
        return TestServer.game("arena");
    }

    /**
     * TestServer.run returns the sender's chat as lines prefixed with "message: ". A one-element
     * list therefore also asserts that the command sent exactly one line.
     */
    static List<String> says(String message) {
        return List.of("message: " + message);
    }

    /**
     * For example, failed("add team") expects "Something went wrong, could not add team. Check the
     * console for more details."
     */
    static List<String> failed(String what) {
        return says("Something went wrong, could not " + what + ". Check the console for more details.");
    }

    /**
     * Reloads the YAML from disk on every call, so assertions see what a command actually saved
     * rather than cached state.
     */
    FileConfiguration file() {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Bedwars/games/arena.yml"));
    }

    /** The location saved at that path of the arena's file, as "world x y z". */
    String saved(String path) {
        Object value = file().get(path);
        // A path that was never written gives null instead of a failed cast, so tests can assert
        // that nothing was saved.
        return value == null ? null : where(((LazyLocation) value).toLocation());
    }

    /**
     * Uses block coordinates only, so a player at x 10.5, z 0.3 prints as "arena 10 64 0"; yaw and
     * position within the block are ignored.
     */
    static String where(Location l) {
        return l.getWorld().getName() + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
    }

    /** What stands in that block but players: custom names, and items by material. */
    List<String> at(String world, int x, int y, int z) {
        // Players are skipped so that people standing on the spot don't count. Dropped items have
        // no custom name, so they are listed by material, while other entities are listed by their
        // colour-stripped custom name, for example a shop villager as "ITEM SHOP".
        List<String> names = new ArrayList<>();
        for (Entity e : test.world(world).getEntities()) {
            if (!(e instanceof Player) && where(e.getLocation()).equals(world + " " + x + " " + y + " " + z))
                names.add(e instanceof Item item ? item.getItemStack().getType().name() : ChatColor.stripColor(e.getCustomName()));
        }
        return names;
    }

    /**
     * Places the player in the lobby world at 0 64 0, away from the arena, before any command
     * moves them.
     */
    Player player(String name) {
        return test.player(name, false, "lobby", 0, 64, 0, 0);
    }

    /** Two players fill the queue; the game starts, and its generators run a second later. */
    void start() {
        // The second join fills the queue that setUpArena's arena provides.
        test.run(player("A"), "bw joingame arena");
        test.run(player("B"), "bw joingame arena");
        // 260 ticks is 13 seconds at 20 ticks a second, which covers the countdown and the first
        // generator run. The assert fails here if the queue never started the game.
        test.tick(260);
        assertEquals(Game.GameState.ACTIVE, arena().getState());
    }

    @Test
    void newGameWritesTheFileAndBacksUpTheWorld() throws Exception {
        Player admin = boot();
        // END_STONE at 7 64 7 marks this world, so matching blocks.txt files below show that the
        // backup came from the world's current blocks.
        test.world("arena").getBlockAt(7, 64, 7).setType(Material.END_STONE);

        assertEquals(says("Game created successfully."), test.run(admin, "bw newgame arena 2 4.30"));
        // "2" becomes playersPerTeam and "4.30" the double duration; the world is taken from the
        // admin's position.
        assertEquals(List.of("arena", 4.30, 2), List.of(file().getString("world"), file().getDouble("duration"), file().getInt("playersPerTeam")));
        // The world's blocks.txt and the copy under plugins/Bedwars/worlds/arena must be
        // identical, which shows that newgame backed up the world.
        assertEquals(Files.readString(new File(folder, "arena/blocks.txt").toPath()),
                Files.readString(new File(folder, "plugins/Bedwars/worlds/arena/blocks.txt").toPath()));
        assertEquals(test.world("arena"), arena().getWorld());
    }

    @Test
    void newGameRefusesBadCountNameWorldOrTakenName() throws Exception {
        Player admin = boot();

        assertEquals(says("Players per team must be greater than 0."), test.run(admin, "bw newgame arena 0 4.30"));
        // A name such as "../x" is refused before any file is written; the next line checks that
        // no x.yml appeared one folder up.
        assertEquals(says("That is not a valid game name."), test.run(admin, "bw newgame ../x 1 4.30"));
        assertFalse(new File(folder, "plugins/Bedwars/x.yml").exists());
        // This run overload first moves the sender to the given world, x, y, z and yaw, here to
        // "world", where newgame refuses.
        assertEquals(says("You cannot make a game in your main world. Please go to the world that you want to play bedwars in."),
                test.run(admin, "world", 0, 64, 0, 0, "bw newgame main 1 4.30"));
        test.run(admin, "arena", 0, 64, 0, 0, "bw newgame arena 1 4.30");
        // A repeated newgame must leave the first game alone: playersPerTeam stays 1 and only one
        // game is registered.
        assertEquals(says("A game with that name already exists."), test.run(admin, "bw newgame arena 2 5"));
        assertEquals(1, file().getInt("playersPerTeam"));
        assertEquals(List.of("arena"), List.copyOf(Main.games.keySet()));
    }

    @Test
    void addTeamAddsANewTeamToFileAndGame() throws Exception {
        Player admin = boot();
        test.run(admin, "bw newgame arena 2 4.30");

        assertEquals(says("Team added successfully."), test.run(admin, "bw addteam arena red red"));
        // A team name that is already taken fails even with another colour.
        assertEquals(failed("add team"), test.run(admin, "bw addteam arena red blue"));
        assertEquals("red", file().getString("teams.red.color"));
        // One team with two players per team gives two places.
        assertEquals(List.of(1, 2), List.of(arena().getTeams().size(), arena().getMaxPlayers()));
    }

    @Test
    void removeTeamAlsoLowersTheRunningGamesPlaces() throws Exception {
        Player admin = setUpArena();

        // After blue is removed only red remains, so the game's capacity shrinks with it: A takes
        // red's single place and B's join fails.
        assertEquals(says("Team removed successfully."), test.run(admin, "bw removeteam arena blue"));
        assertFalse(file().isSet("teams.blue"));
        assertEquals(List.of("red"), arena().getTeams().stream().map(GameTeam::getName).toList());
        test.run(player("A"), "bw joingame arena");
        assertEquals(failed("join the game"), test.run(player("B"), "bw joingame arena"));
        // Removing blue a second time fails because the team no longer exists.
        assertEquals(failed("remove the team"), test.run(admin, "bw removeteam arena blue"));
    }

    @Test
    void setSpawnMovesTheSpawnOfAKnownTeamOnly() throws Exception {
        Player admin = setUpArena();

        // The sender's position at the moment of the command becomes the team's spawn, both in the
        // file and in the live Team.
        assertEquals(says("Spawn set successfully."), test.run(admin, "arena", 10, 64, 0, 0, "bw setspawn arena red"));
        assertEquals("arena 10 64 0", saved("teams.red.spawn"));
        assertEquals("arena 10 64 0", where(arena().getTeam("red").getSpawn().toLocation()));
        // An unknown team fails, and the next line checks that it leaves no teams.green section
        // behind.
        assertEquals(failed("set the spawn"), test.run(admin, "bw setspawn arena green"));
        assertFalse(file().isSet("teams.green"));
    }

    @Test
    void setBedMovesWhereTheGamePutsTheBed() throws Exception {
        Player admin = setUpArena();

        // Yaw 90 (facing west) is sent with the command; the bed's foot block is saved at 10 64 3.
        assertEquals(says("Bed set successfully."), test.run(admin, "arena", 10, 64, 3, 90, "bw setbed arena red"));
        assertEquals("arena 10 64 3", saved("teams.red.bed"));
        start();
        // set facing west, so the head lies west of the foot
        for (int x : new int[] {10, 9}) {
            // Once the game places the bed, both halves, the foot at x 10 and the head at x 9,
            // must be red beds facing west.
            Block half = test.world("arena").getBlockAt(x, 64, 3);
            assertEquals(List.of(Material.RED_BED, BlockFace.WEST), List.of(half.getType(), ((Bed) half.getBlockData()).getFacing()));
        }
    }

    @Test
    void setTeamGeneratorWorksWithoutARestart() throws Exception {
        Player admin = setUpArena();

        // The new generator is saved and later drops iron at its block, so the running Game picks
        // it up without reloading.
        assertEquals(says("Team generator set successfully."), test.run(admin, "arena", 10, 64, -2, 0, "bw setteamgenerator arena red"));
        assertEquals("arena 10 64 -2", saved("teams.red.generator"));
        start();
        assertTrue(at("arena", 10, 64, -2).contains("IRON_INGOT"));
    }

    @Test
    void setTeamUpgradeWorksWithoutARestart() throws Exception {
        Player admin = setUpArena();

        assertEquals(says("Team upgrade shop set successfully."), test.run(admin, "arena", 12, 64, 0, 0, "bw setteamupgrade arena red"));
        assertEquals("arena 12 64 0", saved("teams.red.upgrade"));
        start();
        // The villager spawned at start is the only non-player entity at that spot, named TEAM
        // UPGRADES.
        assertEquals(List.of("TEAM UPGRADES"), at("arena", 12, 64, 0));
    }

    @Test
    void setGeneratorTakesDiamondOrEmeraldOnly() throws Exception {
        Player admin = setUpArena();

        // The type is matched regardless of case: "Diamond" is stored as DIAMOND.
        assertEquals(says("Generator set successfully."), test.run(admin, "arena", 30, 64, 30, 0, "bw setgenerator arena d2 Diamond"));
        assertEquals("DIAMOND", file().getString("generators.d2.type"));
        assertEquals("arena 30 64 30", saved("generators.d2.location"));
        // Iron is refused, and the refusal writes no generators.g1 section.
        assertEquals(failed("set generator"), test.run(admin, "bw setgenerator arena g1 iron"));
        assertFalse(file().isSet("generators.g1"));
        start();
        // While the game runs, an entity named Diamond stands at the new generator's block.
        assertTrue(at("arena", 30, 64, 30).contains("Diamond"));
    }

    @Test
    void removeGeneratorBeforeAnyStart() throws Exception {
        Player admin = setUpArena();

        assertEquals(says("Generator removed successfully."), test.run(admin, "bw removegenerator arena d1"));
        assertFalse(file().isSet("generators.d1"));
        // The second removal fails because d1 is already gone.
        assertEquals(failed("remove the generator"), test.run(admin, "bw removegenerator arena d1"));
        start();
        // Nothing stands at d1's old spot, while the emerald generator at 50 64 -20 still runs.
        assertEquals(List.of(), at("arena", 50, 64, 20));
        assertTrue(at("arena", 50, 64, -20).contains("Emerald"));
    }

    @Test
    void setShopPutsAShopVillagerThereInTheGame() throws Exception {
        Player admin = setUpArena();

        assertEquals(says("Shop set successfully."), test.run(admin, "arena", 30, 64, 0, 0, "bw setshop arena s2"));
        assertEquals("arena 30 64 0", saved("shops.s2"));
        start();
        // The villager spawned at start is named ITEM SHOP and is the only non-player entity
        // there.
        assertEquals(List.of("ITEM SHOP"), at("arena", 30, 64, 0));
    }

    @Test
    void removeShopBeforeAnyStart() throws Exception {
        Player admin = setUpArena();

        assertEquals(says("Shop removed successfully."), test.run(admin, "bw removeshop arena s1"));
        assertFalse(file().isSet("shops.s1"));
        start();
        // The removed shop s1 at -2 64 0 spawns no villager.
        assertEquals(List.of(), at("arena", -2, 64, 0));
    }

    @Test
    void setQueueIsWhereJoiningPlayersGo() throws Exception {
        Player admin = setUpArena();

        // The queue may lie in a different world from the arena; joining teleports the player
        // there.
        assertEquals(says("Queue set successfully."), test.run(admin, "lobby", 20, 64, 20, 0, "bw setqueue arena"));
        assertEquals("lobby 20 64 20", saved("queue"));
        Player alice = player("Alice");
        test.run(alice, "bw joingame arena");
        assertEquals("lobby 20 64 20", where(alice.getLocation()));
    }

    @Test
    void setLobbyIsWhereLeaversGoOutsideTheArena() throws Exception {
        Player admin = setUpArena();

        assertEquals(says("Lobby set successfully."), test.run(admin, "lobby", 30, 64, 0, 0, "bw setlobby arena"));
        // The same command sent from inside the arena world fails and leaves the saved lobby
        // unchanged.
        assertEquals(failed("set lobby"), test.run(admin, "arena", 0, 64, 0, 0, "bw setlobby arena"));
        assertEquals("lobby 30 64 0", saved("lobby"));
        Player alice = player("Alice");
        test.run(alice, "bw joingame arena");
        test.run(alice, "bw leavegame arena");
        // Leaving a queued game sends the player to the saved lobby.
        assertEquals("lobby 30 64 0", where(alice.getLocation()));
    }

    @Test
    void setLobbyEntitySpawnsTheVillagerToJoinBy() throws Exception {
        Player admin = boot();
        // Builds a one-team game by hand with its queue in the lobby world, so the villager can be
        // placed there.
        test.run(admin, "bw newgame arena 1 4.30");
        test.run(admin, "bw addteam arena red red");
        test.run(admin, "lobby", 10, 64, 10, 0, "bw setqueue arena");

        // Placed inside the arena world, the villager is refused, just as the lobby is.
        assertEquals(failed("set the entity"), test.run(admin, "arena", 5, 64, 5, 0, "bw setlobbyentity arena Arena"));
        assertEquals(says("Lobby entity set."), test.run(admin, "lobby", 5, 64, 5, 0, "bw setlobbyentity arena Arena"));
        assertEquals("Arena", file().getString("lobbyEntity.name"));
        assertEquals("lobby 5 64 5", saved("lobbyEntity.location"));
        // While the game waits for players, the villager's label reads "<name> - QUEUE".
        assertEquals(List.of("Arena - QUEUE"), at("lobby", 5, 64, 5));
        Player alice = player("Alice");
        // Right-clicking the villager adds the player to the game, as bw joingame would.
        test.fire(new PlayerInteractEntityEvent(alice, arena().getLobbyEntity().getVillager()));
        assertEquals(List.of(alice), arena().getPlayers());
    }

    @Test
    void disableGameClosesTheQueueAndReopensIt() throws Exception {
        Player admin = setUpArena();
        Player alice = player("Alice");
        test.run(alice, "bw joingame arena");

        assertEquals(says("The game has been disabled."), test.run(admin, "bw disablegame arena"));
        // Disabling the game sends the queued Alice back to lobby 0 64 0 and turns the villager's
        // label to DISABLED.
        assertEquals("lobby 0 64 0", where(alice.getLocation()));
        assertEquals(List.of("Arena - DISABLED"), at("lobby", 5, 64, 5));
        assertEquals(failed("join the game"), test.run(alice, "bw joingame arena"));
        // The same command toggles the game back on, and joining works again.
        assertEquals(says("The game has been re-enabled."), test.run(admin, "bw disablegame arena"));
        assertEquals(says("You have been placed in a queue. The game will start when the queue is full."), test.run(alice, "bw joingame arena"));
    }

    @Test
    void disableGameEndsAGameAndRestoresTheArena() throws Exception {
        test = new TestServer(folder);
        // The marker goes in before setUpArena so that the backup contains END_STONE at 7 64 7.
        test.world("arena").getBlockAt(7, 64, 7).setType(Material.END_STONE);
        Player admin = test.setUpArena();
        start();
        // Wool placed during the game is not in the backup.
        test.world("arena").getBlockAt(20, 64, 20).setType(Material.WHITE_WOOL);

        // A running game is not stopped at once; the disable waits for it to end.
        assertEquals(says("Please wait for the game to end ..."), test.run(admin, "bw disablegame arena"));
        test.tick(210);
        assertEquals(Game.GameState.DISABLED, arena().getState());
        World world = test.world("arena");
        // After 210 ticks the world has been restored from the backup: the marker is back, the
        // wool is gone, and red's bed at 0 64 3 is cleared.
        assertEquals(List.of(Material.END_STONE, Material.AIR, Material.AIR), List.of(world.getBlockAt(7, 64, 7).getType(),
                world.getBlockAt(20, 64, 20).getType(), world.getBlockAt(0, 64, 3).getType()));
    }

    @Test
    void deleteGameRemovesItsFileAndBackup() throws Exception {
        Player admin = setUpArena();
        assertTrue(new File(folder, "plugins/Bedwars/worlds/arena").isDirectory());

        // deletegame removes the YAML and the backup folder and unregisters the game, so a second
        // delete reports that the game does not exist.
        assertEquals(says("Game deleted successfully."), test.run(admin, "bw deletegame arena"));
        assertFalse(new File(folder, "plugins/Bedwars/games/arena.yml").exists());
        assertFalse(new File(folder, "plugins/Bedwars/worlds/arena").exists());
        assertEquals(says("That game does not exist."), test.run(admin, "bw deletegame arena"));
    }

    @Test
    void aRestartBringsTheGamesBackFromTheirFiles() throws Exception {
        setUpArena();
        Entity villager = arena().getLobbyEntity().getVillager();
        arena().getFileConfiguration().set("teams.blue.name", "Blue"); // its name, under the key "blue"
        // Saves the edited configuration to arena.yml so that the restart reads it back.
        arena().saveConfig();

        test.stop();
        // Stopping the server must remove the lobby villager.
        assertTrue(villager.isDead());
        test.start();
        // Starting again rebuilds the games from their files and spawns a new villager.
        assertEquals(List.of("arena"), List.copyOf(Main.games.keySet()));
        assertEquals(List.of("Arena - QUEUE"), at("lobby", 5, 64, 5));
        // After the reload the team is found by the saved name "Blue", and all four of its saved
        // locations come back.
        GameTeam blue = arena().getTeam("Blue");
        assertEquals(List.of("arena 100 64 0", "arena 100 64 3", "arena 100 64 -2", "arena 102 64 0"),
                List.of(where(blue.getSpawn().toLocation()), where(blue.getBed().toLocation()),
                        where(blue.getGenerator().toLocation()), where(blue.getUpgrade().toLocation())));
        Player alice = player("Alice");
        test.run(alice, "bw joingame arena");
        // Joining still goes to the saved queue, and leaving goes to lobby 0 64 0.
        assertEquals("lobby 10 64 10", where(alice.getLocation()));
        test.run(alice, "bw leavegame arena");
        assertEquals("lobby 0 64 0", where(alice.getLocation()));
    }
}
