// Stand-in for the game server, which can't be had here: it enables the plug-in jars in
// <folder>/plugins/ by their plugin.yml and turns console lines into events.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final BanList bans = new BanList();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> online = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** Usage: Server FOLDER, then lines on standard input until "stop". */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.command(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                server.console.sendMessage("'" + line + "' failed: " + e);
            }
        }
        for (JavaPlugin plugin : server.plugins) plugin.onDisable();
    }

    /**
     * Each new Server replaces the previous one for Bukkit.getServer, unlike Bukkit, whose
     * setServer refuses a second server.
     */
    public Server() {
        Bukkit.setServer(this);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Enables each jar in folder/plugins/, with the data folder plugins/NAME/. */
    public void start(File folder) throws Exception {
        for (File jar : new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            Map<String, Object> description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new Yaml().load(in);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                    .getDeclaredConstructor().newInstance();
            plugin.init(new File(folder, "plugins/" + description.get("name")));
            plugins.add(plugin);
            plugin.onEnable();
        }
    }

    /** join NAME, op NAME or break NAME MATERIAL. */
    public void command(String... words) {
        Player player = words.length > 1 ? online.get(words[1]) : null;
        if (words[0].equals("join")) {
            BanList.Entry ban = bans.getBanEntry(words[1]);
            if (ban != null && ban.expires().after(new Date())) {
                console.sendMessage(words[1] + " can't join, banned until " + ban.expires() + ": " + ban.reason());
                return;
            }
            player = new Player(words[1]);
            online.put(words[1], player);
            console.sendMessage(words[1] + " joined the game");
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (player != null && words[0].equals("op")) {
            // Operator status is only an in-memory flag here, unlike the real server, which also
            // stores operators in ops.json.
            player.setOp(true);
            console.sendMessage("Made " + words[1] + " an operator");
        } else if (player != null && words[0].equals("break")) {
            pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2])), player));
        } else {
            console.sendMessage("Lines: join NAME, op NAME, break NAME MATERIAL, stop (NAME must be online)");
        }
    }

    /** Takes a kicked player offline. */
    public void leave(Player player) {
        online.remove(player.getName());
    }

}
