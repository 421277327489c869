/*
 * Shows a splash layout, locked to portrait on handheld devices, and closes itself when the root
 * view is tapped or after three seconds, whichever comes first.
 */
package com.galmerio.servicenavigation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity
{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		if (getResources().getBoolean(R.bool.isHandheld))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		findViewById(R.id.root).setOnClickListener(view -> finish());

        //Show splash 3s
		new Handler().postDelayed(this::finish, 3000); 
						
	}
}
