// Stand-in for the Bukkit API. Operators hold every permission, so the name is not kept.
package org.bukkit.permissions;

public class Permission {

    public Permission(String name) {
    }

}
