// Stand-in for Google Nearby Connections: options of startAdvertising.
package com.google.android.gms.nearby.connection;

public final class AdvertisingOptions {

    private final Strategy strategy;

    public AdvertisingOptions(Strategy strategy) {
        this.strategy = strategy;
    }
}
