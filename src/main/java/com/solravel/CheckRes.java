/*
 * Read-only pair returned for each diamond find: whether the rate limit was hit, and the player's
 * earlier warning count.
 */
package com.solravel;

public class CheckRes {
    
    private boolean positive;
    private int advised;
    
    public CheckRes(boolean res, int advised) {
        positive = res;
        this.advised = advised;
    }
    
    public boolean positive() {
        return positive;
    }
    
    public int advised() {
        return advised;
    }
    
}
