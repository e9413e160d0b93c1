/*
 * Runs the packaged plug-in jar inside the Server class from org.bukkit, drives it with console
 * lines, and checks the exact text it prints. start copies the jar into a fresh plugins folder,
 * optionally writes config.yml first, sends System.out into a buffer and enables the jar; run then
 * issues lines and drains that buffer, so each assertion sees only the output since the previous
 * call. Tests that call start twice reuse the same folder, so the second start sees the config.yml
 * that the first one left. System.out is put back after every test.
 */
package com.solravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Each job through the packaged jar as the stand-in server loads it. */
class HunterHuntedIT {

    /**
     * Kept so restore can undo the redirect that start makes.
     */
    private static final PrintStream STDOUT = System.out;
    /**
     * The expected default player-alert: the test compares it both with the written config.yml and
     * with the text that reaches the player.
     */
    private static final String ALERT = "[ALERT] You find diamonds too quickly! Server considers that you are using XRay power, next time you will be banned.";
    /**
     * Allows 3 ores per 1 minute with zero ban days; the test expects this text to be left as it
     * is when the plug-in is enabled.
     */
    private static final String EDITED = "max-diamond-ores-per-time: 3\ntime-diamond-ores-minutes: 1\n"
            + "ban-time-days: 0\nban-on-alert: 0\nplayer-alert: '[ALERT] slow down'\nplayer-ban-msg: Banned\n";

    /**
     * A new folder for each test, so config.yml and the jar never carry over between tests.
     */
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /** Starts a server with the jar and, unless null, this config.yml; returns the console. */
    private String start(String config) throws Exception {
        Files.createDirectories(dir.resolve("plugins/HunterHunted"));
        // The jar must already be built at this path relative to the working directory;
        // REPLACE_EXISTING lets a second start in one test copy it again.
        Files.copy(Path.of("target/HunterHunted-0.3.jar"), dir.resolve("plugins/HunterHunted.jar"), StandardCopyOption.REPLACE_EXISTING);
        if (config != null) Files.writeString(config(), config);
        // Autoflush makes each println land in the buffer before run reads it.
        System.setOut(new PrintStream(out, true));
        server = new Server();
        server.start(dir.toFile());
        // With a count of zero the null line is never split; this only returns and clears the
        // output printed while enabling.
        return run(null, 0);
    }

    /** Runs the line the given times; returns what was printed since the last call. */
    private String run(String line, int times) {
        // The line is split on single spaces, so the words must be one space apart.
        for (int i = 0; i < times; i++) server.command(line.split(" "));
        String printed = out.toString();
        out.reset();
        return printed;
    }

    private Path config() {
        return dir.resolve("plugins/HunterHunted/config.yml");
    }

    @AfterEach
    void restore() {
        System.setOut(STDOUT);
    }

    @Test
    void enablingWritesDefaultsAndKeepsAValidConfig() throws Exception {
        assertTrue(start(null).contains("Created new config.yml with default values"));
        // Map equality ignores key order, so only the keys and values of the written YAML matter.
        assertEquals(Map.of("max-diamond-ores-per-time", 10, "time-diamond-ores-minutes", 15, "ban-time-days", 2,
                "ban-on-alert", 2, "player-ban-msg", "Banned for using XRay", "player-alert", ALERT),
                new Yaml().load(Files.readString(config())));
        String console = start(EDITED);
        assertTrue(console.contains("Config set to: 3 ores / 1 min"));
        assertFalse(console.contains("Created"));
        assertEquals(EDITED, Files.readString(config()));
    }

    @Test
    void joinGreetsThePlayer() throws Exception {
        start(null);
        assertTrue(run("join alice", 1).contains("[to alice] [ HunterHunted v0.3 antiXray by devauthor is active ]"));
    }

    @Test
    void fastFindsWarnThenBanAndKick() throws Exception {
        start(null);
        run("join alice", 1);
        // With the defaults of 10 finds per 15 minutes, stone and nine diamond finds are expected
        // to print nothing.
        assertEquals("", run("break alice STONE", 30) + run("break alice DIAMOND_ORE", 9));
        for (int warning = 0; warning < 2; warning++) {
            // Finds 10 to 19 and then 20 to 29 are each expected to give exactly one warning to
            // the player and one console alert.
            assertEquals("[to alice] " + ALERT + "\n[XRAY Alert!] alice is finding diamond ores too quickly!\n", run("break alice DIAMOND_ORE", 10));
        }
        // After the two warnings set by ban-on-alert, find 30 is expected to kick and ban.
        assertEquals("alice was kicked: Banned for using XRay\n[XRAY Alert!] alice banned for using XRay\n",
                run("break alice DIAMOND_ORE", 1));
        long left = Bukkit.getBanList(BanList.Type.NAME).getBanEntry("alice").expires().getTime() - System.currentTimeMillis();
        // ban-time-days 2 gives 2 * 86400000 ms, with a tolerance of one minute for the time the
        // test takes.
        assertEquals(2 * 86400000L, left, 60000);
        assertTrue(run("join alice", 1).contains("alice can't join, banned until"));
    }

    @Test
    void zeroBanDaysOnlyAlertsTheConsole() throws Exception {
        start(EDITED);
        run("join alice", 1);
        // Under EDITED, the third find within a minute flags the player; with zero ban days only
        // the console line is expected, and the player gets no message.
        assertEquals("[XRAY Alert!] alice is probably using XRay. Won't be banned because config.yml ban days are set to 0.\n",
                run("break alice DIAMOND_ORE", 3));
    }

    @Test
    void operatorIsNeverFlagged() throws Exception {
        start(null);
        run("join bob", 1);
        run("op bob", 1);
        // An operator holds every permission, and even 30 finds are expected to print nothing.
        assertEquals("", run("break bob DIAMOND_ORE", 30));
    }

    @Test
    void outOfRangeValueIsReplacedByDefaults() throws Exception {
        start(null);
        String defaults = Files.readString(config());
        // Replacing each "3" turns the limit into "max-diamond-ores-per-time: 0"; the output is
        // expected to fall back to 10 ores / 15 min.
        assertTrue(start(EDITED.replace("3", "0")).contains("Config set to: 10 ores / 15 min"));
        // The file is expected to be rewritten with exactly the defaults from the first start.
        assertEquals(defaults, Files.readString(config()));
        run("join alice", 1);
        assertEquals("", run("break alice DIAMOND_ORE", 9));
        assertTrue(run("break alice DIAMOND_ORE", 1).contains("[XRAY Alert!]"));
    }

}
