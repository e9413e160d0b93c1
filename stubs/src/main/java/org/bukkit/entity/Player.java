// Stand-in for the Bukkit API: an online player; an operator holds every permission.
package org.bukkit.entity;

import org.bukkit.Bukkit;

public class Player {

    private final String name;
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean hasPermission(String permission) {
        // Only the operator flag counts, unlike Bukkit, which also checks granted permissions.
        return op;
    }

    public void kickPlayer(String reason) {
        System.out.println(name + " was kicked: " + reason);
        Bukkit.getServer().leave(this);
    }

}
