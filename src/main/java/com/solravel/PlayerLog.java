/*
 * Keeps one player's diamond-ore timestamps and warning count. newDiamond records the current
 * time, resets warnings after a slow gap, and reports whether the last maxDiamondsPerTime finds
 * fell inside time minutes. clear() then wipes the history and adds one warning.
 */
package com.solravel;

public class PlayerLog {

    private String player;
    private long[] diamondTimes;
    private int diamondCount;
    private short time;
    private short maxDiamondsPerTime;
    private int advised;
    
    public PlayerLog(String player, short maxDiamondsPerTime, short time, int advised) {
        configure(player, maxDiamondsPerTime, time, advised);
    }
    
    private void configure(String player, short maxDiamondsPerTime, short time, int advised) {
        this.player = player;
        this.time = time;
        this.maxDiamondsPerTime = maxDiamondsPerTime;
        // Initial capacity is five windows' worth; newDiamond grows it by 10 when full.
        diamondTimes = new long[maxDiamondsPerTime * 5];
        diamondCount = 0;
        this.advised = advised;
    }
    
    public boolean newDiamond() {
        if (diamondCount > 0) {
            // This only runs when history exists, so the first diamond after clear() never resets
            // warnings; the gap is measured from the previous find.
            if (soManyTime()) unadvise(); // if player is finding diamonds slowly, the warnings are reset
            if (diamondCount >= diamondTimes.length) { // array is full, extend
                long[] newTimes = new long[diamondTimes.length + 10]; // room for 10 more diamond times
                for (int i = 0; i < diamondCount; i++) newTimes[i] = diamondTimes[i];
                diamondTimes = newTimes;
            }
        }
        diamondTimes[diamondCount] = System.currentTimeMillis();
        diamondCount++;
        
        if (limit()) return true;
        else return false;
    }
    
    public void clear() {
        // Keeps the settings but starts a new array and count, so the next positive check needs a
        // full set of fresh finds; advised grows by one.
        configure(player, maxDiamondsPerTime, time, advised + 1);
    }
    
    private boolean limit() {
        if (diamondCount >= maxDiamondsPerTime) {
            // Compares against the oldest of the last maxDiamondsPerTime finds: with 10 per 15
            // minutes and 10 finds recorded, index 0 must be under 900000 ms old.
            if (System.currentTimeMillis() - diamondTimes[diamondCount - maxDiamondsPerTime] < (time * 60000)) return true;
            else return false;
        } else return false;
    }
    
    private boolean soManyTime() {
        if (diamondCount > 0) {
            // A gap of at least time minutes since the previous find counts as slow mining.
            if (System.currentTimeMillis() - diamondTimes[diamondCount-1] >= time * 60000) return true;
            else return false;
        } else return true;
    }
    
    public int advised() {
        return advised;
    }
    
    private void unadvise() {
        advised = 0;
    }
    
    public boolean isPlayer(String player) {
        if (player != null) {
            if (player.equals(this.player)) return true;
            else return false;
        } else return false;
    }
    
}
