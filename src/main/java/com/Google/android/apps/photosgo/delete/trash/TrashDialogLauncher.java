package com.google.android.apps.photosgo.delete.trash;

import android.os.Bundle;

import java.util.Optional;

import unnamed.AppContext;
import unnamed.BundleBuilder;
import unnamed.BundleConsumer;
import unnamed.ConfirmListener;
import unnamed.ConnectivityChecker;
import unnamed.DialogButton;
import unnamed.DialogConfig;
import unnamed.ExtensionRegistry;
import unnamed.FutureSupport;
import unnamed.HostFragment;
import unnamed.LifecycleObserver;
import unnamed.LifecycleOwner;
import unnamed.Listener;
import unnamed.ListenerRegistry;
import unnamed.Logger;
import unnamed.MediaRef;
import unnamed.ProtoBuilder;
import unnamed.ProtoBundles;
import unnamed.ProtoParseException;
import unnamed.ResultFuture;
import unnamed.ResultListener;
import unnamed.StringResolver;
import unnamed.TrashClient;
import unnamed.TrashDialogs;
import unnamed.WallpaperDependencies;

/**
 * Shows trash confirmation and unavailable dialogs, and sends trash requests. Results reach
 * confirmListener keyed by a bundle holding the media and its count.
 */
public final class TrashDialogLauncher implements LifecycleObserver {

    public final HostFragment fragment;
    public final AppContext context;
    public final TrashClient trashClient;
    public final ConnectivityChecker connectivity;
    public final WallpaperDependencies mediaClient;
    public final ListenerRegistry registry;
    private final ExtensionRegistry extensionRegistry;
    private final Listener confirmListener = new ConfirmListener(this);
    public final
    Listener resultListener = new ResultListener(this);

    public TrashDialogLauncher(
            HostFragment fragment,
            AppContext context,
            TrashClient trashClient,
            ConnectivityChecker connectivity,
            WallpaperDependencies mediaClient,
            ListenerRegistry registry,
            ExtensionRegistry extensionRegistry,
            byte[] unused1,
            byte[] unused2,
            byte[] unused3,
            byte[] unused4) {
        this.fragment = fragment;
        this.context = context;
        this.trashClient = trashClient;
        this.connectivity = connectivity;
        this.mediaClient = mediaClient;
        this.registry = registry;
        this.extensionRegistry = extensionRegistry;
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        registry.register(confirmListener);
        registry.register(resultListener);
    }

    public
    Optional
    getMediaToTrash(Bundle bundle) {
        // A missing key is logged and gives empty instead of throwing.
        if (!bundle.containsKey("media_to_trash")) {
            Logger.error("TrashDialogLauncher: media to trash not found in bundle.");
            return Optional.empty();
        }
        try {
            // Makes the catch of the checked exception below legal.
            if (false) {
                throw (ProtoParseException) null;
            }
            // Optional.of rejects null, so a null from ProtoBundles.get throws
            // NullPointerException instead of giving empty.
            Optional value =
                    (Optional)
                            Optional.of(
                                    (MediaRef)
                                            ProtoBundles.get(
                                                    bundle,
                                                    "media_to_trash",
                                                    MediaRef.DEFAULT_INSTANCE,
                                                    extensionRegistry));
            return value;
        } catch (ProtoParseException e) {
            Logger.errorWithCause(e, "TrashDialogLauncher: media to trash not found.");
            return Optional.empty();
        }
    }

    public void
    showConfirmation(
            MediaRef media,
            int mediaCount) {
        // With no custom message, the count-based default text is used.
        showConfirmationDialog(media, mediaCount, Optional.empty());
    }

    public void
    showConfirmationDialog(
            MediaRef mediaRef,
            int mediaCount,
            Optional customMessage) {
        // Copy the message before changing it if it was already built.
        ProtoBuilder dialogBuilder = DialogConfig.DEFAULT_INSTANCE.createBuilder();
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        DialogConfig dialog = (DialogConfig) dialogBuilder.instance;
        dialog.bitField0 |= 0x40;
        dialog.themeRes = 2132017529;
        Integer count = mediaCount;
        // The count is passed as the named argument "num_media"; for example, mediaCount 3 passes
        // ("num_media", 3).
        String title = StringResolver.format(context, 2131952129, new Object[] {"num_media", count});
        // The built check is repeated before each group of writes, and dialog is re-read from
        // instance each time, since the check may change which object instance holds.
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        dialog = (DialogConfig) dialogBuilder.instance;
        // Case 2 stores a String title. buildDialog uses case 1 with a resource id.
        dialog.titleCase = 2;
        dialog.title = title;
        // orElse evaluates its argument first, so the default text is formatted even when
        // customMessage is present.
        String message = (String) customMessage.orElse(
                StringResolver.format(context, 2131952127, "num_media", count));
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        dialog = (DialogConfig) dialogBuilder.instance;
        // Proto fields do not accept null.
        message.getClass();
        // Case 4 stores a String message. buildDialog uses case 3 with a resource id.
        dialog.messageCase = 4;
        dialog.message = message;
        dialog.bitField0 |= 0x200;
        dialog.veId = 106657;

        // Each button is built to its own message before being attached to the dialog.
        ProtoBuilder positiveButtonBuilder = DialogButton.DEFAULT_INSTANCE.createBuilder();
        if (positiveButtonBuilder.isBuilt) {
            positiveButtonBuilder.copyOnWrite();
            positiveButtonBuilder.isBuilt = false;
        }
        DialogButton positiveButton = (DialogButton) positiveButtonBuilder.instance;
        positiveButton.bitField0 |= 1;
        positiveButton.textRes = 2131951929;
        positiveButton.buttonType = 5;
        // Bits 2 and 4 go with buttonType and veId, which are set on the neighbouring lines.
        positiveButton.bitField0 |= 2 | 4;
        positiveButton.veId = 106658;
        DialogButton builtPositiveButton = (DialogButton) positiveButtonBuilder.build();
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        dialog = (DialogConfig) dialogBuilder.instance;
        builtPositiveButton.getClass();
        dialog.positiveButton = builtPositiveButton;
        dialog.bitField0 |= 0x10;

        ProtoBuilder negativeButtonBuilder = DialogButton.DEFAULT_INSTANCE.createBuilder();
        if (negativeButtonBuilder.isBuilt) {
            negativeButtonBuilder.copyOnWrite();
            negativeButtonBuilder.isBuilt = false;
        }
        DialogButton negativeButton = (DialogButton) negativeButtonBuilder.instance;
        negativeButton.bitField0 |= 1;
        negativeButton.textRes = 2131951669;
        DialogButton builtNegativeButton = (DialogButton) negativeButtonBuilder.build();
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        dialog = (DialogConfig) dialogBuilder.instance;
        builtNegativeButton.getClass();
        dialog.negativeButton = builtNegativeButton;
        dialog.bitField0 |= 0x20;
        // A null mediaRef throws here, before any dialog is shown.
        mediaRef.getClass();
        dialog.media = mediaRef;
        // Bits 0x80 and 0x100 go with media and mediaCount. buildDialog sets only 0x80 because it
        // stores no count.
        dialog.bitField0 |= 0x80 | 0x100;
        dialog.mediaCount = mediaCount;

        TrashDialogs
                .newInstance((DialogConfig) dialogBuilder.build())
                .show(fragment.getChildFragmentManager(), "trash_confirmation_dialog");
    }

    public void
    trashMedia(
            MediaRef media,
            int mediaCount) {
        trashMediaWithOptions(
                media,
                mediaCount,
                Optional.empty());
    }

    public void
    trashMediaWithOptions(
            MediaRef mediaRef,
            int mediaSize,
            Optional titleResId) {
        // The bundle travels with the trash result as its key, so confirmListener gets back the
        // media, its count and any title id.
        Bundle bundle = new Bundle();
        ProtoBundles.put(bundle, "media_to_trash", mediaRef);
        bundle.putInt("media_to_trash_size", mediaSize);
        titleResId.ifPresent(new BundleConsumer(bundle, 0));

        ConnectivityChecker tmpConnectivity = this.connectivity;

        // When unavailable, only the dialog is shown and no trash request is sent. The bundle
        // built above is then unused.
        if (tmpConnectivity.isUnavailable()) {
            showUnavailableDialog(mediaRef);
            return;
        }

        ResultFuture trashFuture = mediaClient.requestTrash(trashClient, mediaRef);
        registry
                .listenWithKey(
                        FutureSupport.adaptWithKey(trashFuture),
                        BundleBuilder.of(bundle),
                        confirmListener);
    }

    public final void showUnavailableDialog(MediaRef mediaRef) {
        this.buildDialog(2131952137, 106661, 106662, mediaRef, "trash_unavailable_dialog");
    }

    /**
     * Builds a one-button dialog with a fixed theme and title resource. The caller supplies the
     * message id, both veIds and the fragment tag.
     */
    public final void buildDialog(int messageResId, int dialogVeId, int buttonVeId,
                                  MediaRef mediaRef, String tag) {

        ProtoBuilder dialogBuilder = DialogConfig.DEFAULT_INSTANCE.createBuilder();
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        DialogConfig dialog = (DialogConfig) dialogBuilder.instance;
        dialog.bitField0 |= 0x40;
        dialog.themeRes = 2132018154;
        // Case 1 stores a resource id as the title. Case 3 below does the same for the message.
        dialog.titleCase = 1;
        dialog.title = 2131952138;
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        dialog = (DialogConfig) dialogBuilder.instance;
        dialog.messageCase = 3;
        dialog.message = messageResId;
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        dialog = (DialogConfig) dialogBuilder.instance;
        dialog.bitField0 |= 0x200;
        dialog.veId = dialogVeId;

        ProtoBuilder buttonBuilder = DialogButton.DEFAULT_INSTANCE.createBuilder();
        if (buttonBuilder.isBuilt) {
            buttonBuilder.copyOnWrite();
            buttonBuilder.isBuilt = false;
        }
        DialogButton button = (DialogButton) buttonBuilder.instance;
        button.bitField0 |= 1;
        button.textRes = 2131952036;
        button.buttonType = 3;
        button.bitField0 |= 2 | 4;
        button.veId = buttonVeId;
        DialogButton builtButton = (DialogButton) buttonBuilder.build();
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        dialog = (DialogConfig) dialogBuilder.instance;
        builtButton.getClass();
        dialog.positiveButton = builtButton;
        dialog.bitField0 |= 0x10;

        ProtoBuilder negButtonBuilder = DialogButton.DEFAULT_INSTANCE.createBuilder();
        if (negButtonBuilder.isBuilt) {
            negButtonBuilder.copyOnWrite();
            negButtonBuilder.isBuilt = false;
        }
        DialogButton negButton = (DialogButton) negButtonBuilder.instance;
        negButton.bitField0 |= 1;
        negButton.textRes = 2131951669;
        DialogButton builtNegButton = (DialogButton) negButtonBuilder.build();
        if (dialogBuilder.isBuilt) {
            dialogBuilder.copyOnWrite();
            dialogBuilder.isBuilt = false;
        }
        dialog = (DialogConfig) dialogBuilder.instance;
        builtNegButton.getClass();
        dialog.negativeButton = builtNegButton;
        dialog.bitField0 |= 0x20;
        mediaRef.getClass();
        dialog.media = mediaRef;
        // Only the media bit is set; mediaCount is left unset here.
        dialog.bitField0 |= 0x80;
        TrashDialogs.newInstance((DialogConfig) dialogBuilder.build()).show(this.fragment.getChildFragmentManager(), tag);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
