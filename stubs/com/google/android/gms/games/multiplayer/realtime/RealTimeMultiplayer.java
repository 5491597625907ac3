/*
 * Stand-in for Play Games' real-time multiplayer (stubs/: no registry serves Play services), the
 * game server's rooms kept in this process's memory. create puts the caller in a new room and
 * invites each invitee, or with auto-match criteria joins a room already waiting for auto-match;
 * join takes an invitation id. A room with all its players connects. Messages go to the
 * recipient's listener with the sender's participant id. Callbacks come on the main looper.
 * The waiting room and select-opponents screens are Play Games' own: their intents only name them.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RealTimeMultiplayer {
    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private static final String TAG = "RealTimeMultiplayer";
    private final Map<String, Room> rooms = new HashMap<String, Room>();
    /** Open invitations and the rooms that they lead to. */
    private final Map<String, Room> invitations = new HashMap<String, Room>();
    private int lastId;

    public void create(GoogleApiClient client, final RoomConfig config) {
        String player = client.getPlayerId();
        Room found = null;
        if (config.autoMatchCriteria != null && config.invitees.isEmpty()) {
            for (Room waiting : rooms.values()) {
                if (waiting.autoMatching && waiting.joined() < waiting.size
                        && waiting.seatOf(player) == null) {
                    found = waiting;
                    break;
                }
            }
        }
        if (found == null) {
            int autoMatch = config.autoMatchCriteria == null ? 0
                    : config.autoMatchCriteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
            found = new Room("room_" + (++lastId), 1 + config.invitees.size() + autoMatch, autoMatch > 0);
            rooms.put(found.getRoomId(), found);
        }
        final Room room = found;
        Room.Seat inviter = room.add(player, Participant.STATUS_JOINED).join(client, config);
        for (String invitee : config.invitees) {
            room.add(invitee, Participant.STATUS_INVITED);
            String invitationId = "inv_" + (++lastId);
            invitations.put(invitationId, room);
            Games.Invitations.send(invitee, new Invitation(invitationId, inviter));
        }
        Log.i(TAG, player + " is in " + room.getRoomId());
        GoogleApiClient.MAIN.post(new Runnable() {
            @Override
            public void run() {
                config.updateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
            }
        });
        connectIfFull(room);
    }

    public void join(GoogleApiClient client, final RoomConfig config) {
        final Room room = invitations.remove(config.invitationId);
        final Room.Seat seat = room == null ? null : room.seatOf(client.getPlayerId());
        if (seat == null) {
            GoogleApiClient.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_INVITATION_INVALID, null);
                }
            });
            return;
        }
        seat.join(client, config);
        Log.i(TAG, client.getPlayerId() + " joined " + room.getRoomId());
        GoogleApiClient.MAIN.post(new Runnable() {
            @Override
            public void run() {
                config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
            }
        });
        connectIfFull(room);
    }

    private void connectIfFull(final Room room) {
        if (room.joined() < room.size) return;
        for (final Room.Seat seat : room.seats) {
            final List<String> peers = new ArrayList<String>();
            for (Room.Seat other : room.seats) {
                if (other != seat) peers.add(other.getParticipantId());
            }
            GoogleApiClient.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // When the room fills, only onConnectedToRoom, onPeersConnected and
                    // onRoomConnected fire here, unlike Play Games, which also reports
                    // onRoomConnecting, onPeerJoined and P2P connection changes; this stub never
                    // calls those.
                    seat.config.statusListener.onConnectedToRoom(room);
                    seat.config.statusListener.onPeersConnected(room, peers);
                    seat.config.updateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
                }
            });
        }
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        final Room room = rooms.get(roomId);
        Room.Seat leaving = room == null ? null : room.seatOf(client.getPlayerId());
        if (leaving != null && leaving.getStatus() == Participant.STATUS_JOINED) {
            leaving.setStatus(Participant.STATUS_LEFT);
            Log.i(TAG, client.getPlayerId() + " left " + roomId);
            final List<String> left = Collections.singletonList(leaving.getParticipantId());
            for (final Room.Seat seat : room.seats) {
                if (seat.getStatus() != Participant.STATUS_JOINED) continue;
                GoogleApiClient.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        seat.config.statusListener.onPeerLeft(room, left);
                    }
                });
            }
            if (room.joined() == 0) rooms.remove(roomId);
        }
        GoogleApiClient.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    public int sendReliableMessage(GoogleApiClient client, final ReliableMessageSentCallback callback,
            byte[] messageData, String roomId, final String recipientParticipantId) {
        final int token = ++lastId;
        Room room = rooms.get(roomId);
        final Room.Seat recipient = room == null ? null : room.seat(recipientParticipantId);
        Room.Seat sender = room == null ? null : room.seatOf(client.getPlayerId());
        final boolean delivered = sender != null && recipient != null
                && recipient.getStatus() == Participant.STATUS_JOINED;
        if (delivered) {
            final RealTimeMessage message = new RealTimeMessage(sender.getParticipantId(), messageData.clone());
            GoogleApiClient.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    recipient.config.messageListener.onRealTimeMessageReceived(message);
                }
            });
        }
        GoogleApiClient.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onRealTimeMessageSent(delivered ? GamesStatusCodes.STATUS_OK
                        : GamesStatusCodes.STATUS_MESSAGE_NOT_DELIVERED, token, recipientParticipantId);
            }
        });
        return token;
    }

    /**
     * The room and minParticipantsToStart are ignored and the intent carries no extras, unlike
     * Play Games, whose waiting room shows that room and uses the minimum to decide when play may
     * start.
     */
    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
    }

    /**
     * minPlayers and maxPlayers are ignored here, unlike Play Games, where they bound how many
     * opponents the screen lets the user pick.
     */
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS");
    }
}
