/*
 * Runs one Bed Wars arena whose settings live in a YAML file in the plugin's games folder. The
 * setup methods write teams, spawns, beds, generators, shops and lobby points to that file, save
 * it at once and mirror the change in memory. Players join a queue, and when it is exactly full a
 * one-second countdown calls startGame. startGame assigns teams, places beds, builds generators,
 * shops and upgrade villagers, registers the event listeners and starts a clock that ticks once a
 * second. The game ends when one team is left standing, when the clock reaches zero or when it is
 * disabled; endGame then records stats, tears everything down and, after a delay, restores the
 * world from a saved copy. The state field goes from QUEUE to ACTIVE to RESETING and back to QUEUE
 * or to DISABLED, and most public methods branch on it.
 */
package me.belnedor.bedwars;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.type.Bed;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Game {
	private String name;
	/**
	 * Holds the queued players before the start and the players in the match after it; leaveGame
	 * removes single players and endGame's delayed task clears the list.
	 */
	private ArrayList<Player> players;
	/**
	 * Set to ACTIVE by startGame and to RESETING by endGame, then to QUEUE or DISABLED once the
	 * world is restored; disable also switches between QUEUE and DISABLED.
	 */
	private GameState state;
	private File gameFile;
	/**
	 * Loaded once in the constructor; every setter changes it and saves it straight away, and
	 * startGame reads generators, shops and duration from it.
	 */
	private FileConfiguration gameFileConfig;
	private ArrayList<GameTeam> teams;
	/**
	 * Created in startGame with 0 for each player and cleared in endGame after the totals are
	 * written to playerStats.yml; it is null until the first start.
	 */
	private HashMap<Player, Integer> bedsBroken;
	private HashMap<Player, Integer> kills;
	private LocalTime gameTime;
	private World world;
	/**
	 * One map holds team generators under the team name and diamond or emerald generators under
	 * their config key.
	 */
	private HashMap<String, Generator> generators;
	/**
	 * Listener classes that startGame instantiates by reflection; each needs a public constructor
	 * that takes a Game.
	 */
	private ArrayList<Class<?>> listeners;
	/**
	 * The live listener instances, which endGame's delayed task unregisters and then clears.
	 */
	private ArrayList<Object> listenerObjects;
	private BukkitRunnable timeTask;
	private HashMap<String, Shop> shops;
	private HashMap<String, TeamUpgrade> teamUpgrades;
	private LazyLocation lobby;
	private ArrayList<DreamDefender> golems;
	/**
	 * Length of the queue countdown in seconds; queueCounter counts down from it and is reset to
	 * it whenever a countdown stops.
	 */
	private int queueTimer;
	private int queueCounter;
	private BukkitRunnable queueTask;
	private LobbyEntity lobbyEntity;
	private ArrayList<Player> magicMilk;
	private int playersPerTeam;
	private int maxPlayers;
	private LazyLocation queue;

	/**
	 * The per-game maps (generators, shops, kills and golems) are made anew in startGame; the
	 * generators and shops maps are empty before the first start.
	 */
	Game(String name) {
		this.name = name;
		this.players = new ArrayList<Player>();

		this.gameFile = new File(Main.getPlugin().getDataFolder() + File.separator + "games" + File.separator + name + ".yml");
		this.gameFileConfig = YamlConfiguration.loadConfiguration(gameFile);

		// The world named in the file must already be loaded, since Bukkit.getWorld gives null
		// otherwise.
		this.world = Bukkit.getWorld(gameFileConfig.getString("world"));
		this.lobby = (LazyLocation) gameFileConfig.get("lobby");
		this.queueTimer = 10;
		this.queueCounter = queueTimer;
		this.listeners = new ArrayList<Class<?>>();
		this.listenerObjects = new ArrayList<Object>();
		this.magicMilk = new ArrayList<Player>();
		this.generators = new HashMap<String, Generator>();
		this.shops = new HashMap<String, Shop>();

		this.state = GameState.QUEUE;

		this.playersPerTeam = gameFileConfig.getInt("playersPerTeam");

		this.queue = (LazyLocation) gameFileConfig.get("queue");

		this.teams = new ArrayList<GameTeam>();

		if (gameFileConfig.isSet("teams")) {
			// getKeys(false) returns only the direct children of teams, so each team name yields
			// exactly one GameTeam.
			for (String teamName : gameFileConfig.getConfigurationSection("teams").getKeys(false))
				this.teams.add(new GameTeam(this, teamName));
		}

		// maxPlayers is derived here, in addTeam and in removeTeam.
		this.maxPlayers = (this.playersPerTeam * this.teams.size());

		// The listener classes are only instantiated and registered when a game starts, and
		// endGame unregisters them, so they react to events only during a match.
		listeners.add(EggThrowListener.class);
		listeners.add(ProjectileHitListener.class);
		listeners.add(ProjectileLaunchListener.class);
		listeners.add(PlayerInteractListener.class);
		listeners.add(ItemConsumeListener.class);
		listeners.add(EntityExplodeListener.class);
		listeners.add(ItemDamageListener.class);
		listeners.add(PlayerMoveListener.class);
		listeners.add(BlockPlaceListener.class);
		listeners.add(PlayerInteractEntityListener.class);
		listeners.add(InventoryClickListener.class);
		listeners.add(DeathListener.class);
		listeners.add(BlockBreakListener.class);
		listeners.add(EntityDamageByEntityListener.class);
		listeners.add(HungerDepleteListener.class);

		// The lobby villager is optional; without a lobbyEntity section the field stays null and
		// updateLobbyStatus does nothing.
		if (gameFileConfig.isSet("lobbyEntity")) {
			this.lobbyEntity = new LobbyEntity(this,
					(LazyLocation) gameFileConfig.get("lobbyEntity.location"),
					gameFileConfig.getString("lobbyEntity.name"));
		}
	}

	public String getName() {
		return name;
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	public GameState getState() {
		return state;
	}

	public int getPlayersPerTeam() {
		return playersPerTeam;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public ArrayList<GameTeam> getTeams() {
		return teams;
	}

	public HashMap<Player, Integer> getBedsBroken() {
		return bedsBroken;
	}

	public HashMap<Player, Integer> getKills() {
		return kills;
	}

	public ArrayList<DreamDefender> getGolems() {
		return golems;
	}

	public LobbyEntity getLobbyEntity() {
		return lobbyEntity;
	}

	/**
	 * Shows the state on the lobby villager, when the game has one.
	 */
	private void updateLobbyStatus() {
		if (lobbyEntity != null)
			lobbyEntity.updateStatus();
	}

	public HashMap<String, Generator> getGenerators() {
		return generators;
	}

	public FileConfiguration getFileConfiguration() {
		return gameFileConfig;
	}

	public World getWorld() {
		return world;
	}

	public ArrayList<Player> getMagicMilk() {
		return magicMilk;
	}

	public void saveConfig() throws IOException {
		gameFileConfig.save(gameFile);
	}

	/**
	 * Linear search by exact name; returns null when no team matches.
	 */
	public GameTeam getTeam(String name) {
		for (GameTeam team : this.teams) {
			if (team.getName().equals(name))
				return team;
		}
		return null;
	}

	/**
	 * A name already under teams is refused, so team names stay unique; the file is saved before
	 * the list grows, and maxPlayers follows, so 2 per team with a third team gives 6.
	 */
	public boolean addTeam(String name, String color) {
		if (gameFileConfig.contains("teams." + name))
			return false;

		gameFileConfig.set("teams." + name + ".name", name);
		gameFileConfig.set("teams." + name + ".color", color);

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		this.teams.add(new GameTeam(this, name));
		this.maxPlayers = this.playersPerTeam * this.teams.size();

		return true;
	}

	/**
	 * Before the first start the map is empty and only the file changes; startGame rebuilds the
	 * map from the file either way.
	 */
	public boolean removeGenerator(String generatorName) {
		if (!gameFileConfig.isSet("generators." + generatorName))
			return false;

		gameFileConfig.set("generators." + generatorName, null);

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		this.generators.remove(generatorName);

		return true;
	}

	public boolean removeShop(String shopName) {
		if (!gameFileConfig.isSet("shops." + shopName))
			return false;

		gameFileConfig.set("shops." + shopName, null);

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		this.shops.remove(shopName);

		return true;
	}

	/**
	 * For a team that exists only in the file, getTeam gives null, and removing null from the list
	 * changes nothing.
	 */
	public boolean removeTeam(String team) {
		if (!gameFileConfig.isSet("teams." + team))
			return false;

		gameFileConfig.set("teams." + team, null);

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		this.teams.remove(this.getTeam(team));
		this.maxPlayers = this.playersPerTeam * this.teams.size();
		return true;
	}

	/**
	 * Only diamond or emerald in any case is accepted, and it is stored in upper case so
	 * startGame's GeneratorType.valueOf matches it; no Generator is made here, since startGame
	 * builds them from the file.
	 */
	public boolean setGenerator(String generatorName, String type, Location loc) {
		if (!(type.toLowerCase().equals("diamond") || type.toLowerCase().equals("emerald")))
			return false;

		gameFileConfig.set("generators." + generatorName + ".location", new LazyLocation(loc));
		gameFileConfig.set("generators." + generatorName + ".type", type.toUpperCase());

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean setQueue(Location loc) {
		gameFileConfig.set("queue", new LazyLocation(loc));

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		this.queue = new LazyLocation(loc);

		return true;
	}

	/**
	 * Like setGenerator, this only writes the file; the Shop villager appears when startGame reads
	 * the shops section.
	 */
	public boolean setShop(String shopName, Location loc) {
		gameFileConfig.set("shops." + shopName, new LazyLocation(loc));

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * The lobby must lie outside the game world, because endGame sends every player there before
	 * it unloads that world and copies the saved one over it.
	 */
	public boolean setLobby(Location loc) {
		if (!loc.getWorld().equals(this.world)) {
			gameFileConfig.set("lobby", new LazyLocation(loc));

			try {
				gameFileConfig.save(gameFile);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			this.lobby = new LazyLocation(loc);

			return true;
		} else
			return false;
	}

	/**
	 * Uses the same world rule as setLobby; the villager object is rebuilt from the values just
	 * saved and replaces any earlier one.
	 */
	public boolean setLobbyEntity(Location loc, String name) {
		if (!loc.getWorld().equals(this.world)) {
			gameFileConfig.set("lobbyEntity.location", new LazyLocation(loc));
			gameFileConfig.set("lobbyEntity.name", name);

			try {
				gameFileConfig.save(gameFile);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			this.lobbyEntity = new LobbyEntity(this,
					(LazyLocation) gameFileConfig.get("lobbyEntity.location"),
					gameFileConfig.getString("lobbyEntity.name"));

			return true;
		} else
			return false;
	}

	/**
	 * The team must be in the file, and getTeam must also find it in memory, which holds for teams
	 * loaded by the constructor or added through addTeam.
	 */
	public boolean setSpawn(String team, Location loc) {
		if (!gameFileConfig.isSet("teams." + team))
			return false;

		gameFileConfig.set("teams." + team + ".spawn", new LazyLocation(loc));

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		this.getTeam(team).setSpawn(new LazyLocation(loc));
		this.getTeam(team).updateTrapCoords();

		return true;
	}

	public boolean setTeamGenerator(String team, Location loc) {
		if (!gameFileConfig.isSet("teams." + team))
			return false;

		gameFileConfig.set("teams." + team + ".generator", new LazyLocation(loc));

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		this.getTeam(team).setGenerator(new LazyLocation(loc));
		return true;
	}

	public boolean setTeamUpgrade(String team, Location loc) {
		if (!gameFileConfig.isSet("teams." + team))
			return false;

		gameFileConfig.set("teams." + team + ".upgrade", new LazyLocation(loc));

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		this.getTeam(team).setUpgrade(new LazyLocation(loc));
		return true;
	}

	/**
	 * Unlike the other setters, this gives the team its new bed before saving, so the team keeps
	 * the bed even when the save fails and false is returned.
	 */
	public boolean setBed(String team, Location loc) {
		if (!(gameFileConfig.isSet("teams." + team)))
			return false;

		gameFileConfig.set("teams." + team + ".bed", new LazyLocation(loc));

		this.getTeam(team).setBed(new LazyLocation(loc));

		try {
			gameFileConfig.save(gameFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns false for a player who is not in the game, and while the game is RESETING or
	 * DISABLED.
	 */
	public boolean leaveGame(Player player) {
		if (players.contains(player)) {
			if (state.equals(GameState.ACTIVE)) {
				players.remove(player);
				// getPlayerTeam searches team.getPlayers(), so both lookups must run before the
				// player leaves that list; the alive list is changed first so the second lookup
				// still finds the team.
				this.getPlayerTeam(player).getAlivePlayers().remove(player);
				this.getPlayerTeam(player).getPlayers().remove(player);
				player.getInventory().clear();
				player.setHealth(20);
				player.setGameMode(GameMode.SURVIVAL);
				player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
				this.kills.put(player, 0);
				this.bedsBroken.put(player, 0);
				player.teleport(lobby.toLocation());

				// Refreshes the team lines for those still playing; checkGameEnd may then end the
				// match if only one team with living players is left.
				this.updateScoreboards();
				this.checkGameEnd();
			} else if (state.equals(GameState.QUEUE)) {
				// In the queue only the list changes; queueScoreboard rebuilds the shared board
				// for those who stay, and the leaver gets an empty board.
				players.remove(player);
				player.teleport(lobby.toLocation());
				this.queueScoreboard();
				player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
			} else
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Only accepted in QUEUE with a free place; a player who is already queued is teleported again
	 * but gets false, and with maxPlayers 0 nobody can join.
	 */
	public boolean joinGame(Player player) {
		if (state.equals(GameState.QUEUE) && players.size() < maxPlayers) {
			player.teleport(this.queue.toLocation());
			if (!players.contains(player)) {
				players.add(player);
				this.queueScoreboard();
			} else
				return false;

			if (players.size() == maxPlayers) {
				// The countdown starts only once the queue is exactly full. If anyone leaves, the
				// next tick cancels it and resets the counter; a countdown that has not seen the
				// leave yet is cancelled here, so only one counts.
				if (queueTask != null)
					queueTask.cancel();
				queueCounter = queueTimer;
				queueTask = new BukkitRunnable() {
					public void run() {
						// When someone has left, or /bw startgame has started the game, the countdown
						// stops here and the counter is reset, so nothing more is shown for it.
						if (players.size() != maxPlayers || !state.equals(GameState.QUEUE)) {
							this.cancel();
							queueCounter = queueTimer;
							return;
						}

						for (Player currentPlayer : players) {
							currentPlayer.sendTitle(ChatColor.YELLOW + Integer.toString(queueCounter), null, 0, 22, 0);
						}

						// At zero the size is checked once more before starting; the counter is
						// then reset and the task stops whether or not the game started.
						if (queueCounter == 0) {
							if (players.size() == maxPlayers) {
								startGame();
							}
							// This blank title goes only to the player whose join filled the
							// queue.
							player.sendTitle(null, null, 0, 1, 0);
							queueCounter = queueTimer;
							this.cancel();
						} else {
							queueCounter--;
						}
					}
				};

				// Starts after 10 ticks and repeats every 20 ticks (one second); with queueTimer
				// 10 the titles run from 10 down to 0, so startGame runs about 10.5 seconds after
				// the queue fills.
				queueTask.runTaskTimer(Main.getPlugin(), 10, 20);
			}

			return true;
		}
		return false;
	}

	/**
	 * Counts the teams that still have at least one alive player; only a count of exactly one ends
	 * the game with WIN.
	 */
	public void checkGameEnd() {
		int aliveTeams = 0;
		for (GameTeam team : this.teams) {
			if (!team.getAlivePlayers().isEmpty()) {
				aliveTeams++;
			}
		}

		if (aliveTeams == 1) {
			endGame(EndReason.WIN);
		}
	}

	public void updateScoreboards() {
		for (Player currentPlayer : players) {
			for (Team currentTeam : currentPlayer.getScoreboard().getTeams()) {
				for (String entry : currentTeam.getEntries()) {
					// A team's sidebar line is the one entry of its scoreboard team starting with
					// its name and a colon; it is replaced at the same score so the order stays,
					// and re-added to the team so it keeps the team color.
					if (entry.startsWith(currentTeam.getName() + ": ")) {
						int score = currentPlayer.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore(entry)
								.getScore();
						currentTeam.removeEntry(entry);
						currentPlayer.getScoreboard().resetScores(entry);
						currentPlayer.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
								.getScore(currentTeam.getName() + ": " + ChatColor.WHITE
										+ this.getTeam(currentTeam.getName()).getScore())
								.setScore(score);
						currentTeam.addEntry(currentTeam.getName() + ": " + ChatColor.WHITE
								+ this.getTeam(currentTeam.getName()).getScore());
						break;
					}
				}
			}
		}
	}

	/**
	 * Rewrites the Kills and Beds Broken lines at scores 2 and 1, the layout from startGame; kills
	 * and bedsBroken must hold the player, or unboxing the null value throws.
	 */
	public void updateScoreboard(Player player) {
		for (String entry : player.getScoreboard().getEntries()) {
			if (entry.startsWith("Kills: ")) {
				player.getScoreboard().resetScores(entry);
				player.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
						.getScore("Kills: " + ChatColor.GREEN + Integer.toString(kills.get(player))).setScore(2);
			}

			if (entry.startsWith("Beds Broken: ")) {
				player.getScoreboard().resetScores(entry);
				player.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
						.getScore("Beds Broken: " + ChatColor.GREEN + Integer.toString(bedsBroken.get(player)))
						.setScore(1);
			}
		}
	}

	/**
	 * Returns the message for the caller. In the queue it empties and disables the game; in a
	 * match it ends it with DISABLE, and endGame's delayed task then sets DISABLED; while
	 * resetting it refuses; when disabled it re-enables.
	 */
	public String disable() {
		switch (this.state) {
		case QUEUE:
			// leaveGame removes from the list, so iterate over a copy
			for (Player player : new ArrayList<Player>(this.players)) {
				this.leaveGame(player);
			}
			state = GameState.DISABLED;
			updateLobbyStatus();
			return ChatColor.GREEN + "The game has been disabled.";
		case ACTIVE:
			this.endGame(EndReason.DISABLE);
			return ChatColor.DARK_PURPLE + "Please wait for the game to end ...";
		case RESETING:
			return ChatColor.DARK_PURPLE + "Please wait for the game to reset, then try again.";
		case DISABLED:
			this.state = GameState.QUEUE;
			updateLobbyStatus();
			return ChatColor.GREEN + "The game has been re-enabled.";
		}
		return null;
	}

	/**
	 * The file must have generators and shops sections, since getConfigurationSection returns null
	 * without them; each team's bed, generator, upgrade and spawn are read as well.
	 */
	public void startGame() {
		// Shuffling both lists randomizes who lands in which team and the team order, which also
		// sets the sidebar order.
		Collections.shuffle(this.players);
		Collections.shuffle(this.teams);

		if (world.getDifficulty().equals(Difficulty.PEACEFUL)) {
			world.setDifficulty(Difficulty.NORMAL);
		}

		world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
		world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
		world.setGameRule(GameRule.DO_FIRE_TICK, false);
		world.setGameRule(GameRule.DO_IMMEDIATE_RESPAWN, false);
		world.setGameRule(GameRule.DO_INSOMNIA, false);
		world.setGameRule(GameRule.DO_MOB_LOOT, false);
		world.setGameRule(GameRule.DO_MOB_SPAWNING, false);
		world.setGameRule(GameRule.DO_PATROL_SPAWNING, false);
		world.setGameRule(GameRule.DO_TRADER_SPAWNING, false);
		world.setGameRule(GameRule.DO_WEATHER_CYCLE, false);
		world.setGameRule(GameRule.SHOW_DEATH_MESSAGES, true);
		world.setGameRule(GameRule.KEEP_INVENTORY, true);

		// Fills the teams in list order: each player joins the current team, and once its
		// addPlayer refuses, the next team.
		int teamIndex = 0;
		for (Player player : this.players) {
			if (!this.teams.get(teamIndex).addPlayer(player)) {
				teamIndex++;
				this.teams.get(teamIndex).addPlayer(player);
			}
		}

		// Fresh per-game collections, so nothing from the previous match carries over.
		this.generators = new HashMap<String, Generator>();
		this.shops = new HashMap<String, Shop>();
		this.teamUpgrades = new HashMap<String, TeamUpgrade>();
		this.bedsBroken = new HashMap<Player, Integer>();
		this.kills = new HashMap<Player, Integer>();
		this.golems = new ArrayList<DreamDefender>();

		for (int teamCounter = 0; teamCounter < this.teams.size(); teamCounter++) {
			GameTeam team = this.teams.get(teamCounter);

			// The stored yaw is negated and brought into 0 to 360 before it is mapped to a facing.
			// The first range test can never be true, because no value is both 44.9 or less and
			// 315.1 or more, so those angles fall through to the final else and end up facing
			// south anyway.
			float bedYaw = ((-1) * team.getBed().getYaw() % 360 + 360) % 360;
			BlockFace bedDirection;

			if (bedYaw <= 44.9 && bedYaw >= 315.1) {
				bedDirection = BlockFace.SOUTH;
			} else if (bedYaw <= 315 && bedYaw >= 225.1) {
				bedDirection = BlockFace.WEST;
			} else if (bedYaw <= 225 && bedYaw >= 135) {
				bedDirection = BlockFace.NORTH;
			} else if (bedYaw <= 134.9 && bedYaw >= 45) {
				bedDirection = BlockFace.EAST;
			} else {
				bedDirection = BlockFace.SOUTH;
			}

			// The foot goes at the stored bed location and the head one block further in the
			// facing direction; both halves get bwBlock and bwTeam metadata that mark them as this
			// team's bed.
			BlockState bedFootState = team.getBed().toLocation().getBlock().getState();

			bedFootState.getBlock().setMetadata("bwBlock", new FixedMetadataValue(Main.getPlugin(), "bed"));
			bedFootState.getBlock().setMetadata("bwTeam",
					new FixedMetadataValue(Main.getPlugin(), team.getName()));

			// The color name plus _BED, so red gives RED_BED; Material.getMaterial returns null
			// for a name that matches no material.
			bedFootState.setType(Material.getMaterial(team.getColor().toUpperCase() + "_BED"));

			Bed bedFootData = (Bed) bedFootState.getBlockData();

			bedFootData.setFacing(bedDirection);
			bedFootData.setPart(Bed.Part.FOOT);
			bedFootState.setBlockData(bedFootData);

			// update(true, false) forces the type change without physics, so the foot half is not
			// broken before its head half exists.
			bedFootState.update(true, false);

			BlockState bedHeadState = team.getBed().toLocation().getBlock().getRelative(bedDirection).getState();

			bedHeadState.getBlock().setMetadata("bwBlock", new FixedMetadataValue(Main.getPlugin(), "bed"));
			bedHeadState.getBlock().setMetadata("bwTeam",
					new FixedMetadataValue(Main.getPlugin(), team.getName()));

			bedHeadState.setType(Material.getMaterial(team.getColor().toUpperCase() + "_BED"));

			Bed bedHeadData = (Bed) bedFootState.getBlockData();

			bedHeadData.setFacing(bedDirection);
			bedHeadData.setPart(Bed.Part.HEAD);
			bedHeadState.setBlockData(bedHeadData);

			bedHeadState.update(true, false);

			// Each team gets a TEAM generator and an upgrade villager, both keyed by the team
			// name.
			this.generators.put(team.getName(),
					new Generator(team.getName(), team.getGenerator(),
							Generator.GeneratorType.TEAM, team));
			this.teamUpgrades.put(team.getName(), new TeamUpgrade(team.getUpgrade()));
		}

		// Config generators share the map with the team generators, so a config key equal to a
		// team name replaces that team's generator.
		Set<String> generatorsSet = gameFileConfig.getConfigurationSection("generators").getKeys(false);

		for (String gen : generatorsSet) {
			this.generators.put(gen, new Generator(gen, (LazyLocation) gameFileConfig.get("generators." + gen + ".location"),
					Generator.GeneratorType.valueOf(gameFileConfig.getString("generators." + gen + ".type").toUpperCase()), null));
		}

		Set<String> shopsSet = gameFileConfig.getConfigurationSection("shops").getKeys(false);

		for (String shop : shopsSet) {
			this.shops.put(shop, new Shop((LazyLocation) gameFileConfig.get("shops." + shop)));
		}

		// Each class is built through its Game constructor and registered for this plugin; a
		// failure is printed and the loop moves on.
		for (int listenerIndex = 0; listenerIndex < this.listeners.size(); listenerIndex++) {
			try {
				Constructor<?> constructor = listeners.get(listenerIndex).getConstructor(Game.class);
				this.listenerObjects.add(constructor.newInstance(this));
				Bukkit.getServer().getPluginManager().registerEvents((Listener) this.listenerObjects.get(listenerIndex),
						Main.getPlugin());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// duration is stored as minutes.seconds
		double gameDuration = gameFileConfig.getDouble("duration");
		// The fractional part is read as seconds, so 12.30 gives 30 seconds and 12 minutes, and
		// the clock starts at 00:12:30. The seconds are rounded, since 0.3 * 100 may come out
		// just under 30.
		int sec = (int) Math.round((gameDuration - Math.floor(gameDuration)) * 100);
		// LocalTime.of needs minutes and seconds from 0 to 59, so a duration of 60 minutes or
		// more, or a fraction past .59, throws here.
		int min = (int) (Math.floor(gameDuration));
		this.gameTime = LocalTime.of(0, min, sec, 0);

		for (Player player : this.players) {
			this.bedsBroken.put(player, 0);
			this.kills.put(player, 0);

			Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
			Objective objective = scoreboard.registerNewObjective("scoreboard", "dummy",
					ChatColor.BOLD + "" + ChatColor.RED + "Bed Wars");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);

			// Each player gets a scoreboard of their own with one scoreboard team per game team,
			// so names show in the team color, friendly fire is off and invisible teammates stay
			// visible.
			for (int teamSlot = 0; teamSlot < this.teams.size(); teamSlot++) {
				GameTeam team = this.teams.get(teamSlot);

				scoreboard.registerNewTeam(team.getName());
				scoreboard.getTeam(team.getName()).setAllowFriendlyFire(false);
				scoreboard.getTeam(team.getName()).setCanSeeFriendlyInvisibles(true);
				scoreboard.getTeam(team.getName()).setColor(team.getChatColor());

				for (Player teamPlayer : team.getPlayers()) {
					scoreboard.getTeam(team.getName()).addEntry(teamPlayer.getName());
				}

				// With n teams the team lines take scores 6 to 5+n; for 4 teams that is 6 to 9.
				objective.getScore(team.getName() + ": " + ChatColor.WHITE + team.getScore()).setScore(teamSlot + 6);

				// Putting the line text into the scoreboard team colors it and lets
				// updateScoreboards find it again by its prefix.
				scoreboard.getTeam(team.getName()).addEntry(team.getName() + ": " + ChatColor.WHITE + team.getScore());
			}

			// Above the team lines sit a blank at 6+n, the clock at 7+n and a blank at 8+n, so
			// with 4 teams the clock is at 11; the blank lines differ in their number of spaces so
			// each is its own entry.
			objective.getScore("     ").setScore(8 + this.teams.size());
			objective.getScore(Utils.gameTimeFormat.format(this.gameTime)).setScore(7 + this.teams.size());
			objective.getScore("    ").setScore(6 + this.teams.size());
			objective.getScore("  ").setScore(3);
			objective.getScore("Kills: " + ChatColor.GREEN + Integer.toString(kills.get(player))).setScore(2);
			objective.getScore("Beds Broken: " + ChatColor.GREEN + Integer.toString(bedsBroken.get(player))).setScore(1);
			objective.getScore(" ").setScore(0);
			objective.getScore(
					ChatColor.GRAY + Main.getPlugin().getConfig().getString("scoreboardMessage")).setScore(-1);

			// The health objective shows each player's health with a heart under their name.
			Objective healthObj = scoreboard.registerNewObjective("Health", "health", ChatColor.RED + "\u2764");
			healthObj.setDisplaySlot(DisplaySlot.BELOW_NAME);

			// The inventory is cleared before the dyed leather armor and the wooden sword are
			// given.
			player.getInventory().clear();

			ItemStack boots = new ItemStack(Material.LEATHER_BOOTS, 1);
			LeatherArmorMeta bootsMeta = (LeatherArmorMeta) boots.getItemMeta();
			// Each armor piece is dyed with the color of the player's team; every player has a
			// team at this point, since all were assigned above.
			bootsMeta.setColor(GameTeam.getDyeColor(this.getPlayerTeam(player).getColor()).getColor());
			boots.setItemMeta(bootsMeta);
			player.getEquipment().setBoots(boots);

			ItemStack pants = new ItemStack(Material.LEATHER_LEGGINGS, 1);
			LeatherArmorMeta pantsMeta = (LeatherArmorMeta) pants.getItemMeta();
			pantsMeta.setColor(GameTeam.getDyeColor(this.getPlayerTeam(player).getColor()).getColor());
			pants.setItemMeta(pantsMeta);
			player.getEquipment().setLeggings(pants);

			ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
			LeatherArmorMeta chestplateMeta = (LeatherArmorMeta) chestplate.getItemMeta();
			chestplateMeta.setColor(GameTeam.getDyeColor(this.getPlayerTeam(player).getColor()).getColor());
			chestplate.setItemMeta(chestplateMeta);
			player.getEquipment().setChestplate(chestplate);

			ItemStack helmet = new ItemStack(Material.LEATHER_HELMET, 1);
			LeatherArmorMeta helmetMeta = (LeatherArmorMeta) helmet.getItemMeta();
			helmetMeta.setColor(GameTeam.getDyeColor(this.getPlayerTeam(player).getColor()).getColor());
			helmet.setItemMeta(helmetMeta);
			player.getEquipment().setHelmet(helmet);

			player.setScoreboard(scoreboard);

			player.getInventory().addItem(new ItemStack(Material.WOODEN_SWORD, 1));

			player.teleport(this.getPlayerTeam(player).getSpawn().toLocation());
			player.setHealth(20);
		}

		final LocalTime tier2Time;
		final LocalTime tier3Time;

		// generators tier up after one third and two thirds of the game time
		double tier2Num = (min * 60 + sec) - (min * 60 + sec) / 3;
		int tier2Min = (int) Math.floor(tier2Num / 60);
		int tier2Sec = (int) tier2Num % 60;

		double tier3Num = (min * 60 + sec) - 2 * ((min * 60 + sec) / 3);
		int tier3Min = (int) Math.floor(tier3Num / 60);
		int tier3Sec = (int) tier3Num % 60;

		tier2Time = LocalTime.of(0, tier2Min, tier2Sec, 0);
		tier3Time = LocalTime.of(0, tier3Min, tier3Sec, 0);

		// Each second the old clock line is reset and the lowered time is written at 7+n; both
		// tier times upgrade only DIAMOND and EMERALD generators, and reaching 00:00 ends the game
		// with CLOCK.
		this.timeTask = new BukkitRunnable() {
			public void run() {
				String oldTime = Utils.gameTimeFormat.format(gameTime);
				gameTime = gameTime.minusSeconds(1);
				for (Player player : players) {
					player.getScoreboard().resetScores(oldTime);
					player.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
							.getScore(Utils.gameTimeFormat.format(gameTime)).setScore(7 + teams.size());
				}

				if (gameTime.equals(tier2Time)) {
					for (Generator gen : generators.values()) {
						if (gen.getType().equals(Generator.GeneratorType.DIAMOND)
								|| gen.getType().equals(Generator.GeneratorType.EMERALD))
							gen.tierUp();
					}
				}

				if (gameTime.equals(tier3Time)) {
					for (Generator gen : generators.values()) {
						if (gen.getType().equals(Generator.GeneratorType.DIAMOND)
								|| gen.getType().equals(Generator.GeneratorType.EMERALD))
							gen.tierUp();
					}
				}

				if (gameTime.equals(LocalTime.of(0, 0, 0, 0))) {
					endGame(EndReason.CLOCK);
				}
			}
		};

		timeTask.runTaskTimer(Main.getPlugin(), 20, 20);

		// ACTIVE is set last; from then on joinGame refuses and leaveGame takes the in-match path.
		this.state = GameState.ACTIVE;
		updateLobbyStatus();
	}

	public void endGame(EndReason reason) {
		// RESETING makes joinGame and leaveGame refuse and disable ask to wait while the cleanup
		// runs.
		this.state = GameState.RESETING;
		updateLobbyStatus();

		// Stats are kept per player name and added up across games, so 3 stored kills plus 2 from
		// this game become 5.
		File statsFile = new File(Main.getPlugin().getDataFolder() + File.separator + "playerStats.yml");
		FileConfiguration statsConfig = YamlConfiguration.loadConfiguration(statsFile);

		switch (reason) {
		case WIN:
			// The team that still has living players wins, as checkGameEnd found it.
			// teams.get(0) is only a fallback that covers the case where none has.
			GameTeam winner = teams.get(0);
			for (GameTeam team : teams) {
				if (!team.getAlivePlayers().isEmpty()) {
					winner = team;
					break;
				}
			}

			for (Player player : winner.getPlayers()) {
				player.sendTitle(ChatColor.GOLD + "Victory", "Your Team Won!", 10, 100, 10);
				if (statsConfig.isSet(player.getName() + ".wins")) {
					int wins = statsConfig.getInt(player.getName() + ".wins");
					statsConfig.set(player.getName() + ".wins", wins + 1);
				} else {
					statsConfig.set(player.getName() + ".wins", 1);
				}
			}
			break;
		case DISABLE:
			for (Player player : this.players) {
				player.sendTitle(ChatColor.RED + "Game Over", "This Game has Been Disabled", 10, 100, 10);
			}
			break;
		case CLOCK:
			for (Player player : this.players) {
				player.sendTitle(ChatColor.GOLD + "Draw", "Time is Up", 10, 100, 10);
			}
			break;
		}

		// The clock stops first, so it cannot call endGame a second time.
		this.timeTask.cancel();
		this.timeTask = null;

		// Removes the shop and upgrade villagers, stops generator tasks and removes golems along
		// with their tasks.
		for (Shop shop : shops.values()) {
			shop.villager.remove();
		}

		for (TeamUpgrade teamUpgrade : teamUpgrades.values()) {
			teamUpgrade.villager.remove();
		}

		for (Generator generator : this.generators.values()) {
			generator.getTask().cancel();
		}

		for (DreamDefender golem : this.golems) {
			golem.golem.remove();
			golem.task.cancel();
		}

		this.golems.clear();

		this.magicMilk.clear();

		for (Player player : this.players) {
			if (statsConfig.isSet(player.getName() + ".kills")) {
				int killsInt = statsConfig.getInt(player.getName() + ".kills");
				statsConfig.set(player.getName() + ".kills", killsInt + kills.get(player));
			} else {
				statsConfig.set(player.getName() + ".kills", kills.get(player));
			}

			if (statsConfig.isSet(player.getName() + ".bedsBroken")) {
				int bedsBrokenInt = statsConfig.getInt(player.getName() + ".bedsBroken");
				statsConfig.set(player.getName() + ".bedsBroken", bedsBrokenInt + bedsBroken.get(player));
			} else {
				statsConfig.set(player.getName() + ".bedsBroken", bedsBroken.get(player));
			}
		}

		try {
			statsConfig.save(statsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Cleared only after the totals are written; until the next start getKills and
		// getBedsBroken return empty maps.
		kills.clear();
		bedsBroken.clear();

		// restores the world from its saved copy and reopens the game
		BukkitRunnable subTask = new BukkitRunnable() {
			public void run() {

				// The world is saved on unload, then the saved copy in the plugin's worlds folder
				// is copied over its folder before the world is created again from the name in the
				// file.
				Bukkit.getServer().unloadWorld(world, true);

				// A world that could not be restored is not reopened; the game is disabled instead.
				boolean restored = true;
				try {
					Utils.copyFolder(new File(Main.getPlugin().getDataFolder() + File.separator + "worlds" + File.separator + world.getName()), world.getWorldFolder());
				} catch (Exception e) {
					e.printStackTrace();
					restored = false;
				}

				WorldCreator worldCreator = new WorldCreator(gameFileConfig.getString("world"));
				world = Bukkit.getServer().createWorld(worldCreator);

				// Teams are emptied once the world is back, ready for the next start.
				for (GameTeam team : teams) {
					team.clear();
				}

				if (reason.equals(EndReason.DISABLE) || !restored) {
					state = GameState.DISABLED;
				} else {
					state = GameState.QUEUE;
				}
				updateLobbyStatus();
			}
		};

		// Runs 200 ticks (10 seconds) after endGame, so the titles stay on screen; players are
		// reset and sent to the lobby before the world is unloaded, and subTask follows 5 ticks
		// later.
		BukkitRunnable task = new BukkitRunnable() {
			public void run() {
				for (Player player : players) {
					player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
					player.getInventory().clear();
					player.setGameMode(GameMode.SURVIVAL);
					player.getEnderChest().clear();
					player.setHealth(20);
					player.teleport(lobby.toLocation());
				}

				for (int i = 0; i < listenerObjects.size(); i++) {
					HandlerList.unregisterAll((Listener) listenerObjects.get(i));
				}

				listenerObjects.clear();

				// Emptied so the next queue starts with no players.
				players.clear();

				// Removes every non-player entity left in the game world, such as dropped items
				// and leftover mobs.
				for (Entity entity : world.getEntities()) {
					if (!(entity instanceof Player)) {
						entity.remove();
					}
				}

				subTask.runTaskLater(Main.getPlugin(), 5);
			}
		};

		task.runTaskLater(Main.getPlugin(), 200);
	}

	/**
	 * Returns null for a player in no team, such as a queued player before startGame.
	 */
	public GameTeam getPlayerTeam(Player player) {
		for (GameTeam team : this.teams) {
			if (team.getPlayers().contains(player))
				return team;
		}
		return null;
	}

	/**
	 * A new board, shared by all queued players, is built on each call; with 3 queued and 4 teams
	 * of 2 it shows Players: 3/8 and the map name from the file.
	 */
	public void queueScoreboard() {
		Scoreboard queueBoard = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective queueObj = queueBoard.registerNewObjective("BedwarsQueue", "dummy", ChatColor.RED + "Bedwars Queue");
		queueObj.setDisplaySlot(DisplaySlot.SIDEBAR);

		Score blank0 = queueObj.getScore("");
		Score blank1 = queueObj.getScore(" ");
		Score blank2 = queueObj.getScore("  ");
		Score map = queueObj.getScore("Map: " + this.gameFileConfig.getString("world"));
		Score playerAmount = queueObj
				.getScore("Players: " + this.players.size() + "/" + this.maxPlayers);

		blank2.setScore(4);
		playerAmount.setScore(3);
		blank1.setScore(2);
		map.setScore(1);
		blank0.setScore(0);

		for (Player player : this.players) {
			player.setScoreboard(queueBoard);
		}
	}

	/**
	 * Deletes the saved world copy under worlds and the game file; the loaded world is left alone,
	 * and the result says only whether the game file was deleted.
	 */
	public boolean deleteGame() {

		String world = gameFileConfig.getString("world");

		File worldFile = new File(Main.getPlugin().getDataFolder() + File.separator + "worlds" + File.separator + world);

		Utils.deleteFiles(worldFile);

		return gameFile.delete();
	}

	/**
	 * WIN adds to the winners' win count, CLOCK shows a draw, and DISABLE leaves the game DISABLED
	 * once it is reset.
	 */
	public enum EndReason {
		WIN, CLOCK, DISABLE;
	}

	public enum GameState {
		QUEUE, ACTIVE, RESETING, DISABLED;
	}
}
