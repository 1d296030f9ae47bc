/*
 * Shows a two-tab navigation bar inflated from a layout and marks one tab as selected through
 * View.setSelected. Measuring gives every child the same exact width, an equal share of the
 * available width capped at a dimension resource. Layout then places the two tabs against each
 * other around the horizontal center, with their order swapped for right-to-left layouts.
 */
package com.google.android.apps.photosgo.home;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.photosgo.R;

import unnamed.ViewSupport;

public final class HomeNavigationView extends ViewGroup {
  /**
   * Upper bound in pixels for each tab's width, read once in the constructor.
   */
  private final int maxItemWidth;

  public final View secondTab;
  public final View firstTab;

  public HomeNavigationView(Context context) {
    this(context, null);
  }

  public HomeNavigationView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater.from(context).inflate(R.layout.home_navigation_view, this, true);

    firstTab = findViewById(R.id.first_tab_view);
    secondTab = findViewById(R.id.second_tab_view);

    Resources resources = getResources();

    maxItemWidth = resources.getDimensionPixelSize(R.dimen.navigation_view_max_item_width);

    setClickable(true);

    // The bar starts with the first tab selected.
    selectFirstTab();
  }

  public final void selectSecondTab() {
    // Exactly one tab is selected after either select call.
    firstTab.setSelected(false);
    secondTab.setSelected(true);
  }

  public final void selectFirstTab() {
    firstTab.setSelected(true);
    secondTab.setSelected(false);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);

    // Every child gets the same exact width; for example, 1080 px across two children with a 400
    // px cap gives min(540, 400) = 400 px each.
    int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
        Math.min(width / getChildCount(), maxItemWidth), View.MeasureSpec.EXACTLY);

    int totalWidth = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.measure(childWidthSpec, heightMeasureSpec);
      // The measured width is written back into the child's layout params.
      child.getLayoutParams().width = child.getMeasuredWidth();
      totalWidth += child.getMeasuredWidth();
    }
    // The total child width is raised to at least the suggested minimum and then resolved against
    // the parent's width spec.
    setMeasuredDimension(
        resolveSizeAndState(Math.max(totalWidth, getSuggestedMinimumWidth()),
            widthMeasureSpec, 0),
        resolveSizeAndState(height, heightMeasureSpec, 0));
  }

  // Places the two tabs side by side around the horizontal center, swapped in RTL layouts.
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // With equal widths of 400 and a 1080-px bar, centerX is 540, the first tab spans 140 to 540
    // and the second 540 to 940; only two children are ever laid out.
    int centerX = (right - left) / 2;
    int extraPadding = 0;
    for (int i = 0; i < 2; i++) {
      View child =
          getChildAt(ViewSupport.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL ? 1 - i : i);
      int childWidth = child.getMeasuredWidth();
      int l = centerX - childWidth + extraPadding;
      int r = l + childWidth;
      child.layout(l, 0, r, bottom - top);
      extraPadding += childWidth;
    }
  }
}
