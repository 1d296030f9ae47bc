/*
 * Shows a static profile screen, registers itself with AppManager and closes through dismiss.
 */
package com.Google;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.Google.util.AppManager;

public class PersonActivity extends Activity{
	
	/**
	 * The View parameter fits a layout onClick attribute.
	 */
	public void dismiss(View view){
		this.finish();
	}
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        System.gc();
        setContentView(R.layout.yonghuzhinian);
        
        AppManager.getInstance().addActivity(this);
        
    }
    
  

   @Override
	protected void onDestroy() {

		super.onDestroy();

		System.gc();
	}
}
