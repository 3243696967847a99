// Stand-in host (stubs/): starts the stand-in server in a folder, loads and enables each plugin jar in
// its plugins/ folder, then reads typed lines until the input ends or a line says stop:
//   world <name>                              load (or make) a world
//   <player> at <world> <x> <y> <z> [yaw pitch] put a player there
// A player is made on first use, an operator at 0 64 0 of the world "world".
//   <player> /<command line>                  the player runs the command
//   tick <n>                                  advance the server n ticks (20 a second)
// Each line a player is sent or shown is printed, led by the player's name.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public class Host {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."));
        server.createWorld(new WorldCreator("world"));
        File[] folders = server.getWorldContainer().listFiles(f -> new File(f, "blocks.txt").isFile());
        for (File folder : folders) server.createWorld(new WorldCreator(folder.getName()));
        File[] jars = new File(server.getWorldContainer(), "plugins").listFiles(f -> f.getName().endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) server.loadPlugin(jar);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2 && words[0].equals("world")) {
                server.createWorld(new WorldCreator(words[1]));
            } else if (words.length == 2 && words[0].equals("tick")) {
                server.tick(Integer.parseInt(words[1]));
            } else if (words.length >= 6 && words[1].equals("at")) {
                World world = server.getWorld(words[2]);
                float yaw = words.length > 6 ? Float.parseFloat(words[6]) : 0;
                float pitch = words.length > 7 ? Float.parseFloat(words[7]) : 0;
                Location location = new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        Double.parseDouble(words[5]), yaw, pitch);
                player(server, words[0]).teleport(location);
            } else if (words.length >= 2 && words[1].startsWith("/")) {
                player(server, words[0]).performCommand(line.trim().substring(words[0].length()).trim());
            } else if (!line.isBlank()) {
                System.out.println("? " + line);
            }
            for (Player player : server.getOnlinePlayers()) {
                for (String received : player.received()) System.out.println(player.getName() + ": " + ChatColor.stripColor(received));
                player.received().clear();
            }
        }
        server.shutdown();
    }

    /** The player of that name, made on first use: an operator at 0 64 0 of the world "world". */
    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            player = server.addPlayer(name, new Location(server.getWorld("world"), 0, 64, 0));
            player.setOp(true);
        }
        return player;
    }
}
