/*
 * Receives multiplayer invitations and keeps the newest one in a public field. It offers that
 * invitation in a non-cancelable dialog when the menu screen is showing, or in a toast otherwise.
 * Starting accepts the stored invitation through the activity and ignoring discards it; both clear
 * the field, as does the Play Games menu when it opens the inbox.
 */
package reka.kepong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

public class MeInbox 
{
    private AlertDialog dialog;
    private MainActivity mActivity;
    public Invitation invitation;    
    private String TAG = "MeRTMessage";
    
    OnInvitationReceivedListener listener = new OnInvitationReceivedListener() {
		public void onInvitationRemoved(String invitationId) {
		}  
		public void onInvitationReceived(Invitation invite) 
		{
	        Log.d(TAG, "Invitation Received: " + invite.getInviter().getDisplayName());
			// A new invitation replaces any earlier one still stored.
			invitation = invite;
			showInviteDialog();
		} 
    };

    public MeInbox(MainActivity activity) 
    {
        mActivity = activity;
        createInvitationDialog();
    }
    
    private void createInvitationDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
        .setTitle("INBOX")
        .setCancelable(false)
        .setPositiveButton("Start", new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	// Guards against the invitation having been cleared elsewhere, for example by
            	// opening the inbox, while the dialog was up.
            	if(invitation != null)
            	{
		            mActivity.acceptInvitation(invitation.getInvitationId());
					invitation = null;
            	}
            }
        })
        .setNegativeButton("Ignore", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
				invitation = null;
            }
        });
    	dialog = builder.create();
    }

    public void showInviteDialog()
    {
    	if(invitation != null)
    	{
    		String sender = invitation.getInviter().getDisplayName();
        	// Off the menu only a toast appears and the invitation stays stored, so a later call
        	// can still show the dialog for it.
        	if(mActivity.isOnMenuScreen()){
        		dialog.setMessage("Lets duel!! \n-from "+sender);
        		dialog.show();
        	}
        	else
        	{
        		mActivity.showToast("Got new invitation from "+sender);
        	}
    	}
    }
}
