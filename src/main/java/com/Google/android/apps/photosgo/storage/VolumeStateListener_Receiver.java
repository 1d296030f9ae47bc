/*
 * Receiver that gives its base class the VolumeStateListenerEntryPoint type, then casts the base
 * implementation object it receives to that type to fetch the receiver peer.
 */
package com.google.android.apps.photosgo.storage;

import unnamed.EntryPointReceiver;
import unnamed.ReceiverPeer;
import unnamed.VolumeStateListenerEntryPoint;

public final class VolumeStateListener_Receiver extends EntryPointReceiver {
    public VolumeStateListener_Receiver() {
        super(VolumeStateListenerEntryPoint.class);
    }

    @Override
    public final ReceiverPeer receiverPeer(Object baseImplementation) {
        return ((VolumeStateListenerEntryPoint)baseImplementation).volumeStateListener();
    }
}
