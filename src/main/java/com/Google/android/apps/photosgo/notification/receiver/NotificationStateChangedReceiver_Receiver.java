/*
 * Adapts a broadcast receiver: the base class gets the entry-point interface type, and receiverFor
 * casts the given object to that interface to obtain the state-changed receiver peer.
 */
package com.google.android.apps.photosgo.notification.receiver;

import unnamed.NotificationStateChangedReceiverEntryPoint;
import unnamed.EntryPointReceiver;
import unnamed.ReceiverPeer;

public final class NotificationStateChangedReceiver_Receiver extends EntryPointReceiver {
    public NotificationStateChangedReceiver_Receiver() {
        super(NotificationStateChangedReceiverEntryPoint.class);
    }

    @Override
    public final ReceiverPeer receiverFor(Object event) {
        return ((NotificationStateChangedReceiverEntryPoint) event).notificationStateChangedReceiver();
    }
}
