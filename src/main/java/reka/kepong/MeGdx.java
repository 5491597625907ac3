/*
 * Bridges calls from the game side to the Android activity through a GdxActivityListener. Requests
 * that open dialogs, toasts, screens or other activities are wrapped in Runnables and posted to
 * the activity's handler. Sign-in, sign-out, move, achievement, score and ad-height calls run
 * directly on the calling thread. The help, name and message dialogs come from a MeDialog built in
 * the constructor, and most online calls first check that the player is signed in.
 */
package reka.kepong;

import android.content.Intent;

import com.google.android.gms.games.Games;

public class MeGdx
{
	/**
	 * This field is initialised before the constructor body runs, but its methods read mActivity
	 * and dialog only when called, by which time the constructor has set both.
	 */
	GdxActivityListener listener = new GdxActivityListener()
	{	
		@Override
		public void ShowDialog(final String title, final String msg)
		{
			// An empty msg drops the request entirely, even for the command titles below, so
			// callers must pass non-empty text to open help, names, share, the store page or back.
			if(!msg.equals(""))
			{				
				mActivity.handler.post(new Runnable()
				{            
		            @Override
		            public void run()
		            {
		            	// The title doubles as a command: HELP, NAME, SHARE, MORE and BACK each
		            	// pick an action and ignore msg. Any other title is shown together with
		            	// msg in the shared alert.
		            	if(title.equals("HELP")) dialog.pageDialog.show();
						else if(title.equals("NAME")) dialog.inputDialog.show();
						else if(title.equals("SHARE")) dialog.showShareDialog();
						else if(title.equals("MORE")) dialog.openAppPage();
						else if(title.equals("BACK")) mActivity.onBackPressed();
						else
						{
							dialog.alertDialog.setTitle(title);
			    			dialog.alertDialog.setMessage(msg);
			    			dialog.alertDialog.show();
						}
		            }
		        });
			}
		}

		@Override
		public void ShowToast(final String txt)
		{
			mActivity.handler.post(new Runnable()
			{
	            @Override
	            public void run()
	            {
	            	mActivity.showToast(txt);
	            }
	        });
		}

		@Override
		public void SignInGPlus()
		{
			// When already signed in, only the game's login state is updated; otherwise sign-in
			// starts and the game is not told anything here.
			if(mActivity.isSignedIn())
			{
		    	mActivity.gdxGame.setLoginState(true);
			}
			else
			{
				mActivity.beginUserInitiatedSignIn();
			}
		}

		@Override
		public void SignOutGPlus()
		{
	    	// Signs out first, then tells the game it is logged out.
	    	mActivity.signOut();
	    	mActivity.gdxGame.setLoginState(false);
		}

		@Override
		public void StartQuickGame()
		{
			mActivity.handler.post(new Runnable()
			{
	            @Override
	            public void run()
	            {
	            	if(!mActivity.isSignedIn())
	            	{
	            		mActivity.showAlert("ERROR", "Please sign in to continue");
	    			}
					else mActivity.startQuickGame(1);
	            }
	        });
		}

		@Override
		public void StartFriendGame()
		{
			mActivity.handler.post(new Runnable()
			{
	            @Override
	            public void run()
	            {
	            	if(!mActivity.isSignedIn())
	            	{
	            		mActivity.showAlert("ERROR", "Please sign in to continue");
	    			}
					else
					{
						// Asks the opponent picker for exactly one opponent (minimum 1, maximum
						// 1). The loading screen is shown before the picker starts, and the
						// picker's result comes back under MeRoom's RC_SELECT_PLAYERS code.
						Intent intent = Games.RealTimeMultiplayer
								.getSelectOpponentsIntent(mActivity.getApiClient(), 1, 1);
						mActivity.showLoadingScreen();
				        mActivity.startActivityForResult(intent, MeRoom.RC_SELECT_PLAYERS);
					}            
	            }
	        });
		}

		@Override
		public void ShowGameDialog()
		{
			mActivity.handler.post(new Runnable()
			{
	            @Override
	            public void run()
	            {
	            	if(!mActivity.isSignedIn())
	            	{
	            		mActivity.showAlert("ERROR", "Please sign in to continue");
	    			}
					else mActivity.play.gameDialog.show();
	            }
	        });
		}

		@Override
		public void SubmitMove(int x, int y)
		{
			// When not signed in the move is dropped silently, and any exception from broadcasting
			// is swallowed, so a failed send is never reported to the game.
			if (!mActivity.isSignedIn()) return;
			try
			{
				mActivity.rtm.broadcastMove(x,y);
			}
			catch(Exception e){}
		}

		@Override
		public void UnlockArchivement(int number, int step)
		{
			if (!mActivity.isSignedIn()) return;
			try
			{
				mActivity.play.unlockAchivement(number, step);
			}
			catch(Exception e){}
		}

		@Override
		public void SubmitScore(long score, byte save)
		{			
			// Here save is the bit mask that MePlayGames.saveData reads to pick which stats to
			// upload.
			if (!mActivity.isSignedIn()) return;
			try
			{
				mActivity.play.submitScore(score);
			}
			catch(Exception e){}
			try
			{
				// saveData runs even if submitScore threw.
				mActivity.play.saveData(save);
			}
			catch(Exception e){}		
		}

		@Override
		public int GetAdHeight()
		{
			// Read directly rather than through the handler, so it returns the ad view's height at
			// that moment, which is 0 before layout.
			return mActivity.adView.getHeight();
		}
	};
	
    private MainActivity mActivity;
    private MeDialog dialog;
    
    public MeGdx(MainActivity activity)
    {
    	mActivity = activity;
    	dialog = new MeDialog(mActivity);
    }
}
