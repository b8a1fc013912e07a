/*
 * Asks the server for one participant's profile. The participantId given to the constructor is the
 * only data field set here, and the nested result holds a code, a message and the profile.
 */
package com.aldeto.hazari.socketio.requests;

import com.aldeto.hazari.socketio.MultiplayerProfile;

public class GetParticipantProfileRequest extends AbstractRequest {

    public class GetParticipantProfileResult {
        public int code;
        public String message;
        public MultiplayerProfile participantProfile;
    }

    final String requestName = "getParticipantProfileRequest";
    public String participantId;

    public GetParticipantProfileRequest(String participantId) {
        this.participantId = participantId;
    }

    @Override
    public String getRequestName() {
        return requestName;
    }
}
