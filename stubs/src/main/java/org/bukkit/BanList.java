// Stand-in for the Bukkit API: the bans by name, each with its reason and expiry.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {

    public enum Type { NAME }

    public record Entry(String reason, Date expires) {}

    private final Map<String, Entry> bans = new HashMap<>();

    public void addBan(String name, String reason, Date expires, String source) {
        bans.put(name, new Entry(reason, expires));
    }

    public Entry getBanEntry(String name) {
        return bans.get(name);
    }

}
