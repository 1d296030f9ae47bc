/*
 * ListView that, on each touch-down over a row, sets a selector whose rounded corners match that
 * row's place in the list. It then lets normal ListView interception proceed, so scrolling and
 * clicks are unchanged.
 */
package com.Google;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

public class CornerListView extends ListView
{

	public CornerListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
 

	public CornerListView(Context context)
	{
		super(context);
	}

	// picks the selector shape by the touched row's position in the list
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
	
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemnum = pointToPosition(x, y);

			// A touch outside any row keeps the current selector.
			if (itemnum == AdapterView.INVALID_POSITION)
				break;
			else
			{
				if (itemnum == 0)
				{
					// With a single row, index 0 is also the last, so all corners round; otherwise
					// the first row rounds the top, the last the bottom, and middle rows use the
					// plain shape.
					if (itemnum == (getAdapter().getCount() - 1) )
						setSelector(R.drawable.app_list_corner_round);
					else
						setSelector(R.drawable.app_list_corner_round_top);
				}
				else if (itemnum == (getAdapter().getCount() - 1) ) 
					setSelector(R.drawable.app_list_corner_round_bottom);
				else
					setSelector(R.drawable.app_list_corner_shape);

			}
		}
		}

		return super.onInterceptTouchEvent(ev);
		
	}
	
}
