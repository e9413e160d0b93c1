/*
 * Checks PlayerLogList directly. Each log is built with a finds limit and a window in minutes, and
 * one player is added; each addDiamond result is then checked through positive() and advised().
 */
package com.solravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayerLogListTest {

    private static PlayerLogList logs(int max, int minutes) {
        // The limits are narrowed to short, so the values given here must stay within its range.
        PlayerLogList logs = new PlayerLogList((short) max, (short) minutes);
        logs.add("alice");
        return logs;
    }

    @Test
    void positiveOnlyWhenTheLastFindsFallInsideTheWindow() {
        PlayerLogList logs = logs(3, 1);
        assertFalse(logs.addDiamond("alice").positive());
        assertFalse(logs.addDiamond("alice").positive());
        // The third find within one minute reaches the limit of 3.
        assertTrue(logs.addDiamond("alice").positive());
    }

    @Test
    void growthKeepsEveryLogAndTime() {
        PlayerLogList logs = logs(2, 0);
        // Alice holds index 0, so each name "p" + i is expected at index i.
        for (int i = 1; i < 510; i++) logs.add("p" + i);
        logs.add("alice");
        for (int i = 1; i < 510; i++) assertEquals(i, logs.getIndex("p" + i));
        // Past the first room of 5 * 2 times; a window of zero minutes holds no finds.
        for (int i = 0; i < 25; i++) assertFalse(logs.addDiamond("p509").positive());
    }

    @Test
    void advisedCountsEarlierWarnings() {
        PlayerLogList logs = logs(1, 1);
        // With a limit of 1, each find is positive, and advised is expected to return 0, 1 and 2
        // in turn.
        for (int i = 0; i < 3; i++) assertEquals(i, logs.addDiamond("alice").advised());
    }

    @Test
    void unknownOrNullNameIsNeverFlagged() {
        PlayerLogList logs = logs(1, 1);
        logs.add(null);
        // Bob was never added.
        assertFalse(logs.addDiamond("bob").positive());
        assertFalse(logs.addDiamond(null).positive());
    }

}
