/*
 * Controls the edit menu action that opens a media item in another app's editor. The constructor
 * observes the host lifecycle and registers the handler for the edit menu id. onCreate registers
 * intentCallback with the future listener. updateMenuItem shows the item only when an edit intent
 * can be built and at least one activity outside this app handles it, and titles it with that
 * app's label when exactly one does. onActivityResult resolves the returned URI asynchronously and
 * delivers the mapped result to the same callback.
 */
package com.google.android.apps.photosgo.oneup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.view.MenuItem;

import com.google.android.apps.photosgo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import unnamed.LifecycleHost;
import unnamed.MediaItem;
import unnamed.MediaItemUris;
import unnamed.MediaFunctions;
import unnamed.UriResolver;
import unnamed.OptionalChecks;
import unnamed.EditResultCallback;
import unnamed.WallpaperDependencies;
import unnamed.FutureSources;
import unnamed.InteractionTarget;
import unnamed.InteractionInfo;
import unnamed.InteractionLogger;
import unnamed.EventLogger;
import unnamed.ActivityResultHandler;
import unnamed.MenuItemRegistry;
import unnamed.UriChecks;
import unnamed.FutureListenerMixin;
import unnamed.ResultCallback;
import unnamed.ResultHandle;
import unnamed.SameThreadExecutor;
import unnamed.Checks;
import unnamed.FutureTransforms;
import unnamed.LifecycleListener;
import unnamed.LifecycleSource;

public final class ExternalEditorHandler implements ActivityResultHandler, LifecycleListener {
    public final Context context;
    /**
     * Must be set before logOpenEditor, which fails on null through getClass.
     */
    public InteractionTarget callback;
    public final MenuItemRegistry menuHost;
    /**
     * Stays null until assigned from outside; while null, updateMenuItem does nothing.
     */
    public MenuItem menuItem;
    public final EventLogger eventLogger;
    private final InteractionLogger interactionLogger;
    private final FutureListenerMixin executor;
    private final UriResolver uriResolver;
    private final WallpaperDependencies uriMapper;
    private final ResultCallback intentCallback = new EditResultCallback(this);
    public ResultHandle pendingResult = null;

    /**
     * The four byte array parameters are not read.
     */
    public ExternalEditorHandler(Context context, LifecycleHost activity, MenuItemRegistry menuHost, UriResolver uriResolver,
            FutureListenerMixin executor, WallpaperDependencies uriMapper, EventLogger eventLogger, InteractionLogger interactionLogger,
            byte[] ignoredFirst, byte[] ignoredSecond, byte[] ignoredThird, byte[] ignoredFourth) {
        this.context = context;
        this.menuHost = menuHost;
        this.uriResolver = uriResolver;
        this.executor = executor;
        this.uriMapper = uriMapper;
        this.eventLogger = eventLogger;
        this.interactionLogger = interactionLogger;
        activity.lifecycle().addObserver(this);
        menuHost.register(R.id.ar_context_menu_edit, this);
    }

    @Override
    public final void onCreate(LifecycleSource ignored) {
        // onActivityResult passes this same callback instance to listen, so it is registered here
        // when the host is created.
        executor.registerCallback(this.intentCallback);
    }

    public final Optional<Intent> buildEditIntent(Uri uri, String contentType,
            Optional<ComponentName> maybeComponent) {
        Intent intent = new Intent("android.intent.action.EDIT");
        // A mapped result equal to Uri.EMPTY means no content URI is available, and no intent is
        // built.
        Uri uri2 = this.uriMapper.toContentUri(uri);
        if (Uri.EMPTY.equals(uri2)) {
            return Optional.empty();
        }
        intent.setDataAndType(uri2, contentType);
        intent.setFlags(1);
        // With no component the intent stays implicit, so queryEditors can find every matching
        // editor.
        if (maybeComponent.isPresent()) {
            intent.setComponent(maybeComponent.get());
        }
        return Optional.of(intent);
    }

    public final Optional<Intent> buildEditIntentForItem(MediaItem item, Optional<ComponentName> maybeComponent) {
        return buildEditIntent(Uri.parse(MediaItemUris.contentUriString(item)), item.mimeType, maybeComponent);
    }

    public final List<ResolveInfo> queryEditors(Intent intent) {
        Checks.checkArgument("android.intent.action.EDIT".equals(intent.getAction()));
        List<ResolveInfo> matches = this.context.getPackageManager().queryIntentActivities(intent, 65536);
        // getClass serves as a null check on the query result.
        matches.getClass();
        return matches;
    }

    public final void logOpenEditor() {
        this.callback.getClass();
        this.interactionLogger.logInteraction(InteractionInfo.create(), this.callback);
    }

    @Override
    public final void onActivityResult(int requestCode, Intent intent) {
        // Any other request code, a null intent or a data URI that fails UriChecks.isValid is
        // ignored. Otherwise the URI is resolved, mapped with EDITED_URI_MAPPER on the calling
        // thread and delivered to intentCallback.
        if (requestCode == -1 && intent != null && UriChecks.isValid(intent.getData())) {
            this.executor.listen(FutureSources.fromFuture(FutureTransforms.transform(this.uriResolver.resolve(intent.getData()), MediaFunctions.EDITED_URI_MAPPER, SameThreadExecutor.INSTANCE)), this.intentCallback);
        }
    }

    public final void updateMenuItem(Optional<MediaItem> maybeItem) {
        if (this.menuItem != null) {
            // Hiding first means every early exit below leaves the item hidden.
            this.menuItem.setVisible(false);
            if (!OptionalChecks.isAbsent(maybeItem)) {
                // Items with this bit set in their flags keep the item hidden.
                if ((((MediaItem) maybeItem.get()).flags & 1048576) == 0) {
                    Optional<Intent> editIntent = buildEditIntentForItem((MediaItem) maybeItem.get(), Optional.empty());
                    if (!OptionalChecks.isAbsent(editIntent)) {
                        List<ResolveInfo> editors = queryEditors(editIntent.get());
                        List<ResolveInfo> activities = new ArrayList();
                        // Editors from this app are dropped; for example, [this app, Other] leaves
                        // [Other], which shows the item with a title naming Other.
                        for (ResolveInfo info : editors) {
                            if (!isOwnPackage(info)) {
                                activities.add(info);
                            }
                        }
                        if (!activities.isEmpty()) {
                            this.menuItem.setVisible(true);
                            if (activities.size() == 1) {
                                PackageManager packageManager = this.context.getPackageManager();
                                Resources resources = this.context.getResources();
                                this.menuItem.setTitle(resources.getString(2131952006, new Object[]{((ResolveInfo) activities.get(0)).loadLabel(packageManager)}));
                                return;
                            }
                            // Two or more outside editors get a fixed title with no app name.
                            this.menuItem.setTitle(2131952005);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an explicit component from the activity's package and class name, in the form
     * buildEditIntent accepts as maybeComponent.
     */
    public static ComponentName componentFor(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    public final boolean isOwnPackage(ResolveInfo info) {
        return this.context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * The remaining lifecycle callbacks do nothing; only onCreate has work.
     */
    @Override
    public final void onStart(LifecycleSource ignored) {
    }

    @Override
    public final void onResume(LifecycleSource ignored) {
    }

    @Override
    public final void onPause(LifecycleSource ignored) {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }
}
