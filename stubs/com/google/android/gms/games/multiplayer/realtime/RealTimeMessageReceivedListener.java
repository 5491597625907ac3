/*
 * Stand-in for Play Games' RealTimeMessageReceivedListener (stubs/: no registry serves Play
 * services).
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
