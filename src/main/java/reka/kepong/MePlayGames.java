/*
 * Wraps Play Games services for the activity. It provides a menu that opens the invitation inbox,
 * achievements and leaderboard screens, submits achievements and scores by index, and syncs four
 * integer stats between the "kpng" preferences and app-state cloud slots. Menu choices are posted
 * to the activity's handler and started for result with request codes distinct from MeRoom's 10000
 * and 10001. MeGdx checks sign-in before calling unlockAchivement, submitScore and saveData, while
 * deleteAllData checks it itself.
 */
package reka.kepong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.badlogic.gdx.Preferences;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;

import java.nio.ByteBuffer;

/**
 * Play Games menu, achievement unlocking, leaderboard submission and the saved stats.
 */
public class MePlayGames
{
    private MainActivity mActivity;
    private Resources res;
    
    static final int RC_INVITATION_INBOX = 10002;
    static final int RC_LEADERBOARD = 10003;
    static final int RC_ACHIEVEMENTS = 10004;
    
    AlertDialog gameDialog;    
    
    public MePlayGames(MainActivity activity)
    {
    	mActivity = activity;
    	res = mActivity.getResources();
    	addGameDialog();
    }
    
    private void addGameDialog()
    {
    	// The item order fixes the indices that the switch below tests: 0 inbox, 1 achievements, 2
    	// leaderboard.
    	final CharSequence[] items = {"Invitations","Achievements","Leaderboard"};
    	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("PLAY GAMES");
        
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, final int which)
        	{
            	mActivity.handler.post(new Runnable()
    			{
    	            @Override
    	            public void run()
    	            {
    	        		String id;
    	        		Intent dialog;
    	        		// which is final so the posted Runnable can read it after onClick returns.
    	        		switch(which)
    	        		{
    	        		case 0:
    	        			dialog = Games.Invitations
    	        					.getInvitationInboxIntent(mActivity.getApiClient());
    	        			mActivity.showLoadingScreen();
    	    		        mActivity.startActivityForResult(dialog, RC_INVITATION_INBOX);
    	    		        // The stored invitation is cleared once the full inbox opens, so
    	    		        // MeInbox no longer offers it.
    	    		        mActivity.inbox.invitation = null;
    	        			break;
    	        			
    	        		case 1:
    	        			dialog = Games.Achievements
    	        					.getAchievementsIntent(mActivity.getApiClient());
    	        			mActivity.startActivityForResult(dialog, RC_ACHIEVEMENTS);
    	        			break;
    	        			
    	        		case 2:
    	        			id = res.getString(R.string.leaderboard_conqueror);
    	        			dialog = Games.Leaderboards
    	        					.getLeaderboardIntent(mActivity.getApiClient(), id);
    	        			mActivity.startActivityForResult(dialog, RC_LEADERBOARD);
    	        			break;
    	        		}
    	            }
    	        });              
            }
        });
        builder.setNeutralButton("Dismiss", null);
        gameDialog = builder.create();
    }
    
	public void unlockAchivement(int number, int step)
	{
		String id;
		// Numbers 0, 1 and 4 unlock their achievement outright, 2 and 3 advance an incremental one
		// by step, and any other number does nothing.
		switch(number)
		{
		case 0: id = res.getString(R.string.achievement_new_conqueror);
				Games.Achievements.unlock(mActivity.getApiClient(), id);
				break;
				
		case 1: id = res.getString(R.string.achievement_empire);
				Games.Achievements.unlock(mActivity.getApiClient(), id);
				break;
				
		case 2: id = res.getString(R.string.achievement_dynasty);
				Games.Achievements.increment(mActivity.getApiClient(), id, step);
				break;
				
		case 3: id = res.getString(R.string.achievement_kingdom);
				Games.Achievements.increment(mActivity.getApiClient(), id, step);
				break;
				
		case 4: id = res.getString(R.string.achievement_stronghold);
				Games.Achievements.unlock(mActivity.getApiClient(), id);
				break;
		}       
	}
	
	public void submitScore(long score) 
	{
        // Uses the same leaderboard ID that the menu's leaderboard entry opens.
        String id = res.getString(R.string.leaderboard_conqueror);
        Games.Leaderboards.submitScore(mActivity.getApiClient(), id, score);
	}
	
	/**
	 * The stats of preferences "kpng" by their app-state key, which is also the bit of saveData's
	 * flag: 1 total, 2 bigest, 4 winRandom, 8 winFriends.
	 */
	private static final String[] STATS = {"total", "bigest", "winRandom", "winFriends"};
	
	/**
	 * Puts each saved stat into the preferences; a key with nothing saved leaves its stat alone.
	 */
	public void loadData()
	{
		for (int key = 0; key < STATS.length; key++)
		{
			// Each key loads asynchronously, so the four callbacks may arrive in any order.
			AppStateManager.load(mActivity.getApiClient(), key).setResultCallback(
					new ResultCallback<AppStateManager.StateResult>()
			{
				@Override
				public void onResult(AppStateManager.StateResult result)
				{
					if (result.getLocalData() == null) return;
					Preferences pref = mActivity.getPreferences("kpng");
					// The stat is chosen by the result's own state key, not the loop variable, so
					// each callback fills its own slot. The first four bytes are read as a
					// big-endian int, matching the encoding in saveData.
					pref.putInteger(STATS[result.getStateKey()], ByteBuffer.wrap(result.getLocalData()).getInt());
					// Flushing writes the value to storage so it outlasts the process.
					pref.flush();
				}
			});
		}
	}
	
	public void saveData(byte save)
	{		
		Preferences pref = mActivity.getPreferences("kpng");
		for (int key = 0; key < STATS.length; key++)
		{
			// save is a bit mask: for example save = 5 (binary 0101) uploads keys 0 and 2, total
			// and winRandom. Bits above the fourth are never tested.
			if ((save & (1 << key)) != 0)
				AppStateManager.update(mActivity.getApiClient(), key,
						ByteBuffer.allocate(4).putInt(pref.getInteger(STATS[key], 0)).array());
		}
	}
	
	public void deleteAllData()
	{
		if (!mActivity.isSignedIn()) return;
		for (int key = 0; key < STATS.length; key++)
			AppStateManager.delete(mActivity.getApiClient(), key);
	}
}
