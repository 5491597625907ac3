/*
 * Stand-in for Play Games' GamesActivityResultCodes (stubs/: no registry serves Play services).
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    /** The player left the room from the waiting room screen. */
    public static final int RESULT_LEFT_ROOM = 10005;

    private GamesActivityResultCodes() {
    }
}
