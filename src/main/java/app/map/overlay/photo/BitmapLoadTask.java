package app.map.overlay.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Decodes the photo off the UI thread and also stores it in target.photo, which
 * PhotoOverlay.releaseResources recycles.
 */
class BitmapLoadTask extends android.os.AsyncTask {
	final PhotoBalloonView owner;
	private int sourceType;
	PhotoBalloonView target;
	public BitmapLoadTask(PhotoBalloonView owner,int sneyour,PhotoBalloonView target) {
		this.owner = owner;
		this.sourceType=sneyour;
		this.target = target;
	}
	// source type 1 loads from a URL, anything else from a local file
	protected Bitmap loadBitmap(String... photoInfo) {

		target.photo = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The decoder rounds this down to a power of two, so 15 acts as 8: 4000x3000 decodes
			// to 500x375.
			options.inSampleSize = 15;
			if(sourceType==1) target.photo = (BitmapFactory.decodeStream(
					(InputStream)new URL(photoInfo[0]).getContent(), null, options));
			else {
				try
				{
					target.photo = (BitmapFactory.decodeFile(
							photoInfo[0]+"",options));
				}catch(Exception e){
					System.gc();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		}
		// If decoding throws before assigning, this returns null.
		return target.photo;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((String[])params);
	}
}
