/*
 * Sends and receives the three-byte real-time messages of a two-player match. The first byte is
 * the type: 'M' for a move followed by x and y, or 'S' for start followed by two zero bytes.
 * Sending goes reliably to every other joined participant of the room described by the activity's
 * MeRoomStatus. Receiving decodes the same layout and passes each move, or the start with the
 * sender's ID, to the activity. Both senders fill the one shared mMsgBuf.
 */
package reka.kepong;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public class MeRTMessage
{       
    private MainActivity mActivity;
    private String TAG = "MeRTMessage";
    /**
     * Its length of 3 is also the minimum size the receiver accepts.
     */
    private byte[] mMsgBuf = new byte[3];

    public MeRTMessage(MainActivity activity)
    {
    	mActivity = activity;
    }
    
    
    public void broadcastMove(int x, int y)
    {
    	mMsgBuf[0] = 'M';	        
        // Each coordinate is narrowed to one signed byte, so only -128..127 arrive unchanged; for
        // example x = 130 reaches the opponent as -126.
        mMsgBuf[1] = (byte) x;
        mMsgBuf[2] = (byte) y;
        for (Participant p : mActivity.room.status.participants)
        {
        	// The local player and anyone not in the joined state are skipped.
        	if (!p.getParticipantId().equals(mActivity.room.status.playerID) &&
            		p.getStatus() == Participant.STATUS_JOINED) {
                Games.RealTimeMultiplayer.sendReliableMessage(mActivity.getApiClient(),
                        rtCallback, mMsgBuf,
                		mActivity.room.status.roomID, p.getParticipantId());
            }
        } 
    }
    
    public void broadcastStart()
    {
    	mMsgBuf[0] = 'S';	        
        mMsgBuf[1] = 0;
        mMsgBuf[2] = 0;
        for (Participant p : mActivity.room.status.participants)
        {
        	if (!p.getParticipantId().equals(mActivity.room.status.playerID) &&
            		p.getStatus() == Participant.STATUS_JOINED) {
                Games.RealTimeMultiplayer.sendReliableMessage(mActivity.getApiClient(),
                        rtCallback, mMsgBuf,
                		mActivity.room.status.roomID, p.getParticipantId());
            }
        } 
    }
    
    RealTimeMessageReceivedListener listener = new RealTimeMessageReceivedListener() {
        @Override
        public void onRealTimeMessageReceived(RealTimeMessage rtm) {
            byte[] buf = rtm.getMessageData();
            // Null or short messages are ignored before any byte is read.
            if (buf == null || buf.length < mMsgBuf.length) return;
            Log.d(TAG, ""+(char)buf[0]+"/"+buf[1]+","+buf[2] );
            // Any type byte other than 'S' or 'M' is logged and then ignored.
            if(buf[0]=='S')
            {
	        	String senderID = rtm.getSenderParticipantId();
	    		mActivity.showGameScreen(senderID); 
            }
            else if(buf[0]=='M')
            {
            	// The bytes are sign-extended into ints here, mirroring the cast done when
            	// sending.
            	int x = buf[1];
            	int y = buf[2];
            	mActivity.oponentPlaceMove(x,y);
            }
        }
    };

   /**
    * The delivery callback takes no action, so send results are never checked.
    */
   RealTimeMultiplayer.ReliableMessageSentCallback rtCallback = new RealTimeMultiplayer.ReliableMessageSentCallback() {
        @Override
        public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientId) {
			
        }
    };
}
