// Stand-in for the Bukkit API: a block, known by its type only.
package org.bukkit.block;

import org.bukkit.Material;

public record Block(Material getType) {
}
