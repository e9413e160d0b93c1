// Stand-in for the Bukkit API: the static door to the running stand-in server.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    static void setServer(Server running) {
        server = running;
    }

    public static BanList getBanList(BanList.Type type) {
        return server.bans;
    }

}
