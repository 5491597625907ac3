/*
 * Stand-in for Play Games' Games entry point (stubs/: no registry serves Play services). Play
 * Games' server is kept in this process's memory: invitations, achievements and leaderboard
 * scores per player, rooms in RealTimeMultiplayer. Each write is logged. The inbox, achievements
 * and leaderboard screens are Play Games' own: their intents only name them.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final String EXTRA_PLAYER_IDS = "players";
    private static final String TAG = "Games";

    public static final PlayersApi Players = new PlayersApi();
    public static final InvitationsApi Invitations = new InvitationsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

    private Games() {
    }

    public static final class PlayersApi {
        public String getCurrentPlayerId(GoogleApiClient client) {
            return client.getPlayerId();
        }
    }

    public static final class InvitationsApi {
        private final Map<String, OnInvitationReceivedListener> listeners = new HashMap<String, OnInvitationReceivedListener>();
        /** Invitations that came while their player was signed out, for its next sign-in. */
        private final Map<String, Invitation> waiting = new HashMap<String, Invitation>();

        public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
            listeners.put(client.getPlayerId(), listener);
        }

        public Intent getInvitationInboxIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        }

        /** Hands the invitation to its player's listener, or keeps it for the next sign-in. */
        public void send(String playerId, final Invitation invitation) {
            final OnInvitationReceivedListener listener = listeners.get(playerId);
            if (GoogleApiClient.signedIn(playerId) != null && listener != null) {
                GoogleApiClient.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInvitationReceived(invitation);
                    }
                });
            } else {
                waiting.put(playerId, invitation);
            }
        }

        public Invitation takeWaiting(String playerId) {
            return waiting.remove(playerId);
        }
    }

    public static final class AchievementsApi {
        private final Map<String, Set<String>> unlocked = new HashMap<String, Set<String>>();
        private final Map<String, Integer> steps = new HashMap<String, Integer>();

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public void unlock(GoogleApiClient client, String id) {
            String player = client.getPlayerId();
            if (!unlocked.containsKey(player)) unlocked.put(player, new HashSet<String>());
            unlocked.get(player).add(id);
            Log.i(TAG, player + " unlocked " + id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            String key = client.getPlayerId() + "/" + id;
            Integer before = steps.get(key);
            // Steps add up with no ceiling, and the achievement is never added to unlocked. In
            // Play Games, an incremental achievement unlocks once it reaches its total step count.
            steps.put(key, (before == null ? 0 : before) + numSteps);
            Log.i(TAG, client.getPlayerId() + " incremented " + id + " to " + steps.get(key));
        }
    }

    public static final class LeaderboardsApi {
        private final Map<String, Long> best = new HashMap<String, Long>();

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("leaderboardId", leaderboardId);
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            String key = client.getPlayerId() + "/" + leaderboardId;
            Long before = best.get(key);
            // Only a higher score replaces the stored best. Play Games also allows leaderboards
            // where a lower score is better.
            if (before == null || score > before) best.put(key, score);
            Log.i(TAG, client.getPlayerId() + " submitted " + score + " to " + leaderboardId
                    + ", best " + best.get(key));
        }
    }
}
