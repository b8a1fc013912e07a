// Stand-in for Google Nearby Connections: each client is one endpoint, and one registry in this process links them, so game screens in one process play together.
package com.google.android.gms.nearby.connection;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConnectionsClient {

    private static final int STATUS_ALREADY_ADVERTISING = 8001;
    private static final int STATUS_ALREADY_DISCOVERING = 8002;
    private static final int STATUS_ALREADY_CONNECTED_TO_ENDPOINT = 8003;
    private static final int STATUS_NOT_CONNECTED_TO_ENDPOINT = 8005;

    private static final Map<String, ConnectionsClient> endpoints = new HashMap<>();
    private static int lastEndpointNumber;

    /** This side of a connection with another endpoint. */
    private static class Link {
        final ConnectionLifecycleCallback lifecycleCallback;
        PayloadCallback payloadCallback;
        boolean accepted;
        boolean connected;

        Link(ConnectionLifecycleCallback lifecycleCallback) {
            this.lifecycleCallback = lifecycleCallback;
        }
    }

    private final String endpointId;
    private final Map<String, Link> links = new HashMap<>();

    private String advertisedName;
    private String advertisedServiceId;
    private ConnectionLifecycleCallback advertisingCallback;

    private String discoveredServiceId;
    private EndpointDiscoveryCallback discoveryCallback;

    public ConnectionsClient() {
        lastEndpointNumber++;
        endpointId = "endpoint-" + lastEndpointNumber;
    }

    /**
     * Unlike the SDK, the options' strategy is ignored and no runtime permission is checked, so
     * advertising never fails for missing location or Bluetooth permissions.
     */
    public Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback,
                                       AdvertisingOptions options) {
        if (advertisedServiceId != null) {
            return fail(STATUS_ALREADY_ADVERTISING);
        }
        endpoints.put(endpointId, this);
        advertisedName = name;
        advertisedServiceId = serviceId;
        advertisingCallback = callback;
        for (ConnectionsClient other : endpoints.values()) {
            if (other != this && serviceId.equals(other.discoveredServiceId)) {
                other.tellEndpointFound(this);
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * As with advertising, the options and permissions go unchecked here, unlike the SDK.
     */
    public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoveryOptions options) {
        if (discoveredServiceId != null) {
            return fail(STATUS_ALREADY_DISCOVERING);
        }
        endpoints.put(endpointId, this);
        discoveredServiceId = serviceId;
        discoveryCallback = callback;
        for (ConnectionsClient other : endpoints.values()) {
            if (other != this && serviceId.equals(other.advertisedServiceId)) {
                tellEndpointFound(other);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        final ConnectionsClient other = endpoints.get(endpointId);
        if (other == null || other.advertisedServiceId == null) {
            return fail(CommonStatusCodes.ERROR);
        }
        if (links.containsKey(endpointId)) {
            return fail(STATUS_ALREADY_CONNECTED_TO_ENDPOINT);
        }
        endpoints.put(this.endpointId, this);
        final Link link = new Link(callback);
        final Link otherLink = new Link(other.advertisingCallback);
        links.put(endpointId, link);
        other.links.put(this.endpointId, otherLink);
        final ConnectionInfo toRequester = new ConnectionInfo(other.advertisedName);
        final ConnectionInfo toAdvertiser = new ConnectionInfo(name);
        post(new Runnable() {
            @Override
            public void run() {
                link.lifecycleCallback.onConnectionInitiated(other.endpointId, toRequester);
                otherLink.lifecycleCallback.onConnectionInitiated(ConnectionsClient.this.endpointId, toAdvertiser);
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> acceptConnection(final String endpointId, PayloadCallback payloadCallback) {
        final Link link = links.get(endpointId);
        if (link == null || link.accepted) {
            return fail(STATUS_NOT_CONNECTED_TO_ENDPOINT);
        }
        link.payloadCallback = payloadCallback;
        link.accepted = true;
        final Link otherLink = endpoints.get(endpointId).links.get(this.endpointId);
        if (otherLink != null && otherLink.accepted) {
            link.connected = true;
            otherLink.connected = true;
            final ConnectionResolution resolution = new ConnectionResolution(new Status(CommonStatusCodes.SUCCESS));
            post(new Runnable() {
                @Override
                public void run() {
                    link.lifecycleCallback.onConnectionResult(endpointId, resolution);
                    otherLink.lifecycleCallback.onConnectionResult(ConnectionsClient.this.endpointId, resolution);
                }
            });
        }
        return Tasks.forResult(null);
    }

    /**
     * Unlike the SDK, the payload size is not limited and neither side gets
     * onPayloadTransferUpdate: the receiver hears only onPayloadReceived, and the sender hears
     * nothing after this call.
     */
    public Task<Void> sendPayload(String endpointId, Payload payload) {
        Link link = links.get(endpointId);
        if (link == null || !link.connected) {
            return fail(STATUS_NOT_CONNECTED_TO_ENDPOINT);
        }
        final ConnectionsClient other = endpoints.get(endpointId);
        final byte[] bytes = payload.asBytes().clone();
        post(new Runnable() {
            @Override
            public void run() {
                Link otherLink = other.links.get(ConnectionsClient.this.endpointId);
                if (otherLink != null && otherLink.connected) {
                    otherLink.payloadCallback.onPayloadReceived(ConnectionsClient.this.endpointId, Payload.fromBytes(bytes));
                }
            }
        });
        return Tasks.forResult(null);
    }

    public void stopAdvertising() {
        if (advertisedServiceId == null) {
            return;
        }
        for (final ConnectionsClient other : endpoints.values()) {
            if (other != this && advertisedServiceId.equals(other.discoveredServiceId)) {
                final EndpointDiscoveryCallback callback = other.discoveryCallback;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEndpointLost(endpointId);
                    }
                });
            }
        }
        advertisedServiceId = null;
        advertisingCallback = null;
    }

    public void stopDiscovery() {
        discoveredServiceId = null;
        discoveryCallback = null;
    }

    /** Stops advertising and discovery and drops every connection; each connected endpoint hears onDisconnected. */
    public void stopAllEndpoints() {
        stopAdvertising();
        stopDiscovery();
        for (String id : new ArrayList<>(links.keySet())) {
            final Link otherLink = endpoints.get(id).links.remove(endpointId);
            if (otherLink == null) {
                continue;
            }
            if (otherLink.connected) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        otherLink.lifecycleCallback.onDisconnected(endpointId);
                    }
                });
            } else {
                final ConnectionResolution resolution = new ConnectionResolution(new Status(CommonStatusCodes.ERROR));
                post(new Runnable() {
                    @Override
                    public void run() {
                        otherLink.lifecycleCallback.onConnectionResult(endpointId, resolution);
                    }
                });
            }
        }
        links.clear();
        endpoints.remove(endpointId);
    }

    private void tellEndpointFound(ConnectionsClient advertiser) {
        final EndpointDiscoveryCallback callback = discoveryCallback;
        final String id = advertiser.endpointId;
        final DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(advertiser.advertisedName);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onEndpointFound(id, info);
            }
        });
    }

    private static Task<Void> fail(int statusCode) {
        return Tasks.forException(new ApiException(new Status(statusCode)));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
