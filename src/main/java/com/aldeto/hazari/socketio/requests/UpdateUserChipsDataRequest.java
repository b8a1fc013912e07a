/*
 * Reports the sender's pending chip count to the server under a fixed event name.
 */
package com.aldeto.hazari.socketio.requests;

public class UpdateUserChipsDataRequest extends AbstractRequest {
    public long pendingChips;
    protected final String requestName = "updateUserChipsDataRequest";
    public String sender;

    @Override
    public String getRequestName() {
        return requestName;
    }
}
