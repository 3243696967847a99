/*
 * Tests the bedwars command and the plugin's start-up, each on a fresh TestServer rooted in a
 * JUnit temporary folder. The cases cover loading game files found in the games folder, the help
 * and fallback hint messages, setup being refused to a non-operator, and the console's replies.
 * TestServer.run returns what the player was sent as prefixed lines.
 */
package me.belnedor.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandBedwarsTest {
    @TempDir
    File folder;

    @Test
    void enablesAndRegistersTheGamesInItsGamesFolder() throws Exception {
        File games = new File(folder, "plugins/Bedwars/games");
        games.mkdirs();
        // A minimal game file, written before the server is built so that it is there when the
        // plugin loads its games folder.
        Files.writeString(new File(games, "arena.yml").toPath(), "world: arena\nduration: 4.3\nplayersPerTeam: 1\n");

        // Building the server is the only step taken before the checks, so the game is registered
        // in Main.games as part of start-up.
        new TestServer(folder);

        assertEquals(List.of("arena"), List.copyOf(Main.games.keySet()));
        assertEquals("arena", TestServer.game("arena").getWorld().getName());
    }

    @Test
    void helpSendsTheWikiLinkAndAnythingElseTheHint() throws Exception {
        TestServer test = new TestServer(folder);
        Player alice = test.player("Alice", false, "world", 0, 64, 0, 0);

        assertEquals(List.of("message: For help with Bedwars Plus please visit the wiki: https://wiki.example/bedwars-plus"),
                test.run(alice, "bw help"));
        assertEquals(List.of("message: \"/bw help\" for Bedwars help."), test.run(alice, "bedwars"));
        assertEquals(List.of("message: \"/bw help\" for Bedwars help."), test.run(alice, "bw nosuchcommand"));
    }

    @Test
    void setupCommandsAreForOperatorsOnly() throws Exception {
        TestServer test = new TestServer(folder);
        Player alice = test.player("Alice", false, "arena", 0, 64, 0, 0);

        // A non-operator's setup command gets no reply at all and registers no game.
        assertTrue(test.run(alice, "bw newgame arena 1 4.30").isEmpty());
        assertTrue(Main.games.isEmpty());
    }

    @Test
    void theServerConsoleGetsTheHintAndIsToldThatTheSubcommandsAreForPlayers() throws Exception {
        TestServer test = new TestServer(folder);
        List<String> said = new ArrayList<>();
        // Grants every permission and records each message sent to it in order.
        CommandSender console = new CommandSender() {
            public void sendMessage(String message) {
                said.add(message);
            }

            public boolean hasPermission(String permission) {
                return true;
            }

            public String getName() {
                return "CONSOLE";
            }
        };

        test.server.dispatchCommand(console, "bw");
        test.server.dispatchCommand(console, "bw help");
        // The bare command gets the hint; with a subcommand the console is refused for not being a
        // player, despite holding every permission.
        assertEquals(List.of("\"/bw help\" for Bedwars help.", "Bedwars commands can only be run by a player."), said);
    }
}
