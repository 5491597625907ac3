/*
 * Stand-in for Google Play services' GoogleApiClient (stubs/: no registry serves Play services).
 * It is the sign-in service of the Play Games stand-in, kept in this process's memory: signing in
 * takes a Google account of the device (type "com.google"); with none, sign-in fails. The player
 * id is that account's name. Callbacks come on the main looper, as Play services delivers them.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;
        private String accountName;

        public Builder(Context context, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        /** Signs in with this account of the device instead of the first one. */
        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    /** Signed-in players and their clients. */
    private static final Map<String, GoogleApiClient> SIGNED_IN = new HashMap<String, GoogleApiClient>();
    /** The main looper, where every callback of the stand-in is delivered. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Builder config;
    private String playerId;

    private GoogleApiClient(Builder config) {
        this.config = config;
    }

    public static GoogleApiClient signedIn(String playerId) {
        return SIGNED_IN.get(playerId);
    }

    public void connect() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (playerId != null) return;
                Account account = null;
                for (Account a : AccountManager.get(config.context).getAccountsByType("com.google")) {
                    if (config.accountName == null || config.accountName.equals(a.name)) {
                        account = a;
                        break;
                    }
                }
                if (account == null) {
                    config.failedListener.onConnectionFailed(
                            new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                    return;
                }
                playerId = account.name;
                SIGNED_IN.put(playerId, GoogleApiClient.this);
                Log.i("GoogleApiClient", playerId + " signed in");
                Bundle hint = null;
                Invitation waiting = Games.Invitations.takeWaiting(playerId);
                if (waiting != null) {
                    hint = new Bundle();
                    hint.putParcelable(Multiplayer.EXTRA_INVITATION, waiting);
                }
                config.callbacks.onConnected(hint);
            }
        });
    }

    public void disconnect() {
        if (playerId == null) return;
        if (SIGNED_IN.get(playerId) == this) SIGNED_IN.remove(playerId);
        Log.i("GoogleApiClient", playerId + " signed out");
        playerId = null;
    }

    public boolean isConnected() {
        return playerId != null;
    }

    /** The signed-in player's id, or null. */
    public String getPlayerId() {
        return playerId;
    }
}
