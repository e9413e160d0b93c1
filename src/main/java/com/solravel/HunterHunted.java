/*
 * Bukkit plugin that watches players breaking diamond ore and warns, then bans, those who find it
 * faster than a configured rate. On enable it loads and validates config.yml into limits and
 * strings, builds the per-player tracker from the first two limits, and only then registers itself
 * for events. Joins create a tracker entry. Each diamond-ore break by a player without the bypass
 * permission is recorded. A positive check either warns or, once the warning count reaches the
 * ban-on-alert limit, bans the player by name and kicks them.
 */
package com.solravel;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class HunterHunted extends JavaPlugin implements Listener {

    private PlayerLogList playerLogs;
    private ConsoleCommandSender console;
    /**
     * Filled by config(): index 0 is the warning sent to the player, index 1 the ban and kick
     * reason.
     */
    private String[] strings;
    /**
     * Filled by config(): index 0 is the ores allowed per window, 1 the window length in minutes,
     * 2 the ban length in days (0 disables banning), and 3 the number of warnings given before a
     * ban.
     */
    private short[] limits;
    private String version = "v0.3";
    
    private String version() {
        return version;
    }
    
    /**
     * Reads and validates the settings, and on a bad value replaces config.yml with defaults and
     * loops once more to read them back. Returns false whenever defaults were written, since ok is
     * never set back to true, so the caller can report it.
     */
    private boolean config() {
        FileConfiguration config;
        boolean ok = true;
        int passes = 0;
        do {
            passes++;
            config = this.getConfig();
            limits = new short[4];
            limits[0] = (short) config.getInt("max-diamond-ores-per-time");
            limits[1] = (short) config.getInt("time-diamond-ores-minutes");
            limits[2] = (short) config.getInt("ban-time-days");
            limits[3] = (short) config.getInt("ban-on-alert");
            strings = new String[2];
            strings[0] = config.getString("player-alert");
            strings[1] = config.getString("player-ban-msg");
            // Missing integer keys read as 0, so absent window settings fail here; ban days and
            // the warning count may be 0 but not negative.
            if (limits[0] <= 0 || limits[1] <= 0 || limits[2] <= -1 || limits[3] <= -1 || strings[0] == null || strings[1] == null) {
                File configFile = new File(this.getDataFolder(), "config.yml");
                // Without deleting, the reloaded invalid values would stay, because copyDefaults
                // only fills keys that are absent.
                if (configFile.exists()) configFile.delete();
                reloadConfig();
                config = this.getConfig();
                config.addDefault("max-diamond-ores-per-time", 10);
                config.addDefault("time-diamond-ores-minutes", 15);
                config.addDefault("ban-time-days", 2);
                config.addDefault("ban-on-alert", 2);
                config.addDefault("player-alert", "[ALERT] You find diamonds too quickly! Server considers that you are using XRay power, next time you will be banned.");
                config.addDefault("player-ban-msg", "Banned for using XRay");
                config.options().copyDefaults(true);
                saveConfig();
                ok = false;
            }
        } while(passes < 2 && !ok);
        return ok;
    }
    
    private void banPlayer(Player player, int days, String reason) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Expiry is now plus the configured days, so 2 gives a name ban ending 48 hours from now;
        // the player is then kicked with the same reason.
        cal.add(Calendar.DATE, days);
        BanList bans = Bukkit.getBanList(BanList.Type.NAME);
        bans.addBan(player.getName(), reason, cal.getTime(), "Console");
        player.kickPlayer(reason);
    }
    
    private void breakOre(Block block, Player player, BlockBreakEvent e) {
        // Players with the bypass permission are never counted.
        if (!player.hasPermission("hunterhunted.bypass")) {
            CheckRes cr = playerLogs.addDiamond(player.getName());
            if (cr.positive()) {
                // advised is the warning count from before this hit, so with ban-on-alert 2 the
                // first and second hits warn and the third bans; a value of 0 bans on the first
                // hit.
                if (cr.advised() < limits[3]) {
                    player.sendMessage(strings[0]);
                    console.sendMessage("[XRAY Alert!] " + player.getName() + " is finding diamond ores too quickly!");
                } else {
                    // Ban days of 0 keep detection running but only log to the console.
                    if (limits[2] > 0) {
                        banPlayer(player, limits[2], strings[1]);
                        console.sendMessage("[XRAY Alert!] " + player.getName() + " banned for using XRay");
                    } else {
                        console.sendMessage("[XRAY Alert!] " + player.getName() + " is probably using XRay. Won't be banned because config.yml ban days are set to 0.");
                    }
                }
            }
        }
    }
    
    @Override
    public void onEnable() {
        console = Bukkit.getServer().getConsoleSender();
        console.sendMessage(" ");
        console.sendMessage("[HunterHunted] Found version: " + version());
        // config() must run first: it fills limits, which the console message and the tracker
        // below read.
        if (!config()) {
            console.sendMessage("[HunterHunted] Config do not exist or contains invalid parameters");
            console.sendMessage("[HunterHunted] Created new config.yml with default values");
        }
        console.sendMessage("[HunterHunted] Config set to: " + limits[0] + " ores / " + limits[1] + " min");
        console.sendMessage(" ");
        console.sendMessage("#############################################");
        console.sendMessage("### HUNTER HUNTED by devauthor is working ###");
        console.sendMessage("#############################################");
        console.sendMessage(" ");
        // Built once from the window settings, so edits to config.yml take effect only on the next
        // enable.
        playerLogs = new PlayerLogList(limits[0], limits[1]);
        Bukkit.getServer().getPluginManager().addPermission(new Permission("hunterhunted.bypass"));
        // Registered last so that no join or break handler runs before playerLogs exists.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // The name is added only if it is not already tracked, so a returning player keeps their
        // history and warning count.
        playerLogs.add(e.getPlayer().getName());
        e.getPlayer().sendMessage("[ HunterHunted " + version() + " antiXray by devauthor is active ]");
    
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Block block = e.getBlock();
        // Only plain diamond ore is checked; a player not seen joining since enable has no log and
        // is never flagged.
        if (block.getType() == Material.DIAMOND_ORE) breakOre(block, e.getPlayer(), e);
    }

    @Override
    public void onDisable() {

    }

}
