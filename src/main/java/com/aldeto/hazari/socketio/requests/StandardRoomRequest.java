/*
 * Base for requests tied to a room: each subclass passes its event name to the constructor. The
 * shared fields sender, tableId, roomId, seat and accessType go into every subclass payload.
 */
package com.aldeto.hazari.socketio.requests;

import com.google.gson.annotations.Expose;

public class StandardRoomRequest extends AbstractRequest  {

    @Expose(deserialize = false, serialize = false)
    protected String requestName;
    public StandardRoomRequest(String requestName) {
        this.requestName = requestName;
    }

    public String sender;
    public int tableId;
    public String roomId;
    public int seat;
    public String accessType;

    @Override
    public String getRequestName() {
        return requestName;
    }
}
