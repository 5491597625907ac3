/*
 * Stand-in for Play Games' GamesStatusCodes (stubs/: no registry serves Play services).
 */
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    /** The invitation to join is unknown, taken or withdrawn. */
    public static final int STATUS_INVITATION_INVALID = 7001;
    /** The recipient of a reliable message is not in the room. */
    public static final int STATUS_MESSAGE_NOT_DELIVERED = 7002;

    private GamesStatusCodes() {
    }
}
