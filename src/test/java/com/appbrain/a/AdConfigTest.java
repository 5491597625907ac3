/*
 * Checks the answers that config.a hands to its listener on Robolectric's main looper. Requests
 * made during a load share one answer, and that answer is kept for 15 minutes. A failed first load
 * answers null, a failed reload keeps the old answer, and no new load starts for five minutes
 * after a failure. Time passes by idling the looper for a span.
 */
package com.appbrain.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.appbrain.e.c.b;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final u config = new u();
    private final List<b> answers = new ArrayList<b>();

    private void ask() {
        // answers::add is the listener. A request that is still waiting adds nothing, and the size
        // checks rely on that.
        config.a(context, answers::add);
    }

    /** Runs the main looper until the condition holds, for at most two seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop ends early once the condition holds and fails nothing itself, so a timeout is
        // caught by the assertions after each call.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void later(Duration time) {
        // Idling the paused main looper for a span also moves its clock forward, so minutes pass
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void oneLoadAnswersAllWaitingListenersOnceAndIsKeptFor15Minutes() throws Exception {
        ask();
        ask();
        await(() -> answers.size() == 2);
        // Waiting a little longer lets any duplicate answer show up, so the size check proves each
        // listener was answered once.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers.size());
        assertNotNull(answers.get(0));
        assertSame(answers.get(0), answers.get(1));

        ask();
        assertSame(answers.get(0), answers.get(2));

        // At 16 minutes the kept answer has expired, yet it is still handed out; the loop below
        // keeps asking until a new object replaces it.
        later(Duration.ofMinutes(16));
        ask();
        assertSame(answers.get(0), answers.get(3));
        await(() -> {
            ask();
            return answers.get(answers.size() - 1) != answers.get(0);
        });
        assertNotSame(answers.get(0), answers.get(answers.size() - 1));
    }

    @Test
    public void aFailedLoadAnswersNullAndIsRetriedAfterFiveMinutes() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        ask();
        await(() -> answers.size() == 1);
        assertNull(answers.get(0));

        shadowOf(manager).setActiveNetworkInfo(network);
        // Four minutes is inside the five-minute hold after the failure, so this request stays
        // unanswered: after 200 ms the list still has one entry.
        later(Duration.ofMinutes(4));
        ask();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());

        // At six minutes a load runs and answers both the held request and this one with the same
        // object.
        later(Duration.ofMinutes(2));
        ask();
        await(() -> answers.size() == 3);
        assertNotNull(answers.get(1));
        assertSame(answers.get(1), answers.get(2));
    }

    @Test
    public void aStaleConfigIsKeptWhenItsReloadFailsAndTheReloadIsRetriedAfterFiveMinutes() throws Exception {
        ask();
        await(() -> answers.size() == 1);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // The kept answer is stale and the network is off, so the reload fails and both requests
        // around it still get the old object.
        later(Duration.ofMinutes(16));
        ask();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        ask();
        assertEquals(3, answers.size());
        assertSame(answers.get(0), answers.get(2));

        shadowOf(manager).setActiveNetworkInfo(network);
        later(Duration.ofMinutes(4));
        ask();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        ask();
        assertSame(answers.get(0), answers.get(4));

        later(Duration.ofMinutes(2));
        await(() -> {
            ask();
            return answers.get(answers.size() - 1) != answers.get(0);
        });
        assertNotSame(answers.get(0), answers.get(answers.size() - 1));
    }

    @Test
    public void thePickFollowsTheWeightsAndSkipsTheLastKeyAndInstalledApps() {
        int first = 0;
        for (int i = 0; i < 1000; i++) {
            // Weights 8 and 2 should give index 0 about 800 times in 1000. A new u for each pick
            // means there is no last pick to skip.
            first += new u().a(context, new b(new String[] {"app.one", "app.two"}, new int[] {8, 2})) == 0 ? 1 : 0;
        }
        assertTrue("picked the first " + first + " times", first > 700 && first < 900);

        b heavy = new b(new String[] {"app.one", "app.two"}, new int[] {1000, 1});
        // Weights 1000 and 1 pick index 0 first; the same config then gives 1, skipping its last
        // pick.
        assertEquals(0, config.a(context, heavy));
        assertEquals(1, config.a(context, heavy));

        // The test's own package is installed, so a key equal to it is skipped. With nothing left
        // to pick, or an empty list, the result is -1.
        String installed = context.getPackageName();
        assertEquals(1, new u().a(context, new b(new String[] {installed, "app.two"}, new int[] {1000, 1})));
        assertEquals(-1, new u().a(context, new b(new String[] {installed}, new int[] {1})));
        assertEquals(-1, new u().a(context, new b(new String[0], new int[0])));
    }
}
