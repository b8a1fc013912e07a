// Stand-in for Google Nearby Connections: progress of a transfer; the in-process link hands each payload over whole, so it sends none.
package com.google.android.gms.nearby.connection;

public final class PayloadTransferUpdate {

    private PayloadTransferUpdate() {
    }
}
