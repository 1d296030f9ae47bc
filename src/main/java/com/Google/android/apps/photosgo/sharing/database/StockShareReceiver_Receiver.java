/*
 * Receiver that gives its base class the StockShareReceiverEntryPoint type, then casts the base
 * implementation object it receives to that type to fetch the receiver peer.
 */
package com.google.android.apps.photosgo.sharing.database;

import unnamed.EntryPointReceiver;
import unnamed.ReceiverPeer;
import unnamed.StockShareReceiverEntryPoint;

public final class StockShareReceiver_Receiver extends EntryPointReceiver {
    public StockShareReceiver_Receiver() {
        super(StockShareReceiverEntryPoint.class);
    }

    @Override
    public final ReceiverPeer receiverPeer(Object baseImplementation) {
        return ((StockShareReceiverEntryPoint)baseImplementation).stockShareReceiver();
    }
}
