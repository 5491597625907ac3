/*
 * Hosts the game on Android. It embeds the libGDX view beneath a bottom banner ad and creates
 * helpers for invitations, rooms, real-time messages and saved data. It drives the real-time
 * multiplayer room lifecycle: a room is created by quick match or from the player picker, or
 * joined from an invitation, and later left. Every screen change goes through
 * gdxGame.switchScreen, while names and match state live in GameScreen's static members. The
 * Android back button and lifecycle events are mapped onto leaving the room, confirming or ending
 * a match, and closing the app.
 */
package reka.kepong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import java.util.ArrayList;

public class MainActivity extends BaseGDXGameActivity {
    static final String   TAG = "AndKP";
    static final boolean  ENABLE_DEBUG = false;	
	KepongGame gdxGame;
	MeGdx	   gdxHandler;	
	MeInbox    inbox;
	MePlayGames   play;
	MeRoom     room;
	MeRTMessage rtm;
	private InterstitialAd interstitial;
	AdView adView;
	
	Toast toast;
	
	//======================================================================= 
    //  MAIN METHOD
	//=======================================================================

	@Override 
    public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView in setLayout, because Android rejects window features
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState); 
        // setLayout creates gdxGame, which the sign-in callbacks and the screen helpers below rely
        // on.
        setLayout();	
        
        //================================
        //  Initiate me*** class helper
    	//================================        
    	    	
    	inbox = new MeInbox(this);										//get invitation
    	room  = new MeRoom(this);										//make/join room
    	rtm   = new MeRTMessage(this);									//send & receive realtime message
        play  = new MePlayGames(this);									//load & save gamedata
        
        //================================
        //  Initiate AppBrain class helper
    	//================================                                         
        AppBrain.initApp(this);
        interstitial = new InterstitialAd(this);				        // Create the interstitial.	 
        // The interstitial starts loading now, so onBackPressed on the menu can show it if it has
        // finished.
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");	    				        
	    AdRequest adRequest = new AdRequest.Builder().build();			// Create ad request.
	    interstitial.loadAd(adRequest);	// Begin loading your interstitial
    }
		
	private void setLayout() {
		//################################
		// Set Render View & Listener
		//################################
		
		gdxHandler = new MeGdx(this);
		// The game receives the helper's listener, which becomes KepongGame.AndHandler and
		// supplies the ad height and dialogs to the game side.
		gdxGame = new KepongGame(gdxHandler.listener);
        
		//===============================
		// Initialize & Render GDX
		//===============================
		     
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();		
		
		//gdxGame is the class that extends GDX game
        View gameView = initializeForView(gdxGame, cfg);   
                
        //================================
        // Initialize & Render Google Ad
		//================================
		
		adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");	    
	    adView.setAdSize(AdSize.BANNER);	    
	 
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    // The content of the banner should be at the bottom of the screen.
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT,
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        // Pins the banner bottom-center over the full-size game view; the game keeps clear of it
        // using KepongGame.AdHeight.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    
	    //===============================
		// Add AdMob to Render View
		//===============================
	    layout.addView(gameView);
        layout.addView(adView, params);
        setContentView(layout);
        
	    adView.loadAd(adRequest);
	}
	
    @Override
    public void onSignInFailed() {
        Log.d(TAG, "Sign-in failed.");
        // Refreshes the menu's sign-in label through KepongGame.setLoginState.
        gdxGame.setLoginState(false);        
        showToast("Sign in failed");
    }

    @Override
    public void onSignInSucceeded() {
        Log.d(TAG, "Sign-in succeeded.");
        gdxGame.setLoginState(true);        
        
        // register listener so we are notified if we receive an invitation to play
        // while we are in the game        
        Games.Invitations.registerInvitationListener(getApiClient(), inbox.listener);        
        // An invitation id present at sign-in is accepted at once, in place of loading saved data.
        if (getInvitationId() != null) {
        	acceptInvitation(getInvitationId());
        } else {         
         // ready to start playing
        	showToast("Sign in succeeded");
        	play.loadData();
        }
        
    }    
    
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        switch (requestCode) {
            case MeRoom.RC_SELECT_PLAYERS:
            	handleSelectPlayersResult(responseCode, intent); 
            	break;
            case MeRoom.RC_WAITING_ROOM:
            	// Waiting-room results are ignored once room.waitingRoomDissmissed is set.
            	// Otherwise OK broadcasts the start to the room, and a cancel or a left-room code
            	// tears the room down.
            	if (!room.waitingRoomDissmissed) {
            		if (responseCode == Activity.RESULT_OK) {
            			rtm.broadcastStart();
            		} else if (responseCode == Activity.RESULT_CANCELED || responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
	                    leaveRoom();	                    
            		}
            	}
            	break;            
            case MePlayGames.RC_INVITATION_INBOX: 
            	handleInvitationInboxResult(responseCode, intent); 
            	break;          
        }
        
    }

    public void startQuickGame(int minOponent) {
        Log.d(TAG, "Start quick game");
        
        // quick-start a game with randomly selected opponents
        final int MIN_OPPONENTS = minOponent, MAX_OPPONENTS = minOponent;
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS,
                MAX_OPPONENTS, 0);
        RoomConfig.Builder roomBuilder = RoomConfig.builder(room.listener);
        roomBuilder.setMessageReceivedListener(rtm.listener);
        roomBuilder.setRoomStatusUpdateListener(room.status.listener);
        roomBuilder.setAutoMatchCriteria(autoMatchCriteria);
        // Each create or join path shows the wait screen and keeps the display awake; leaveRoom
        // clears that flag again.
        showLoadingScreen();
        keepScreenOn(true);
        // Room creation is asynchronous; the outcome and later status changes arrive through
        // room.listener and room.status.listener.
        Games.RealTimeMultiplayer.create(getApiClient(), roomBuilder.build());
    }	
	
	private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** Invite players cancelled, " + response);
            showMenuScreen();
            return;
        }
        Log.d(TAG, "Invite players ui shown");
        
        // get the invitee list
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        // Auto-match slots are added only when the picker asked for some. For example, min 1 and
        // max 1 fill one extra seat with a random player alongside the invitees.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
        }
        
        final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

        // create the room
        RoomConfig.Builder roomBuilder = RoomConfig.builder(room.listener);
        roomBuilder.setMessageReceivedListener(rtm.listener);
        roomBuilder.setRoomStatusUpdateListener(room.status.listener);
        roomBuilder.addPlayersToInvite(invitees);
        if (autoMatchCriteria != null) {
            roomBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        showLoadingScreen();
        keepScreenOn(true);
        Games.RealTimeMultiplayer.create(getApiClient(), roomBuilder.build());        
    }
	
	private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** Invitation inbox cancelled, " + response);
            showMenuScreen();
            return;
        }
        Log.d(TAG, "Invitation inbox ui shown");
        
        Bundle extras = data.getExtras();
        // The chosen invitation is read from the result extras and joined through
        // acceptInvitation.
        Invitation invite = extras.getParcelable(Multiplayer.EXTRA_INVITATION);
        acceptInvitation(invite.getInvitationId());
    }
    
    public void acceptInvitation(String invitationId) {
        Log.d(TAG, "Accepting invitation: " + invitationId);
        // accept the invitation
        RoomConfig.Builder roomBuilder = RoomConfig.builder(room.listener);
        roomBuilder.setMessageReceivedListener(rtm.listener);
        roomBuilder.setRoomStatusUpdateListener(room.status.listener);
        roomBuilder.setInvitationIdToAccept(invitationId);
        showLoadingScreen();
        keepScreenOn(true);
        Games.RealTimeMultiplayer.join(getApiClient(), roomBuilder.build());
    }
	
    public void leaveRoom() {
        Log.d(TAG, "Leave room");
        this.keepScreenOn(false);
        
        // roomID is nulled after leaving, so a repeated call skips the service call but still
        // returns to the menu.
        if(room.status.roomID!=null) {
	        Games.RealTimeMultiplayer.leave(getApiClient(), room.listener, room.status.roomID);	         
	        room.status.roomID = null;
        }
        showMenuScreen();
    }
    
    public void opponentLeaveRoom() {						
		// Marks the match as over so the back button ends it without the confirmation dialog.
		GameScreen.safeToLeave = true;
		String oName = GameScreen.p2name;
		// Falls back to a generic label when the opponent's name is blank.
		if (oName.equals("")) oName = "Opponent";
		showAlert("MATCH ENDED", oName+" has left the match. \n" +
				  "~ To leave, tap back button");
    }
    
	public void showRoomErrorDialog() {
		showAlert("ERROR", "An error occurred while starting the game. \n" +
						   "Please try again.");
		showMenuScreen();
	}
	
	public void oponentPlaceMove(int X, int Y) {
    	// A move can arrive while another screen is showing, so the game screen is switched to
    	// before the dot is placed.
    	if (gdxGame.getCurrentScreen()!=KepongGame.SCREEN_GAME) gdxGame.switchScreen(KepongGame.SCREEN_GAME);
		GameScreen.PlaceDot(X, Y,true);
	}
	
	public void setPlayerName(String p1Name, String p2Name) {
		// Blank names fall back to defaults, and the null passed to showGameScreen selects
		// ResetGame(false).
		if (p1Name.equals("")) p1Name = "Player 1";
		if (p2Name.equals("")) p2Name = "Player 2";
		GameScreen.p1name = p1Name;
		GameScreen.p2name = p2Name;
		showGameScreen(null);
	}
	
    public void showGameScreen(String senderPlayerID){    	    	
    	if(senderPlayerID!=null) {
    		// Matches participant ids: the local player's id supplies p1name and the sender's id
    		// supplies p2name.
    		for(Participant p : room.status.participants) {    		
    			if (p.getParticipantId().equals(room.status.playerID))
    				GameScreen.p1name = p.getDisplayName();
    		
    			if (p.getParticipantId().equals(senderPlayerID))
    				GameScreen.p2name = p.getDisplayName();
    		}
    		GameScreen.ResetGame(true);
    	} else {
    		GameScreen.ResetGame(false);
    	}
    	// The waiting room is dismissed before the game screen is shown.
    	room.dismissWaitingRoom();
    	gdxGame.switchScreen(KepongGame.SCREEN_GAME);
    }
    
    public void showMenuScreen() {
    	gdxGame.switchScreen(KepongGame.SCREEN_MENU);
    	// After the switch to the menu, the inbox helper shows its invite dialog.
    	inbox.showInviteDialog();
    }
    
    public void showLoadingScreen() {
    	gdxGame.switchScreen(KepongGame.SCREEN_WAIT);
    }
    
    public boolean isOnMenuScreen() {
    	return (gdxGame.getCurrentScreen()==KepongGame.SCREEN_MENU);
    }

	private  void showLeaveGameDialog() {
	     AlertDialog.Builder dialog = new AlertDialog.Builder(this)
	            .setMessage("End current match?").setPositiveButton("Yes",
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                        	// Confirming leaves the room, which also returns to the menu, and
	                        	// then ends the game.
	                        	leaveRoom();
	                			GameScreen.EndGame(true);
	                        }
	                    }).setNegativeButton("Cancel", null);
	     
	    dialog.show();
	}
	
	@Override
    public void onStop() {
        // Only an active room is left when the activity stops; with no room, stopping changes
        // nothing here.
        if(room.status.roomID!=null) { 
        	leaveRoom();
        	GameScreen.EndGame(false);
        }
        super.onStop();
    }    
	
	@Override
	protected void onDestroy() {
		//force end current match
		leaveRoom();			    
		adView.destroy();
		super.onDestroy();
	}

	@Override 
	public void onBackPressed() {
        if(gdxGame.getCurrentScreen()==KepongGame.SCREEN_GAME) {           	
    		// safeToLeave skips the confirmation, e.g. after the opponent has left; otherwise the
    		// player is asked first.
    		if (GameScreen.safeToLeave) { 									
    			leaveRoom();
    			GameScreen.EndGame(true);
    		} else {
    			showLeaveGameDialog();
    		}
        } else if (gdxGame.getCurrentScreen()==KepongGame.SCREEN_WAIT) {        	
        	// On the wait screen, a set room id sends back to the game screen; with no room the
        	// wait is cancelled and the menu is shown.
        	if(room.status.roomID!=null) {
        		gdxGame.switchScreen(KepongGame.SCREEN_GAME);
        	}
        	else  {
        		leaveRoom();
        	}
        } else if (gdxGame.getCurrentScreen()==KepongGame.SCREEN_MENU) {
        	// On the menu, back shows the preloaded interstitial if it is ready, otherwise the
        	// AppBrain one, and then closes the activity.
        	if (interstitial.isLoaded()) 
        		interstitial.show();
        	else
        		AppBrain.getAds().showInterstitial(this);
        	finish();        	
        } else {
        	super.onBackPressed();
        }
	}
	
	public void keepScreenOn(boolean bol) {
		// Set when a room is being created or joined and cleared in leaveRoom, so the display
		// stays on only around multiplayer play.
		if(bol) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	else	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
	
	public void showToast(String tmp) {		
		showToast(tmp, Toast.LENGTH_SHORT);
	}
	
	public void showToast(String tmp, int delay) {		
		// One Toast is reused, so a new message replaces the current text; the duration takes
		// effect only when the Toast is first created.
		if(toast==null)toast = Toast.makeText(this, tmp ,delay);
		else toast.setText(tmp);
		toast.show();		
	}	
}
