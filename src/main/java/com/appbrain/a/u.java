package com.appbrain.a;

import android.content.Context;
import android.os.SystemClock;

import cmn.l;
import cmn.w;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Cache for the loaded config. Only one config is kept, and listeners that
 * ask for it before it is loaded are notified once loading finishes.
 */
public final class u {
    private static u instance;

    /**
     * Created on first call; every caller then shares the one cached config and the one listener
     * queue.
     */
    public static u a() {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    // Never choose the same key twice in a row, so always keep track of the
    // last chosen one.
    private String lastKey;
    private com.appbrain.e.c.b config;
    /**
     * Long.MIN_VALUE until the first load completes.
     */
    private long lastLoadTime = Long.MIN_VALUE;
    private final Random random = new Random();

    private final List listeners = new ArrayList();

    private w pendingLoad;

    /**
     * Picks a weighted random index whose key differs from the last pick and for which cmn.g.a
     * returns false; returns -1 when none qualifies. Weights 3 and 1 give a total of 4, so rand 0
     * to 2 picks the first and 3 picks the second.
     */
    public final int a(Context context, com.appbrain.e.c.b configLocal) {
        Set choices = new HashSet();
        for (int i = 0; i < configLocal.g(); i++) {
            String key = configLocal.a(i);
            if (!key.equals(lastKey) && !cmn.g.a(context, key)) {
                choices.add(i);
            }
        }
        if (!choices.isEmpty()) {
            int totalWeight = 0;
            for (Iterator iter = choices.iterator(); iter.hasNext();) {
                int choice = ((Integer) iter.next()).intValue();
                totalWeight += configLocal.g(choice);
            }
            // nextInt throws if the candidate weights sum to zero or less. Both loops walk the
            // same unchanged set, so they see the same order.
            int rand = random.nextInt(totalWeight);
            for (Iterator iter = choices.iterator(); iter.hasNext();) {
                int choice = ((Integer) iter.next()).intValue();
                rand -= configLocal.g(choice);
                if (rand < 0) {
                    lastKey = configLocal.a(choice);
                    return choice;
                }
            }
        }

        // Nothing to choose from.
        return -1;
    }

    /**
     * With no config yet, the listener waits for the pending load. Otherwise it gets the cached
     * config at once, even when a stale one triggers a reload.
     */
    public final void a(final Context context, final l configListener) {
        if (config == null) {
            if (configListener != null) {
                listeners.add(configListener);
            }
            // After a failed load, the next one waits until its retry time.
            if (lastLoadTime < SystemClock.elapsedRealtime() - 900000L) {
                load(context);
            }
        } else {
            // Reload once the config is older than 15 minutes.
            if (lastLoadTime < SystemClock.elapsedRealtime() - 900000L) {
                load(context);
            }
            if (configListener != null) {
                configListener.a(config);
            }
        }
    }

    private void load(final Context context) {
        // pendingLoad stays set while a load is pending, so repeated calls share one load.
        if (pendingLoad == null) {
            pendingLoad = new w() {
                @Override
                protected final Object a() {
                    com.appbrain.e.c.f.a configReq = com.appbrain.e.c.f.p();
                    com.appbrain.e.c.b c = null;
                    try {
                        c = com.appbrain.a.c.a(context).a(configReq.d());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return c;
                }

                @Override
                protected final void a(Object result) {
                    com.appbrain.e.c.b c = (com.appbrain.e.c.b) result;
                    long now = SystemClock.elapsedRealtime();
                    if (c == null) {
                        // Keep any cached config, and set the last load time as if
                        // it is expiring soon, so that we retry in 5 minutes (if we
                        // get requested again).
                        u.this.lastLoadTime = now
                                - 900000L
                                + 300000L;
                    } else {
                        u.this.config = c;
                        u.this.lastLoadTime = now;
                    }

                    // Cleared before listeners run, so a later request can start a new load.
                    u.this.pendingLoad = null;
                    for (Iterator iter = u.this.listeners.iterator(); iter.hasNext();) {
                        l listener = (l) iter.next();
                        listener.a(c);
                    }
                    // Each queued listener is notified only once.
                    u.this.listeners.clear();
                }
            }.a(new Void[0]);
        }
    }
}
