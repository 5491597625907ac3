/*
 * Plays MainActivity's Play Games paths against OtherPhone, a second player that the test drives
 * with its own GoogleApiClient and that records each callback it gets. It covers sign-in and
 * sign-out, a quick match played to a capture and inviting a friend. It also covers invitations
 * that arrive on the menu, during an offline match or before sign-in, the play menu's screens, and
 * the refusal of unknown invitations and malformed messages. Screens the activity starts for a
 * result are read with nextScreen and answered with result; messages are one tag byte followed by
 * one byte per value.
 */
package reka.kepong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest extends PhoneTest {
    /** The other player's phone, played by the test through the stand-in's API. */
    static final class OtherPhone {
        /**
         * Each entry holds the callback's method name and its argument array, which may be null,
         * in arrival order.
         */
        final List<Object[]> calls = new ArrayList<Object[]>();
        /**
         * One proxy serves as every listener and callback the other phone needs, and it only
         * records each call.
         */
        final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
                RoomUpdateListener.class, RoomStatusUpdateListener.class, RealTimeMessageReceivedListener.class,
                OnInvitationReceivedListener.class, GoogleApiClient.ConnectionCallbacks.class,
                GoogleApiClient.OnConnectionFailedListener.class, RealTimeMultiplayer.ReliableMessageSentCallback.class},
                (proxy, method, args) -> {
                    calls.add(new Object[] {method.getName(), args});
                    return null;
                });
        final GoogleApiClient client;
        Room room;

        OtherPhone(String account) {
            addAccount(account);
            client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication(),
                    (GoogleApiClient.ConnectionCallbacks) listener,
                    (GoogleApiClient.OnConnectionFailedListener) listener).setAccountName(account).build();
            // Idling runs the posted connection work, so the client is connected before the
            // invitation listener is registered.
            client.connect();
            ShadowLooper.idleMainLooper();
            Games.Invitations.registerInvitationListener(client, (OnInvitationReceivedListener) listener);
        }

        RoomConfig.Builder config() {
            // Every room the other phone makes or joins reports to the same recorder, so last and
            // count see room, status and message callbacks together.
            return RoomConfig.builder((RoomUpdateListener) listener)
                    .setMessageReceivedListener((RealTimeMessageReceivedListener) listener)
                    .setRoomStatusUpdateListener((RoomStatusUpdateListener) listener);
        }

        /** The last argument of this kind that a callback brought. */
        @SuppressWarnings("unchecked")
        <T> T last(Class<T> kind) {
            // Idling first delivers any pending callbacks. The search then walks from the newest
            // call back and returns null when no argument matches.
            ShadowLooper.idleMainLooper();
            for (int i = calls.size() - 1; i >= 0; i--) {
                Object[] args = (Object[]) calls.get(i)[1];
                for (Object arg : args == null ? new Object[0] : args) {
                    if (kind.isInstance(arg)) return (T) arg;
                }
            }
            return null;
        }

        int count(String callback) {
            ShadowLooper.idleMainLooper();
            int n = 0;
            for (Object[] call : calls) n += call[0].equals(callback) ? 1 : 0;
            return n;
        }

        /**
         * Each value is cast to a byte, so only -128 to 127 arrive unchanged; 200, for example,
         * would go out as -56.
         */
        void send(char tag, int... values) {
            byte[] data = new byte[values.length + 1];
            data[0] = (byte) tag;
            for (int i = 0; i < values.length; i++) data[i + 1] = (byte) values[i];
            // The newest Room from any callback is used, and the message goes to every participant
            // except this phone itself.
            room = last(Room.class);
            String me = room.getParticipantId(client.getPlayerId());
            for (Participant p : room.getParticipants()) {
                if (!p.getParticipantId().equals(me)) {
                    Games.RealTimeMultiplayer.sendReliableMessage(client,
                            (RealTimeMultiplayer.ReliableMessageSentCallback) listener, data, room.getRoomId(),
                            p.getParticipantId());
                }
            }
        }
    }

    static void addAccount(String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
    }

    /**
     * The frame first runs the work that starts the screen, and the test fails here if the next
     * started screen has a different action.
     */
    private ShadowActivity.IntentForResult nextScreen(String action) {
        frame();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, screen.intent.getAction());
        return screen;
    }

    private void result(ShadowActivity.IntentForResult screen, int code, Intent data) {
        shadowOf(activity).receiveResult(screen.intent, code, data);
        frame();
    }

    private static float quickGameGrey() {
        // Reads the red channel of the stage's first actor; the tests expect 0.5 when signed out
        // and 1 when signed in.
        return ((Stage) Gdx.input.getInputProcessor()).getActors().get(0).getColor().r;
    }

    @Test
    public void signInWithTheDevicesAccountAndSignOut() {
        start();
        // There is no account on the device yet, so the sign-in at start fails.
        assertEquals("Sign in failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("Sign In"));
        assertEquals(0.5f, quickGameGrey(), 0);

        addAccount("ann@example.com");
        // The button at (45, 45) toggles: when signed out it signs in, and when signed in it signs
        // out.
        tap(45, 45);
        frame();
        assertEquals("Sign in succeeded", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("Sign Out"));
        assertEquals(1f, quickGameGrey(), 0);

        tap(45, 45);
        assertTrue(shows("Sign In"));
        assertEquals(0.5f, quickGameGrey(), 0);
        assertTrue(!activity.isSignedIn());
    }

    @Test
    public void quickMatchPlaysAgainstAnAutoMatchedPlayer() {
        start();
        // The button at (240, 187) starts a quick match, which first needs a sign-in.
        tap(240, 187);
        assertEquals("Please sign in to continue", message(dialog()));

        addAccount("quick@example.com");
        OtherPhone other = new OtherPhone("rival@example.com");
        tap(45, 45);
        tap(240, 187);
        assertEquals(KepongGame.SCREEN_WAIT, activity.gdxGame.getCurrentScreen());
        ShadowActivity.IntentForResult waitingRoom = nextScreen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
        // Auto-match criteria of 1 to 1 other players and an exclusive bitmask of 0 pair the other
        // phone with the activity's waiting request.
        Games.RealTimeMultiplayer.create(other.client,
                other.config().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
        frame();
        assertNotNull(activity.room.status.roomID);

        // Closing the waiting room with RESULT_OK makes the activity send {'S', 0, 0}. The other
        // phone answers with the same message, and the next frame shows the game screen.
        result(waitingRoom, Activity.RESULT_OK, null);
        assertArrayEquals(new byte[] {'S', 0, 0}, other.last(RealTimeMessage.class).getMessageData());
        other.send('S', 0, 0);
        frame();
        assertEquals(KepongGame.SCREEN_GAME, activity.gdxGame.getCurrentScreen());
        assertTrue(shows("Player 1") && shows("Player 2"));

        tapPoint(10, 9);
        // A move goes out as 'M' followed by its x and y, here (10, 9).
        assertArrayEquals(new byte[] {'M', 10, 9}, other.last(RealTimeMessage.class).getMessageData());
        int[][] moves = {{9, 10}, {11, 10}, {10, 11}};
        int[][] replies = {{10, 10}, {5, 5}, {5, 6}};
        // Each reply arrives as the opponent's move and becomes lastMove. The local troops at (9,
        // 10), (11, 10) and (10, 11) then close the ring round the opponent's (10, 10).
        for (int i = 0; i < 3; i++) {
            other.send('M', replies[i]);
            frame();
            assertArrayEquals(replies[i], GameScreen.lastMove);
            tapPoint(moves[i][0], moves[i][1]);
        }
        assertTrue(shows("1 : 0"));

        // The other player leaving ends the match, and back from the MATCH ENDED dialog shows
        // VICTORY.
        Games.RealTimeMultiplayer.leave(other.client, (RoomUpdateListener) other.listener, other.room.getRoomId());
        frame();
        assertEquals("MATCH ENDED", title(dialog()));
        activity.onBackPressed();
        frame();
        assertEquals("VICTORY", title(dialog()));
        Preferences pref = activity.getPreferences("kpng");
        // One capture gives total 1 and bigest 1, and the auto-matched win counts under winRandom,
        // not winFriends.
        assertEquals(Arrays.asList(1, 1, 1, 0), Arrays.asList(pref.getInteger("total"), pref.getInteger("bigest"),
                pref.getInteger("winRandom"), pref.getInteger("winFriends")));
        assertTrue(MenuTest.logged("Games", "quick@example.com submitted 1 to leaderboard_conqueror, best 1"));
        assertTrue(MenuTest.logged("Games", "quick@example.com unlocked achievement_new_conqueror"));
        assertTrue(MenuTest.logged("AppStateManager", "update quick@example.com/0 (4 bytes)"));
    }

    /** The activity and the other phone are connected in one room. */
    private void assertConnectedWith(OtherPhone other) {
        frame();
        assertNotNull(activity.room.status.roomID);
        assertEquals(1, other.count("onRoomConnected"));
    }

    private static void invite(OtherPhone host, String player) {
        Games.RealTimeMultiplayer.create(host.client,
                host.config().addPlayersToInvite(new ArrayList<String>(Arrays.asList(player))).build());
    }

    @Test
    public void invitingAFriendMakesARoomWithTheInvitee() {
        addAccount("host@example.com");
        start();
        OtherPhone friend = new OtherPhone("friend@example.com");
        // The button at (240, 317) opens the opponent picker; cancelling it returns to the menu.
        tap(240, 317);
        result(nextScreen("com.google.android.gms.games.SHOW_SELECT_OPPONENTS"), Activity.RESULT_CANCELED, null);
        assertEquals(KepongGame.SCREEN_MENU, activity.gdxGame.getCurrentScreen());

        tap(240, 317);
        // Picking the friend's id makes the activity create a room that invites them, and then
        // show the waiting room.
        result(nextScreen("com.google.android.gms.games.SHOW_SELECT_OPPONENTS"), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
                        new ArrayList<String>(Arrays.asList("friend@example.com"))));
        nextScreen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
        // The invitation the friend's listener received names the host's account as the inviter.
        Invitation invitation = friend.last(Invitation.class);
        assertEquals("host@example.com", invitation.getInviter().getDisplayName());
        Games.RealTimeMultiplayer.join(friend.client,
                friend.config().setInvitationIdToAccept(invitation.getInvitationId()).build());
        assertConnectedWith(friend);
    }

    @Test
    public void anInvitationShowsInTheInboxOnTheMenuAndWaitsElsewhere() {
        addAccount("guest@example.com");
        start();
        OtherPhone host = new OtherPhone("host2@example.com");
        invite(host, "guest@example.com");
        frame();
        // On the menu a new invitation opens the INBOX dialog, and declining it clears
        // inbox.invitation.
        assertEquals("INBOX", title(dialog()));
        assertEquals("Lets duel!! \n-from host2@example.com", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frame();
        assertNull(activity.inbox.invitation);

        // Starts an offline match: (240, 447) is the 2 players button, and its names dialog is
        // accepted with blank names.
        tap(240, 447);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // During the match a new invitation only raises a toast and is kept. Ending the match
        // brings back the INBOX dialog, and accepting it joins the host's room.
        invite(host, "guest@example.com");
        frame();
        assertEquals("Got new invitation from host2@example.com", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
        assertEquals("INBOX", title(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertConnectedWith(host);
    }

    @Test
    public void anInvitationThatCameWhileSignedOutIsJoinedAtSignIn() {
        addAccount("late@example.com");
        OtherPhone host = new OtherPhone("host3@example.com");
        invite(host, "late@example.com");
        start();
        // The invitation is already waiting when the activity starts, so its id arrives with the
        // sign-in's connection hint. The activity then goes straight to the waiting room.
        nextScreen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
        assertConnectedWith(host);
    }

    @Test
    public void thePlayMenuOpensTheInboxAchievementsAndLeaderboard() {
        addAccount("menu@example.com");
        OtherPhone host = new OtherPhone("host4@example.com");
        start();
        // The account exists at start, so sign-in succeeds there and this tap signs out. The play
        // menu at (430, 45) then asks the player to sign in.
        tap(45, 45);
        tap(430, 45);
        assertEquals("Please sign in to continue", message(dialog()));

        tap(45, 45);
        invite(host, "menu@example.com");
        frame();
        Invitation invitation = activity.inbox.invitation;
        // The play menu lists the inbox, achievements and leaderboard as items 0, 1 and 2.
        tap(430, 45);
        shadowOf(dialog()).clickOnItem(1);
        nextScreen("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        tap(430, 45);
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("leaderboard_conqueror",
                nextScreen("com.google.android.gms.games.SHOW_LEADERBOARD").intent.getStringExtra("leaderboardId"));
        tap(430, 45);
        shadowOf(dialog()).clickOnItem(0);
        // Opening the inbox screen clears the stored invitation; returning one from it joins that
        // invitation's room.
        ShadowActivity.IntentForResult inbox = nextScreen("com.google.android.gms.games.SHOW_INVITATIONS");
        assertNull(activity.inbox.invitation);
        result(inbox, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        assertNotNull(activity.room.status.roomID);
    }

    @Test
    public void unknownInvitationsAndBadMessagesAreRefusedAndTheRoomIsLeftOnce() {
        addAccount("solo@example.com");
        OtherPhone host = new OtherPhone("host5@example.com");
        start();
        // An id that the service does not know leads to the ERROR dialog and leaves the menu in
        // place.
        activity.acceptInvitation("no-such-invitation");
        frame();
        assertEquals("ERROR", title(dialog()));
        assertEquals(KepongGame.SCREEN_MENU, activity.gdxGame.getCurrentScreen());

        invite(host, "solo@example.com");
        frame();
        // Accepting the INBOX dialog joins the host's room and leaves the activity on the wait
        // screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
        // An unknown tag, and an 'M' with one value instead of two, are both refused, so the wait
        // screen stays.
        host.send('X', 1, 2);
        host.send('M', 3);
        frame();
        assertEquals(KepongGame.SCREEN_WAIT, activity.gdxGame.getCurrentScreen());

        // Frames keep drawing on another thread while the activity pauses, stops and is destroyed,
        // so the room is left while rendering is still going. The host must see the peer leave
        // once, and onLeftRoom must be logged once.
        Thread drawing = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) graphics.onDrawFrame(gl);
        });
        drawing.start();
        controller.pause().stop().destroy();
        drawing.interrupt();
        assertEquals(1, host.count("onPeerLeft"));
        assertEquals(1, ShadowLog.getLogsForTag("MeRoomUpdate").stream()
                .filter(item -> item.msg.startsWith("onLeftRoom")).count());
    }
}
