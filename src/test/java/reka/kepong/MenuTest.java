/*
 * Drives MainActivity's menu with PhoneTest taps at fixed surface pixels. Stats read the kpng
 * preferences and feed two incremental achievements, and help pages through five views with one
 * dot each. Share and more start other screens, and back finishes the activity by way of
 * AppBrain's interstitial. Play Games and AppBrain results are checked through their log lines.
 */
package reka.kepong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends PhoneTest {
    @Test
    public void statsShowThePreferencesAndFeedTheIncrementalAchievements() {
        // A Google account on the device gives the sign-in at start an account, whose name the
        // achievement log lines carry.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("stats@example.com", "com.google"));
        start();
        Preferences pref = activity.getPreferences("kpng");
        pref.putInteger("total", 42);
        pref.putInteger("bigest", 9);
        pref.putInteger("winRandom", 3);
        pref.putInteger("winFriends", 2);
        pref.flush();
        tap(50, 690);
        assertEquals("STATS", title(dialog()));
        // Total Victories is winRandom plus winFriends, 3 + 2 = 5. That same 5 goes to
        // achievement_kingdom, while total, 42, goes to achievement_dynasty.
        assertEquals("Total Conquer : 42\nBigest Conquer : 9\nTotal Victories : 5\nWin Against Friends : 2",
                message(dialog()));
        assertTrue(logged("Games", "stats@example.com incremented achievement_dynasty to 42"));
        assertTrue(logged("Games", "stats@example.com incremented achievement_kingdom to 5"));
    }

    @Test
    public void helpPagesThroughFourImagesAndTheTextWithItsDots() {
        start();
        tap(150, 690);
        AlertDialog help = dialog();
        assertEquals("HELP", title(help));
        ViewPager pager = (ViewPager) help.findViewById(R.id.view_pager);
        LinearLayout dots = (LinearLayout) help.findViewById(R.id.image_count);
        // Four images and one text page make five pages, each with its own dot. The current page's
        // dot is white and the others are grey.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        pager.setCurrentItem(4);
        assertEquals(Color.GRAY, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(4)).getCurrentTextColor());
    }

    @Test
    public void shareAndMoreStartTheirScreens() {
        start();
        tap(330, 690);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The chooser wraps the ACTION_SEND intent that carries the share text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Any challenger?,"));

        tap(430, 690);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getData().toString().contains("developer"));
    }

    @Test
    public void backOnTheMenuGoesToAppBrainsInterstitialAndFinishes() {
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The interstitial step runs over later frames, so the loop draws up to 500 of them until
        // AppBrain logs that it had nothing to show.
        for (int i = 0; i < 500 && !logged("AppBrain", "no interstitial to show"); i++) frame();
        assertTrue(logged("AppBrain", "no interstitial to show"));
    }

    static boolean logged(String tag, String message) {
        // The whole message under the tag must match, not just a part of it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }
}
