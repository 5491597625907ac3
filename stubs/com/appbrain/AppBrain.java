/*
 * Stand-in for AppBrain's SDK entry point (stubs/: no registry serves AppBrain). initApp loads the
 * ad config through com.appbrain.a.u; the interstitial asks u for it and picks with u's weighted
 * pick. There is no ad to show here, so the pick is only logged.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

import com.appbrain.a.u;

import cmn.l;

public final class AppBrain {
    private static final AdService ADS = new AdService();

    private AppBrain() {
    }

    public static void initApp(Context context) {
        u.a().a(context, (l) null);
    }

    public static AdService getAds() {
        return ADS;
    }

    public static final class AdService {
        public void showInterstitial(final Context context) {
            u.a().a(context, new l() {
                @Override
                public void a(com.appbrain.e.c.b config) {
                    int pick = config == null ? -1 : u.a().a(context, config);
                    Log.i("AppBrain", pick < 0 ? "no interstitial to show" : "interstitial " + config.a(pick));
                }
            });
        }
    }
}
