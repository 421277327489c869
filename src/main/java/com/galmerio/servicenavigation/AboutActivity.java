package com.galmerio.servicenavigation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;

public class AboutActivity extends AppCompatActivity 
{

	@BindView(R.id.copyright)
	TextView tvCopyright;
	// Activity lifecycle
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );  

		setContentView(R.layout.about);

		// Touches outside the window do not close the screen; the close button does.
		setFinishOnTouchOutside(false);

		ButterKnife.bind(this);

		if (getResources().getBoolean(R.bool.isHandheld)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// prepare animation
		LinearLayout ll = (LinearLayout) findViewById( R.id.contents );
		// Kept hidden while the version text is set, then shown as the fade starts.
		ll.setVisibility( View.INVISIBLE );

		// get version
		TextView v = (TextView) findViewById( R.id.version );
		// Fallback shown when the package info lookup fails; any exception there is ignored.
		String version = "2.0";
		try {
		    version = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName;
		} catch( Exception ex ) {}
		v.setText( "v" + version );
	
		// begin animation
	    AlphaAnimation a = new AlphaAnimation( 0.0f, 1.0f );
	    a.setDuration( 2000 );		// animate over 2s
	    a.setInterpolator( new DecelerateInterpolator() );
	    ll.startAnimation( a );
	    ll.setVisibility( View.VISIBLE );

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);

	    tvCopyright.setText(getString(R.string.copyright, String.valueOf(year)));

		if (getString(R.string.screen_type).equals("phone")) {
			CardView background = (CardView) findViewById(R.id.background);
			// On phones the background card loses its rounded corners and the header gets
			// elevation 5.
			background.setRadius(0);
			CardView header = (CardView) findViewById(R.id.header);
			header.setCardElevation(5);
		}

	    ImageView iv = (ImageView) findViewById(R.id.close_button);
	    iv.setOnClickListener(v1 -> finish());
	}

}
