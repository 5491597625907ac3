/*
 * Keeps the current room's participant list, room ID and the local player's participant ID. Room
 * status callbacks update these fields, and MeRTMessage reads them to address its messages. The
 * twelve callbacks work as follows: eight (room connecting, auto-matching, peer invited, declined,
 * joined, left, connected and disconnected) replace participants with the room's fresh list.
 * onPeerLeft also tells the activity, onConnectedToRoom sets both IDs as well,
 * onDisconnectedFromRoom clears only the room ID, and the two P2P callbacks do nothing.
 */
package reka.kepong;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class MeRoomStatus 
{       
    /**
     * Null until the first room callback fills it.
     */
    public ArrayList<Participant> participants;
    public String roomID;
    /**
     * This player's participant ID inside the current room, not the Games player ID.
     */
    public String playerID;
    
    private MainActivity mActivity;
    private String TAG = "MeRoomStatus";
    
    public MeRoomStatus(MainActivity activity)
    {
    	mActivity = activity;
    }    
    
    public RoomStatusUpdateListener listener = new RoomStatusUpdateListener()
    {
        @Override
        public void onRoomConnecting(Room room) {
            participants = room.getParticipants();
        }

        @Override
        public void onRoomAutoMatching(Room room) {
            participants = room.getParticipants();
        }

        @Override
        public void onPeerInvitedToRoom(Room room, List<String> arg1) {
            participants = room.getParticipants();
        }

        @Override
        public void onPeerDeclined(Room room, List<String> arg1) {
            participants = room.getParticipants();
        }

        @Override
        public void onPeerJoined(Room room, List<String> arg1) {
            participants = room.getParticipants();
        }

        @Override
        public void onPeerLeft(Room room, List<String> peersWhoLeft) {
            participants = room.getParticipants();
            // The list is refreshed before the activity is told, so it already sees the remaining
            // participants.
            mActivity.opponentLeaveRoom();
        }
       
        @Override
        public void onPeersConnected(Room room, List<String> arg1) {
            participants = room.getParticipants();
        }

        @Override
        public void onPeersDisconnected(Room room, List<String> arg1) {
            participants = room.getParticipants();
        }

        @Override
        public void onConnectedToRoom(Room room) {
            Log.d(TAG, "ConnectedToRoom.");
            roomID = room.getRoomId();            
            // Converts the signed-in Games player ID into this room's participant ID, which is
            // what messages and participant lists use.
            playerID = room.getParticipantId(
            		Games.Players.getCurrentPlayerId(mActivity.getApiClient()));
            participants = room.getParticipants();
            Log.d(TAG, "Room ID: "+roomID);
            Log.d(TAG, "Player ID "+playerID);
        }

        @Override
        public void onDisconnectedFromRoom(Room room) {
            Log.d(TAG, "DisconnectedFromRoom");            
            // Only roomID is cleared; participants and playerID keep their last values.
            roomID = null;
        }

		@Override
		public void onP2PConnected(String participantId) {
			
		}

		@Override
		public void onP2PDisconnected(String participantId) {
			
		}

    };    
}
