/*
 * Stand-in for Play Games' AppStateManager (stubs/: no registry serves Play services): the cloud
 * save of the game server, kept in this process's memory per player and key. Each write is logged.
 */
package com.google.android.gms.appstate;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public final class AppStateManager {
    private static final String TAG = "AppStateManager";
    private static final Map<String, byte[]> STATES = new HashMap<String, byte[]>();

    /** A loaded state: its key and its data, null when nothing is saved under the key. */
    public static final class StateResult {
        private final int stateKey;
        private final byte[] localData;

        StateResult(int stateKey, byte[] localData) {
            this.stateKey = stateKey;
            this.localData = localData;
        }

        public int getStateKey() {
            return stateKey;
        }

        public byte[] getLocalData() {
            return localData;
        }
    }

    private AppStateManager() {
    }

    private static String key(GoogleApiClient client, int stateKey) {
        return client.getPlayerId() + "/" + stateKey;
    }

    public static void update(GoogleApiClient client, int stateKey, byte[] data) {
        STATES.put(key(client, stateKey), data.clone());
        Log.i(TAG, "update " + key(client, stateKey) + " (" + data.length + " bytes)");
    }

    public static PendingResult<StateResult> load(GoogleApiClient client, int stateKey) {
        byte[] data = STATES.get(key(client, stateKey));
        return new PendingResult<StateResult>(new StateResult(stateKey, data == null ? null : data.clone()));
    }

    public static void delete(GoogleApiClient client, int stateKey) {
        STATES.remove(key(client, stateKey));
        Log.i(TAG, "delete " + key(client, stateKey));
    }
}
