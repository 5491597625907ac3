/*
 * Stand-in for Play Games' OnInvitationReceivedListener (stubs/: no registry serves Play services).
 */
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
