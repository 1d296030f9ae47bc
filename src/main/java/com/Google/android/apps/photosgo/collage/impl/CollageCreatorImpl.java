package com.google.android.apps.photosgo.collage.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.CacheConfig;
import unnamed.Checks;
import unnamed.CollageCreator;
import unnamed.CollageSettings;
import unnamed.CollageTask;
import unnamed.DateSource;
import unnamed.DecodeFormat;
import unnamed.ExecutorPool;
import unnamed.FutureCombiner;
import unnamed.FutureMerger;
import unnamed.FutureTransforms;
import unnamed.ImageOptions;
import unnamed.ImageRequest;
import unnamed.ImageRequestSource;
import unnamed.IntentDefaults;
import unnamed.MediaComparators;
import unnamed.MediaItem;
import unnamed.MediaStore;
import unnamed.MediaSizer;
import unnamed.MediaType;
import unnamed.MediaUris;
import unnamed.NativeInitTask;
import unnamed.NativeLoader;
import unnamed.PermissionChecker;
import unnamed.PermissionState;
import unnamed.RequestAdapter;
import unnamed.RequestManagerProvider;
import unnamed.ResizeCallback;
import unnamed.ResultFuture;
import unnamed.WallpaperDependencies;

/**
 * Builds a collage from 2 to 9 photos. Bitmaps are loaded at a size that fits the memory reported
 * by MediaSizer, and the result is finished by CollageTask on the background executor.
 */
public final class CollageCreatorImpl implements CollageCreator {
    private final CacheConfig cache;

    private final MediaSizer mediaSizer;

    private final WallpaperDependencies mediaLoader;

    public final BackgroundExecutor executor;

    private final PermissionChecker permissionChecker;

    private final MediaStore trashSource;

    public final CollageSettings collageSettings;

    // Context
    public final Context context;

    public final DateSource dateSource;

    /**
     * Read once at construction. Later changes in available cores are not picked up.
     */
    public final int processorCount;


    //[START] Constructors


    public CollageCreatorImpl(NativeLoader loader, Context context, BackgroundExecutor executor,
                              CacheConfig cache, MediaSizer mediaSizer,
                              WallpaperDependencies mediaLoader,
                              PermissionChecker permissionChecker,
                              DateSource dateSource, MediaStore trashSource,
                              CollageSettings collageSettings,
                              byte[] unused1, byte[] unused2, byte[] unused3, byte[] unused4) {
        this.context = context;
        this.cache = cache;
        this.mediaSizer = mediaSizer;
        this.mediaLoader = mediaLoader;
        this.executor = executor;
        this.permissionChecker = permissionChecker;
        this.dateSource = dateSource;
        this.trashSource = trashSource;
        this.collageSettings = collageSettings;

        // Check number of CPU cores
        processorCount = Runtime.getRuntime().availableProcessors();

        BackgroundExecutor tmp_executor = executor;
        // Native setup is handed to the executor, so the constructor does not wait for the library
        // to load.
        tmp_executor.execute(IntentDefaults.wrap(new NativeInitTask(loader, 3)));
    }

    //[FINISH] Constructors

    /**
     * Create a collage with the specified media.
     *
     * @throws IllegalArgumentException when videos are in the list or the list does not hold 2 - 9 items
     */
    @Override
    public ResultFuture
    createCollage(List mediaList) {

        // Check if mediaList has 2 - 9 images.
        Checks.checkArgument(
                mediaList.size() >= 2 && mediaList.size() <= 9,
                "CollageCreator: mediaList must contain 2 - 9 photos.");

        // Sort the media by their sort key.
        Collections.sort(mediaList, Comparator.comparing(MediaComparators.sortKey));

        // Check mediaList does not contain videos and pull out a list of URIs.
        List
                mediaUris = new ArrayList();
        // mediaList was sorted in place above, so the caller's list is reordered. The URIs, bitmap
        // futures and ids below all follow that sorted order.
        for (MediaItem media : (List<MediaItem>) mediaList) {
            MediaType resolvedType = MediaType.forNumber(media.mediaType);
            // Unrecognised type numbers count as UNKNOWN_MEDIA_TYPE and are accepted. Only VIDEO
            // is rejected.
            if (resolvedType == null) {
                resolvedType = MediaType.UNKNOWN_MEDIA_TYPE;
            }
            if (resolvedType == MediaType.VIDEO) {
                // Thrown after sorting, so the caller's list is already reordered when this fails.
                throw new IllegalArgumentException(
                        "CollageCreator: mediaList must not contain video.");
            }

            mediaUris.add(Uri.parse(media.uri));
        }


        // Read the current permission state.

        PermissionState permissionState = permissionChecker.check();

        // Estimate downsample size for each photo.
        int targetSize =
                Math.min((int)
                                Math.floor(
                                        Math.sqrt(
                                                mediaSizer.memoryInfo.availableBytes / (mediaList.size() * 4)))
                        ,
                        computeMaxSizeForInputNative(context, mediaList.size(), 1024)
                );

        // Create futures to load images.
        WallpaperDependencies collection = mediaLoader;
        // targetSize is the side length of a square ARGB_8888 image (4 bytes per pixel) that fits
        // an equal share of available memory, capped by the native limit. For example, 360,000,000
        // bytes and 9 photos give 360,000,000 / 36 = 10,000,000, and sqrt of that is 3162.
        ImageOptions options =
                ((ImageOptions) cache.requestOptions)
                        .copy()
                        .withFormat(DecodeFormat.PREFER_ARGB_8888)
                        .withSize(targetSize);

        List
                loadedBitmapFutures = new ArrayList();
        // One future per URI, added in sorted order, so list index matches mediaUris index.
        for (Uri uri : (List<Uri>) mediaUris) {
            ImageRequest request =
                    ((RequestManagerProvider) collection.requestManagerProvider)
                            .getRequestManager()
                            .load(MediaUris.toModel(uri))
                            .apply(options);
            loadedBitmapFutures.add(
                    FutureTransforms.transform(
                            RequestAdapter.toFuture(new ImageRequestSource(request)),
                            new ResizeCallback(1),
                            ExecutorPool.direct));

        }

        // Put all bitmap futures into one.
        ResultFuture allBitmapsFuture = FutureCombiner.allAsList(loadedBitmapFutures);

        // Ids are collected in the same sorted order for the trash lookup, which starts alongside
        // the bitmap loads.
        List ids = new ArrayList();
        for (MediaItem mediaItem : (List
                <MediaItem>)
                mediaList) {
            ids.add(mediaItem.id);
        }
        // CollageTask gets both futures, plus the permission state and targetSize captured before
        // loading began.
        ResultFuture trashedMediaFuture = trashSource.loadByIds(ids);

        // Combine both futures and hand them to the collage task.
        return FutureMerger.whenAllSucceed(
                allBitmapsFuture, trashedMediaFuture
        ).call(
                new CollageTask(
                        this,
                        allBitmapsFuture, trashedMediaFuture, permissionState, targetSize),
                executor
        );
    }

    // JNI export
    static native int computeMaxSizeForInputNative(Context context, int length, int target_size);

    /**
     * Takes processorCount as read at construction.
     */
    public static native Bitmap createCollageNative(
            Context context,
            Bitmap[] bitmaps,
            Rect[][] framePositions,
            AssetManager assetManager,
            int maxSize,
            int processorCount,
            int imageCount);
}
