/*
 * Holds one int constant, playerLayoutId, inlined into code that reads it.
 */
package com.talnemex.exo.player;

public final class PlayerResourceIds {
    public static final int playerLayoutId = 2132017695;
}
