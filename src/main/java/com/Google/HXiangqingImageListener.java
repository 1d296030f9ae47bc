/*
 * Image-load callback for HXiangqingActivity: views whose id is not R.id.async_photo are ignored,
 * and for the rest the position tag is read.
 */
package com.Google;

import android.widget.ImageView;

import com.lantemex.lib.core.MessageListener;

class HXiangqingImageListener implements MessageListener
{
	final HXiangqingActivity activity ;
	
	HXiangqingImageListener(HXiangqingActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onImageLoaded(ImageView imageView) {
		if(imageView.getId()!=R.id.async_photo)
			return;
		Object obj = imageView.getTag(R.id.tag_async_image_view_position);
		if(obj instanceof Integer)
		{
			return;
		}
	}

}
