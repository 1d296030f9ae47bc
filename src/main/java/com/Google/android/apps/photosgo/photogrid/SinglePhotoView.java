/*
 * Draws one grid photo and forwards drawing, sizing, configuration, selection and accessibility
 * callbacks to a SinglePhotoViewPeer that holds its drawables and state. Code-built instances get
 * the peer at construction and inflated ones in onFinishInflate, and every override also gets it
 * lazily through ensurePeer. Selection sets an inset that onDraw uses to shrink the content, badge
 * and end icon, while the selection icon and label are drawn at full scale. getContentDescription
 * builds spoken text from the media, its title, the selection state and the label.
 */
package com.google.android.apps.photosgo.photogrid;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import unnamed.ActivityContext;
import unnamed.BadgeDrawable;
import unnamed.BaseSinglePhotoView;
import unnamed.ComponentContext;
import unnamed.FragmentViewContext;
import unnamed.LabelDrawable;
import unnamed.MediaDescriber;
import unnamed.MediaItem;
import unnamed.MediaKeys;
import unnamed.MediaMetadata;
import unnamed.MediaMetadataUtils;
import unnamed.PeerProvider;
import unnamed.RootContext;
import unnamed.SelectionModel;
import unnamed.SinglePhotoViewEntryPoint;
import unnamed.SinglePhotoViewPeer;
import unnamed.TimedSurface;

public final class SinglePhotoView extends BaseSinglePhotoView implements PeerProvider {
    private SinglePhotoViewPeer peer;

    public SinglePhotoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SinglePhotoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SinglePhotoView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public SinglePhotoView(FragmentViewContext viewContext) {
        super(viewContext);
        inject();
    }

    @Deprecated
    public SinglePhotoView(Context context) {
        super(context);
        inject();
    }

    /**
     * Injects on first use, so overrides called before onFinishInflate still find a peer instead
     * of failing as peer() would.
     */
    private final SinglePhotoViewPeer ensurePeer() {
        if (this.peer == null) {
            inject();
        }
        return this.peer;
    }

    private void inject() {
        if (this.peer == null) {
            SinglePhotoViewEntryPoint entryPoint;
            try {
                entryPoint = (SinglePhotoViewEntryPoint) generatedComponent();
            } catch (ClassCastException e) {
                throw new IllegalStateException("Missing entry point. If you're in a test with explicit entry points specified in your @TestRoot, check that you're not missing the one for this class.", e);
            }
            this.peer = entryPoint.singlePhotoViewPeer();
            // Unwrap the context until a component-owning context is reached.
            Context context = getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof RootContext) {
                    break;
                } else if (context instanceof ComponentContext) {
                    break;
                } else if (context instanceof ActivityContext) {
                    break;
                } else {
                    context = ((ContextWrapper) context).getBaseContext();
                }
            }
            // Only a TimedSurface at the end of the unwrap loop accepts the view; any other
            // stopping context throws.
            if (context instanceof TimedSurface) {
                return;
            }
            throw new IllegalStateException("TikTok View " + getClass().toString() + ", cannot be attached to a non-TikTok Fragment");
        }
    }

    @Override
    public final SinglePhotoViewPeer peer() {
        if (this.peer != null) {
            return this.peer;
        }
        throw new IllegalStateException("peer() called before initialized.");
    }

    @Override
    public final CharSequence getContentDescription() {
        // The base description is computed but discarded; the text built below is returned
        // instead.
        super.getContentDescription();
        SinglePhotoViewPeer ensurePeer = ensurePeer();
        MediaItem media = ensurePeer.getMedia();
        // Stays null when there is no media, and that null is returned.
        String text = null;
        if (media != null) {
            MediaMetadata metadata = ensurePeer.view.peer().metadata;
            MediaDescriber describer = (MediaDescriber) ensurePeer.describerProvider.get();
            String str = MediaMetadataUtils.hasTitle(metadata) ? metadata.title : null;
            SelectionModel selectionModel = ensurePeer.selectionModel;
            // text first holds the label only when the label drawable exists and is visible; it is
            // later reused for the finished description.
            text = (ensurePeer.labelDrawable.isPresent() && ((LabelDrawable) ensurePeer.labelDrawable.get()).isVisible()) ? ((LabelDrawable) ensurePeer.labelDrawable.get()).label : null;
            // The order is the describer text, then the title and a period, then in selection mode
            // a space and one of two selection strings, then a space and the label formatted into
            // a string; a titled, selected item with a visible label gets all four parts.
            StringBuilder stringBuilder = new StringBuilder(describer.describe(media));
            if (str != null) {
                stringBuilder.append(str).append(".");
            }
            if (selectionModel.isSelectionMode()) {
                int i;
                stringBuilder.append(" ");
                Context context = (Context) describer.context;
                // Selection is looked up by the key derived from the media, not by the item
                // itself.
                if (selectionModel.isSelected(MediaKeys.keyOf(media))) {
                    i = 2131951727;
                } else {
                    i = 2131951728;
                }
                stringBuilder.append(context.getString(i));
            }
            if (!TextUtils.isEmpty(text)) {
                stringBuilder.append(" ").append(((Context) describer.context).getString(2131951729, new Object[]{text}));
            }
            text = stringBuilder.toString();
        }
        return text;
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        SinglePhotoViewPeer ensurePeer = ensurePeer();
        // The badge follows the configuration's layout direction and is refreshed; with no badge
        // nothing changes.
        if (ensurePeer.badge.isPresent()) {
            ((BadgeDrawable) ensurePeer.badge.get()).setLayoutDirection(configuration.getLayoutDirection());
            ((BadgeDrawable) ensurePeer.badge.get()).refresh();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SinglePhotoViewPeer ensurePeer = ensurePeer();
        canvas.save();
        // A zero inset draws at full size; with a 200 by 200 view and inset 10, f is 180 / 200 =
        // 0.9 and the canvas moves 10 right and 10 down, so the content spans 10 to 190 on both
        // axes.
        if (ensurePeer.inset != 0) {
            int width = ensurePeer.view.getWidth();
            int height = ensurePeer.view.getHeight();
            // Shrink the content by the inset on each side, keeping it centered horizontally.
            float f = (float) (height - (ensurePeer.inset * 2)) / height;
            canvas.translate((((float) width) - (((float) width) * f)) / 2.0f, (float) ensurePeer.inset);
            canvas.scale(f, f);
        }
        // The content, badge and end icon are drawn inside the scaled region.
        ensurePeer.contentDrawable.draw(canvas);
        ensurePeer.drawOverlay(canvas, ensurePeer.badge, 2131166036, 8388661);
        ensurePeer.drawOverlay(canvas, ensurePeer.endIcon, 2131166036, 8388693);
        // Restoring before the last two overlays keeps the selection icon and label at full size
        // and position even while the photo is shrunk.
        canvas.restore();
        ensurePeer.drawOverlay(canvas, ensurePeer.selectionIcon, 2131166037, 8388659);
        ensurePeer.drawOverlay(canvas, ensurePeer.labelDrawable, 2131166040, 8388691);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        inject();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        SinglePhotoViewPeer ensurePeer = ensurePeer();
        // Keeps the badge's direction in step with the view's layout direction on each measure.
        if (ensurePeer.badge.isPresent()) {
            ((BadgeDrawable) ensurePeer.badge.get()).setLayoutDirection(ensurePeer.view.getLayoutDirection());
        }
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The bounds always cover the whole view; the selected inset comes from onDraw's scaling,
        // not from the bounds.
        ensurePeer().contentDrawable.setBounds(0, 0, width, height);
    }

    @Override
    public final void setSelected(boolean selected) {
        // Stays 0 when unselected, and that value is what the background color is set to.
        int i = 0;
        super.setSelected(selected);
        SinglePhotoViewPeer ensurePeer = ensurePeer();
        ensurePeer.inset = selected ? ensurePeer.selectedInset : 0;
        SinglePhotoView singlePhotoView = ensurePeer.view;
        if (selected) {
            TypedValue typedValue = new TypedValue();
            // Resolves the theme attribute, following references, and uses its data field as the
            // selected background color.
            ensurePeer.context.getTheme().resolveAttribute(2130968875, typedValue, true);
            i = typedValue.data;
        }
        singlePhotoView.setBackgroundColor(i);
        // The icon's drawable state switches between the peer's selected and unselected state
        // sets.
        if (selected) {
            ((Drawable) ensurePeer.selectionIcon.get()).setState(SinglePhotoViewPeer.SELECTED_STATE);
        } else if (ensurePeer.selectionIcon.isPresent()) {
            ((Drawable) ensurePeer.selectionIcon.get()).setState(SinglePhotoViewPeer.UNSELECTED_STATE);
        }
        // Runs last, after the inset, background and icon state are all updated.
        ensurePeer.updateSelectionState();
    }
}
