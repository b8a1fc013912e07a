// Stand-in for Google Nearby: one ConnectionsClient (one endpoint) per Activity or Context, linked inside this process.
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

import java.util.Map;
import java.util.WeakHashMap;

public final class Nearby {

    private static final Map<Context, ConnectionsClient> clients = new WeakHashMap<>();

    public static ConnectionsClient getConnectionsClient(Context context) {
        ConnectionsClient client = clients.get(context);
        if (client == null) {
            client = new ConnectionsClient();
            clients.put(context, client);
        }
        return client;
    }
}
