/*
 * Stand-in for AppBrain's server connection (stubs/: no registry serves AppBrain, and its server
 * can't be reached here). It answers a config with no entries, and fails with an IOException
 * while the phone has no active network, as the request would.
 */
package com.appbrain.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

public final class c {
    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context.getApplicationContext());
    }

    public com.appbrain.e.c.b a(com.appbrain.e.c.f request) throws IOException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) throw new IOException("no active network");
        return new com.appbrain.e.c.b(new String[0], new int[0]);
    }
}
