// Stand-in for Google Nearby Connections: how endpoints may connect (the in-process link lets any endpoint connect to any other).
package com.google.android.gms.nearby.connection;

public final class Strategy {

    public static final Strategy P2P_CLUSTER = new Strategy();

    private Strategy() {
    }
}
