/*
 * Lets the user pick a gallery image, previews it and saves its file path to the trip database.
 * onCreate starts the picker at once, and onActivityResult turns the returned URI into a file path
 * and decodes a reduced preview into the image view. buttonLoadsave then stores that path and
 * finishes.
 */
package com.Google;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.Google.db.TripDatabase;

public class ImageGalleryDemoActivity extends Activity {
	private static int PICK_REQUEST_CODE = 1;
	private Button pickButton1;
	private Button pickButton2;
	private String imagePath;
	private ImageView imageView;
	private Bitmap bitmap;
	public void buttonLoaddelete(View view) {
		finish(); 
		
	}
	public void buttonLoadsave(View view) {
		
		
	//	取出本地信息
	TripDatabase	tripDb1 =new TripDatabase(this, "trip");  
		SQLiteDatabase	db1 = tripDb1.getWritableDatabase(); 
	int	number=tripDb1.getMobilePhotoInfoId(db1);
	 
	// When getMobilePhotoInfoId reports 1, the stored mobile photos are cleared before the new
	// path is inserted.
	if (number==1) {
		TripDatabase tripDb =new TripDatabase(this, "trip");  
		SQLiteDatabase	db = tripDb.getWritableDatabase(); 
		tripDb.clearMobilePhotos(db);
		
	}
//	在数据库中保存已选择图片路径
	TripDatabase tripDb =new TripDatabase(this, "trip");  
    SQLiteDatabase db = tripDb.getWritableDatabase();
    // imagePath is set only by a successful pick, so saving before one passes null.
    tripDb.insertMobilePhoto(db, imagePath);
		finish();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//得到图片的全路径
		BitmapFactory.Options opt=new BitmapFactory.Options();
		// BitmapFactory uses the nearest lower power of two, 8, so a 3200x2400 photo previews at
		// 400x300.
		opt.inSampleSize=10;//宽高各为原始的十分之一 
		if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK
				&& data != null) {
			// The previous preview is recycled before a new one replaces it, so repeated picks
			// free the old pixels.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			Uri uri = data.getData();  
 
		
			imagePath = uri.toString();
				 
			if (imagePath.indexOf("file:///mnt")!=-1) { 
	
				imagePath = imagePath.substring(7, imagePath.length());
				 
				bitmap=BitmapFactory.decodeFile(imagePath,opt);
				imageView.setImageBitmap(bitmap);
				

			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				// For other URIs the file path is read from the MediaStore DATA column of the
				// first row.
				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
				cursor.moveToFirst();

				int column_index = cursor.getColumnIndex(proj[0]);
				imagePath = cursor.getString(column_index);
				cursor.close();
				 
				bitmap = BitmapFactory.decodeFile(imagePath,opt);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		pickButton1 = (Button) findViewById(R.id.buttonLoadPicture1);
		pickButton2 = (Button) findViewById(R.id.buttonLoadPicture2);
		imageView = (ImageView) findViewById(R.id.imgView); 
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_REQUEST_CODE);
		

	}
}
