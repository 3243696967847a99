/*
 * Handles the Bedwars command by dispatching on its first argument to a subcommand that acts on a
 * Game from the shared Main.games map. Each subcommand needs the permission "bedwars." plus its
 * own name, checks its argument count and prints a usage line on a mismatch. Most then turn the
 * boolean result of the Game call into a success or failure message. With no arguments any sender
 * gets a hint, and all other uses need a player. Every path returns true, so the server never
 * prints its own usage text for this command.
 */
package me.belnedor.bedwars;

import java.util.HashMap;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class CommandBedwars implements CommandExecutor {
	
	/**
	 * A missing permission ends a subcommand with no reply at all, because each branch just falls
	 * through to return true.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Each subcommand checks permission and replies through player, so only the hint below is
		// for any sender.
		Player player = null;
				
		if(sender instanceof Player) {
			player = (Player) sender;
		}
		
		// Shared registry of games by name; newgame and deletegame change it, so every later
		// command sees the change.
		HashMap<String,Game> games = Main.games;
		
		if(args.length == 0) {
			sender.sendMessage("\"/bw help\" for Bedwars help.");
			return true;
		}
		
		// Reached only with at least one argument, so a console sender with no arguments has
		// already been given the hint above.
		if(player == null) {
			sender.sendMessage("Bedwars commands can only be run by a player.");
			return true;
		}
		
		// The game name is checked once here for every subcommand with a second argument except
		// newgame, which creates that name. The branches below rely on this when they call
		// games.get(args[1]) directly.
		if(args.length > 1 && !(args[0].equals("newgame"))) {
			
			// For example "/bw help x", or an unknown subcommand with a second argument, stops
			// here with "That game does not exist." before the switch is reached.
			if(!games.containsKey(args[1])) {
				player.sendMessage("That game does not exist.");
				return true;
			}
			
		}
		
		switch(args[0]) {
		
		case "help":
			
			if(player.hasPermission("bedwars.help")) {
				
				// Only the bare "/bw help" sends the clickable link; any extra argument falls back
				// to the hint.
				if(args.length == 1) {
					
					TextComponent message = new TextComponent("For help with Bedwars Plus please visit the wiki: https://wiki.example/bedwars-plus");
					message.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://wiki.example/bedwars-plus"));
					player.spigot().sendMessage(message);
					 
				} else {
					player.sendMessage("\"/bw help\" for Bedwars help.");
				}
			
			}
			
			return true;
			
		case "setlobbyentity":
			
			if(player.hasPermission("bedwars.setlobbyentity")) {
				
				if(args.length == 3) {
					// The third argument goes to setLobbyEntity as the villager's name, together
					// with the player's current position.
					if(games.get(args[1]).setLobbyEntity(player.getLocation(), args[2])) {
						player.sendMessage("Lobby entity set.");
					} else {
						player.sendMessage("Something went wrong, could not set the entity. Check the console for more details.");
					}
				} else {
					player.sendMessage("/bedwars setlobbyentity [Game Name] [Villager Name]");
				}
				
			}
			
			return true;
		
		case "newgame":
			
			if(player.hasPermission("bedwars.newgame")) {
				
				if(args.length == 4) {
					// Newgame.newGame receives the name, players per team and duration as raw
					// strings. A Game is built and registered only when it returns true, and
					// because the existence check skips newgame, put replaces any game already
					// stored under that name.
					boolean built = Newgame.newGame(args[1], args[2], args[3], player);
					if(built) {
						games.put(args[1], new Game(args[1]));
					}
				} else {
					player.sendMessage("/bedwars newgame [Game Name] [# of Players per Team] [Game Duration ex. 4.30 = 4min 30sec]");
				}
				
			}
			
			
			return true;
			
		case "disablegame":
			
			if(player.hasPermission("bedwars.disablegame")) {
				
				if(args.length == 2) {
					// disable returns the reply text itself, so whatever it says is shown
					// unchanged.
					player.sendMessage(games.get(args[1]).disable());
				} else {
					player.sendMessage("/bedwars disablegame [Game Name]");
				}
				
			}
			
			return true;
			
		case "deletegame":
			
			if(player.hasPermission("bedwars.deletegame")) {
				
				if(args.length == 2) {
					
					// The map entry is removed only after deleteGame reports success, so a failed
					// delete leaves the game registered and reachable by later commands.
					if(games.get(args[1]).deleteGame()) {
						games.remove(args[1]);
						player.sendMessage("Game deleted successfully.");
					} else {
						player.sendMessage("Something went wrong, could not delete the game. Check the console for more details.");
					}
					
				} else {
					player.sendMessage("/bedwars deletegame [Game Name]");
				}
				
			}
			
			return true;
			
		case "removeteam":
			
			if(player.hasPermission("bedwars.removeteam")) {
				
				if(args.length == 3) {
					
					if(!(games.get(args[1]).removeTeam(args[2]))) {
						player.sendMessage("Something went wrong, could not remove the team. Check the console for more details.");
					} else {
						player.sendMessage("Team removed successfully.");
					}
					
				} else {
					player.sendMessage("/bedwars removeteam [Game Name] [Team Name]");
				}
				
			}
			
			return true;
			
		case "addteam":
			
			if(player.hasPermission("bedwars.addteam")) {
				
				if(args.length == 4) {
					
					if(!(games.get(args[1]).addTeam(args[2], args[3]))) {
						player.sendMessage("Something went wrong, could not add team. Check the console for more details.");
					} else {
						player.sendMessage("Team added successfully.");
					}
					
				} else {
					player.sendMessage("/bedwars addteam [Game Name] [Team Name] [Team Color]");
				}
				
			}
			
			return true;
			
		case "setspawn":
			
			if(player.hasPermission("bedwars.setspawn")) {
				
				if(args.length == 3) {
					// Like the other set subcommands here, this stores the player's current
					// location as the position.
					if(games.get(args[1]).setSpawn(args[2], player.getLocation())) {
						player.sendMessage("Spawn set successfully.");
					} else {
						player.sendMessage("Something went wrong, could not set the spawn. Check the console for more details.");
					}
				} else {
					player.sendMessage("/bedwars setspawn [Game Name] [Team Name]");
				}
				
			}
			
			return true;
			
		case "setbed":
			
			if(player.hasPermission("bedwars.setbed")) {
				
				if(args.length == 3) {
					if(games.get(args[1]).setBed(args[2], player.getLocation())) {
						player.sendMessage("Bed set successfully.");
					} else {
						player.sendMessage("Something went wrong, could not set the bed. Check the console for more details.");
					}
				} else {
					player.sendMessage("/bedwars setbed [Game Name] [Team Name]");
				}
				
			}
			
			return true;
			
		case "setqueue":
			
			if(player.hasPermission("bedwars.setqueue")) {
				
				if(args.length == 2) {
					if(games.get(args[1]).setQueue(player.getLocation())) {
						player.sendMessage("Queue set successfully.");
					} else {
						player.sendMessage("Something went wrong, could not set queue. Check the console for more details.");
					}
				} else {
					player.sendMessage("/bedwars setqueue [Game Name]");
				}
				
			}
			
			return true;
			
		case "setlobby":
			
			if(player.hasPermission("bedwars.setlobby")) {
				
				if(args.length == 2) {
					if(games.get(args[1]).setLobby(player.getLocation())) {
						player.sendMessage("Lobby set successfully.");
					} else {
						player.sendMessage("Something went wrong, could not set lobby. Check the console for more details.");
					}
				} else {
					player.sendMessage("/bedwars setlobby [Game Name]");
				}
				
			}
			
			return true;
			
		case "joingame":
			
			if(player.hasPermission("bedwars.joingame")) {
				
				if(args.length == 2) {
					if(games.get(args[1]).joinGame(player)) {
						player.sendMessage("You have been placed in a queue. The game will start when the queue is full.");
					} else {
						player.sendMessage("Something went wrong, could not join the game. Check the console for more details.");
					}
				} else {
					player.sendMessage("/bedwars joingame [Game Name]");
				}
				
			}
			
			return true;
			
		case "leavegame":
			
			if(player.hasPermission("bedwars.leavegame")) {
				
				if(args.length == 2) {
					if(games.get(args[1]).leaveGame(player)) {
						player.sendMessage("You have left the game.");
					} else {
						player.sendMessage("Something went wrong, could not leave the game. Check the console for more details.");
					}
				} else {
					player.sendMessage("/bedwars leavegame [Game Name]");
				}
				
			}
			
			return true;
			
		case "startgame":
			
			if(player.hasPermission("bedwars.startgame")) {
				
				if(args.length == 2) {
					
					// Nothing from startGame is reported, so the player gets no reply from this
					// branch.
					games.get(args[1]).startGame();
					
				} else {
					player.sendMessage("/bedwars startgame [Game Name]");
				}
				
			}
			
			return true;
			
		case "setteamgenerator":
			
			if(player.hasPermission("bedwars.setteamgenerator")) {
				
				if(args.length == 3) {
					
					if(games.get(args[1]).setTeamGenerator(args[2], player.getLocation())) {
						player.sendMessage("Team generator set successfully.");
					} else {
						player.sendMessage("Something went wrong, could not set team generator. Check the console for more details.");
					}
					
				} else {
					player.sendMessage("/bedwars setteamgenerator [Game Name] [Team Name]");
				}
				
			}
			
			return true;
			
		case "setgenerator":
			
			if(player.hasPermission("bedwars.setgenerator")) {
				
				if(args.length == 4) {
					
					// args[2] names the generator and args[3] gives its type, which the usage line
					// lists as Diamond or Emerald.
					if(games.get(args[1]).setGenerator(args[2], args[3], player.getLocation())) {
						player.sendMessage("Generator set successfully.");
					} else {
						player.sendMessage("Something went wrong, could not set generator. Check the console for more details.");
					}
					
				} else {
					player.sendMessage("/bedwars setgenerator [Game Name] [Generator Name] [Generator Type - Diamond/Emerald]");
				}
				
			}
			
			return true;
			
		case "removegenerator":
			
			if(player.hasPermission("bedwars.removegenerator")) {
				
				if(args.length == 3) {
					
					if(games.get(args[1]).removeGenerator(args[2])) {
						player.sendMessage("Generator removed successfully.");
					} else {
						player.sendMessage("Something went wrong, could not remove the generator. Check the console for more details.");
					}
					
				} else {
					player.sendMessage("/bedwars removegenerator [Game Name] [Generator Name]");
				}
				
			}
			
			return true;
			
		case "setshop":
			
			if(player.hasPermission("bedwars.setshop")) {
				
				if(args.length == 3) {
					
					if(games.get(args[1]).setShop(args[2], player.getLocation())) {
						player.sendMessage("Shop set successfully.");
					} else {
						player.sendMessage("Something went wrong, could not set Shop. Check the console for more details.");
					}
					
				} else {
					player.sendMessage("/bedwars setshop [Game Name] [Shop Name]");
				}
				
			}
			
			return true;
			
		case "removeshop":
			
			if(player.hasPermission("bedwars.removeshop")) {
				
				if(args.length == 3) {
					
					if(games.get(args[1]).removeShop(args[2])) {
						player.sendMessage("Shop removed successfully.");
					} else {
						player.sendMessage("Something went wrong, could not remove shop. Check the console for more details.");
					}
					
				} else {
					player.sendMessage("/bedwars removeshop [Game Name] [Shop Name]");
				}
				
			}
			
			return true;
			
		case "setteamupgrade":
			
			if(player.hasPermission("bedwars.setteamupgrade")) {
				
				if(args.length == 3) {
					
					if(games.get(args[1]).setTeamUpgrade(args[2], player.getLocation())) {
						player.sendMessage("Team upgrade shop set successfully.");
					} else {
						player.sendMessage("Something went wrong, could not set team upgrade shop. Check the console for more details.");
					}
					
				} else {
					player.sendMessage("/bedwars setteamupgrade [Game Name] [Team Name]");
				}
				
			}
			
			return true;
		
		default:
			
			// Unknown subcommands get this hint only when there is no second argument; with one,
			// the game check above answers first.
			player.sendMessage("\"/bw help\" for Bedwars help.");
			
			return true;
		}
		
	}

}
