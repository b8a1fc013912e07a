/*
 * Asks the server for its configuration and adds no request fields of its own; the nested result
 * carries a code, a message and the ServerConfig.
 */
package com.aldeto.hazari.socketio.requests;

import com.aldeto.hazari.socketio.ServerConfig;

public class GetServerConfigRequest extends AbstractRequest {

    public class GetServerConfigResult {
        public int code;
        public String message;
        public ServerConfig serverConfig;
    }

    final String requestName = "getServerConfigRequest";

    @Override
    public String getRequestName() {
        return requestName;
    }
}
