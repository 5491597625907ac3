package reka.kepong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.google.android.gms.games.Games;

/**
 * Play Games menu, achievement unlocking and leaderboard submission.
 */
public class MePlayGames
{
    private MainActivity mActivity;
    private Resources res;
    
    /**
     * Request codes stay distinct from MeRoom's 10000 and 10001 so results can be told apart.
     */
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
    	// Item order matches the case numbers in the click handler below.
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
    	        		switch(which)
    	        		{
    	        		case 0:
    	        			dialog = Games.Invitations
    	        					.getInvitationInboxIntent(mActivity.getApiClient());
    	        			mActivity.showLoadingScreen();
    	    		        mActivity.startActivityForResult(dialog, RC_INVITATION_INBOX);
    	    		        // The inbox screen takes over any pending invitation, so the stored
    	    		        // one is dropped.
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
    
	/**
	 * Numbers 0, 1 and 4 unlock outright. 2 and 3 are incremental and advance by step. Any other
	 * number does nothing.
	 */
	public void unlockAchivement(int number, int step)
	{
		String id;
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
        // Same leaderboard that the menu opens in case 2.
        String id = res.getString(R.string.leaderboard_conqueror);
        Games.Leaderboards.submitScore(mActivity.getApiClient(), id, score);
	}
	
	public void loadData()
	{
	}
	
	public void saveData(byte save)
	{		
	}
	
	public void deleteAllData()
	{
		if (!mActivity.isSignedIn()) return;
	}
}
