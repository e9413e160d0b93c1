/*
 * Holds one PlayerLog per player name in a growable array, looks players up by linear search and
 * forwards each diamond find to the matching log. addDiamond packages the result and resets that
 * log after a positive check.
 */
package com.solravel;

public class PlayerLogList {

    private PlayerLog[] logs;
    private int logCount;
    private short time;
    private short maxDiamondsPerTime;

    public PlayerLogList(short maxDiamondsPerTime, short time) {
        // Starts with room for 500 players; add grows it 10 slots at a time.
        logs = new PlayerLog[500];
        logCount = 0;
        this.maxDiamondsPerTime = maxDiamondsPerTime;
        this.time = time;
    }

    public void add(String player) {
        if (!exist(player)) {
            if (logCount >= logs.length) { // array is full, extend
                PlayerLog[] newLogs = new PlayerLog[logCount + 10];
                for (int i = 0; i < logCount; i++) newLogs[i] = logs[i];
                logs = newLogs;
            }
            logs[logCount] = new PlayerLog(player, maxDiamondsPerTime, time, 0);
            logCount++;
        }
    }

    public boolean exist(String player) {
        if (getIndex(player) > -1) return true;
        else return false;
    }

    public int getIndex(String player) {
        if (player != null) {
            boolean found = false;
            int i = 0;
            while (!found && i < logCount) {
                if (logs[i].isPlayer(player)) found = true;
                i++;
            }
            // i was incremented after the match, so the match sits at i - 1.
            if (found) return i - 1;
            else return -1;
        } else return -1;
    }

    public CheckRes addDiamond(String player) {
        
        int index = getIndex(player);
        
        if (index > -1) {
            // advised() is read before clear() raises it, so the result carries the warnings given
            // before this hit.
            CheckRes cr = new CheckRes(logs[index].newDiamond(), logs[index].advised());
            if (cr.positive()) logs[index].clear();
            return cr;
        } else return new CheckRes(false, 0);
        
    }

}
