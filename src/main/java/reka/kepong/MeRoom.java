/*
 * Handles the room lifecycle of a real-time match. Creating or joining a room opens the waiting
 * room, a connected room copies its participants into the shared MeRoomStatus, and leaving returns
 * the activity to the menu. Any failing status shows the activity's room error dialog and stops
 * there. The waiting room is started and finished under RC_WAITING_ROOM, and waitingRoomDissmissed
 * records whether code closed it.
 */
package reka.kepong;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

public class MeRoom
{       
    private MainActivity mActivity;
    private String TAG = "MeRoomUpdate";
    
    /**
     * Shared room state, also read by MeRTMessage to address messages.
     */
    public MeRoomStatus status;
    /**
     * Reset to false each time the waiting room opens and set to true only by dismissWaitingRoom.
     */
    public boolean waitingRoomDissmissed = false;
    
    static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_WAITING_ROOM = 10001;
    
	RoomUpdateListener listener = new RoomUpdateListener() {
        
        @Override
        public void onRoomCreated(int statusCode, Room room) {
            Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
			
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
                mActivity.showRoomErrorDialog();
                return;
            }

            // A room that was created successfully goes straight to the waiting room, the same
            // path a joined room takes.
            showWaitingRoom(room);
        }

        
        @Override
        public void onJoinedRoom(int statusCode, Room room) {
            Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                mActivity.showRoomErrorDialog();
                return;
            }
            showWaitingRoom(room);
        }
     
        @Override
        public void onLeftRoom(int statusCode, String roomID) {           
            Log.d(TAG, "onLeftRoom, code " + statusCode);
            mActivity.showMenuScreen();
        }

        @Override
        public void onRoomConnected(int statusCode, Room room) {
            Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                mActivity.showRoomErrorDialog();
                return;
            }
            // Refreshes the shared participant list once every peer is connected.
            status.participants = room.getParticipants();
        }
    };
	
    public MeRoom(MainActivity activity)
    {
    	mActivity = activity;
    	status = new MeRoomStatus(mActivity);
    } 
    
    public void showWaitingRoom(Room room) 
    {
    	waitingRoomDissmissed = false;
    	// A minimum of 2 keeps the waiting room open until the one opponent is present.
    	final int MIN_PLAYERS = 2;
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mActivity.getApiClient(), 
        		room, MIN_PLAYERS);
        mActivity.startActivityForResult(i, RC_WAITING_ROOM);
    }
    
    public void dismissWaitingRoom()
    {
    	// The flag is set before the waiting room is finished, so anything reading it when that
    	// activity returns sees true.
    	waitingRoomDissmissed = true;
		mActivity.finishActivity(RC_WAITING_ROOM);
    }
}
