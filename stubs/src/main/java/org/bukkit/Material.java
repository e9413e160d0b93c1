// Stand-in for the Bukkit API: the block types that the stand-in server knows.
package org.bukkit;

public enum Material { DIAMOND_ORE, STONE }
