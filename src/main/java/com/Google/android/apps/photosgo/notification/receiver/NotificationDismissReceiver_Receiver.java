/*
 * Adapts a broadcast receiver: the base class gets the entry-point interface type, and receiverFor
 * casts the given object to it to obtain the dismiss receiver peer.
 */
package com.google.android.apps.photosgo.notification.receiver;

import unnamed.NotificationDismissReceiverEntryPoint;
import unnamed.EntryPointReceiver;
import unnamed.ReceiverPeer;

public final class NotificationDismissReceiver_Receiver extends EntryPointReceiver {
    public NotificationDismissReceiver_Receiver() {
        super(NotificationDismissReceiverEntryPoint.class);
    }

    @Override
    public final ReceiverPeer receiverFor(Object event) {
        return ((NotificationDismissReceiverEntryPoint) event).notificationDismissReceiver();
    }
}
