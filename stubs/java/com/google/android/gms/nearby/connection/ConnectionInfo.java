// Stand-in for Google Nearby Connections: who asks for a connection.
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {

    private final String endpointName;

    ConnectionInfo(String endpointName) {
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
