/*
 * Adds the UI-thread half to BitmapLoadTask: onPostExecute puts a decoded bitmap into the owning
 * balloon's photo view and shows it, while a null result leaves the view as it was.
 */
package app.map.overlay.photo;

import android.graphics.Bitmap;
import android.view.View;

class ImageSetTask extends BitmapLoadTask {

	final PhotoBalloonView owner;

	ImageSetTask(PhotoBalloonView owner,int sneyour,
			PhotoBalloonView photoBalloonView) {
		super(owner,sneyour,photoBalloonView);
		this.owner = owner;
	}

	protected void showBitmap(Bitmap result) {
		if(result != null && result != null) {
			owner.photoView.setImageBitmap(result);
			owner.photoView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap)result);
	}
}
