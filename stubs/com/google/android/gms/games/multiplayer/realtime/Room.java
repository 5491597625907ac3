/*
 * Stand-in for Play Games' Room (stubs/: no registry serves Play services): a room of the
 * in-memory game server, with a seat for each player that joined or was invited.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class Room {
    /** A participant with the player, client and listeners behind it. */
    static final class Seat extends Participant {
        final String playerId;
        GoogleApiClient client;
        RoomConfig config;

        Seat(String participantId, String displayName, String playerId, int status) {
            super(participantId, displayName, status);
            this.playerId = playerId;
        }

        void setStatus(int status) {
            this.status = status;
        }

        /** The player takes the seat with its client and listeners. */
        Seat join(GoogleApiClient client, RoomConfig config) {
            this.client = client;
            this.config = config;
            status = Participant.STATUS_JOINED;
            return this;
        }
    }

    private final String roomId;
    /** How many players the room waits for before it connects. */
    final int size;
    final boolean autoMatching;
    final ArrayList<Seat> seats = new ArrayList<Seat>();

    Room(String roomId, int size, boolean autoMatching) {
        this.roomId = roomId;
        this.size = size;
        this.autoMatching = autoMatching;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<Participant>(seats);
    }

    public String getParticipantId(String playerId) {
        Seat seat = seatOf(playerId);
        return seat == null ? null : seat.getParticipantId();
    }

    Seat seatOf(String playerId) {
        for (Seat seat : seats) {
            if (seat.playerId.equals(playerId)) return seat;
        }
        return null;
    }

    Seat seat(String participantId) {
        for (Seat seat : seats) {
            if (seat.getParticipantId().equals(participantId)) return seat;
        }
        return null;
    }

    int joined() {
        int joined = 0;
        for (Seat seat : seats) {
            if (seat.getStatus() == Participant.STATUS_JOINED) joined++;
        }
        return joined;
    }

    /** Takes a seat for the player: auto-matched players show as "Player N", others by their id. */
    Seat add(String playerId, int status) {
        String name = autoMatching ? "Player " + (seats.size() + 1) : playerId;
        Seat seat = new Seat("p_" + (seats.size() + 1), name, playerId, status);
        seats.add(seat);
        return seat;
    }
}
