/*
 * Home screen with two image slots. Tapping a slot opens SecondActivity with the slot number as
 * the "firstimage" extra and closes this screen. Swap exchanges Container1.pic1 and pic2, using
 * the bundled pictures for any empty slot, and Start opens StartActivity. The Back button clears
 * both picks. Each creation also resets the stroke counters that DrawingView's undo relies on.
 */
package com.dratara.faceswitch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity{
	
	Button gallery,camera,swap,start;
	FrameLayout fm1,fm2,fmbg1,fmbg2;
	ImageView iv1,iv2;
	int btn;
	Bitmap model1,model2;
	Bitmap bit1,bit2;
	InterstitialAd mInterstitialAd;
	float smallestWidth;
	DisplayMetrics metrics;
	int widthPixels,heightPixels;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		

		// The listener reloads the interstitial after each close, so a later isLoaded check can
		// find a fresh ad.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		 // The smallest width is measured in dp, that is pixels divided by density. For example,
		 // 1080x1920 at density 3 gives 360x640 dp, so the smallest width is 360, which selects
		 // the small bundled pictures in swap.
		 metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
       
        // Calculate smallest width in dp
        float scaleFactor = metrics.density;
        float widthDp = widthPixels/scaleFactor;
        float heightDp = heightPixels/scaleFactor;
        smallestWidth = Math.min(widthDp, heightDp);

		gallery = (Button)findViewById(R.id.gallery);
		camera = (Button)findViewById(R.id.camera);
		fm1 = (FrameLayout)findViewById(R.id.fm1);
		fm2 = (FrameLayout)findViewById(R.id.fm2);
		fmbg1 = (FrameLayout)findViewById(R.id.fmbg1);
		fmbg2 = (FrameLayout)findViewById(R.id.fmbg2);
		iv1 = (ImageView)findViewById(R.id.imageView1);
		iv2 = (ImageView)findViewById(R.id.imageView2);
		start = (Button)findViewById(R.id.start);
		// Each DrawingView stroke writes one count here. The array is recreated whenever this
		// activity is created, which drops earlier counts, so the stroke index starts again too.
		Container1.strokeSegments = new int[200];
		Container1.lastStrokeIndex = -1;

		// Swap the two images
		swap = (Button)findViewById(R.id.swap);
		// An empty slot is first filled with its bundled default, chosen by the same 600 dp test.
		// pic1 then receives bit2 and pic2 receives bit1, so pressing twice restores the first
		// order.
		swap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Getting bitmap from Drawable Resource and setting it to Drawable again

				 if(smallestWidth>600)
				 {


					 if(Container1.pic1 == null)
					 {
					 	bit1 = BitmapFactory.decodeResource(getResources(),
								R.drawable.malemodel);
					 }
					 else if(Container1.pic1 != null)
					 {
						 bit1  = ((BitmapDrawable) Container1.pic1).getBitmap();
					 }

					 //Decodes Female Image to get Bitmap
					 if(Container1.pic2 == null)
					 {
						 bit2 = BitmapFactory.decodeResource(getResources(),
								 R.drawable.femalemodel);
					 }
					 else if(Container1.pic2 != null)
					 {
						 bit2 = ((BitmapDrawable) Container1.pic2).getBitmap();
					 }




				 }
				 else {


					 //Decodes Mask Image to get Bitmap
					 if(Container1.pic1 == null)
					 {
					 	bit1 = BitmapFactory.decodeResource(getResources(),
								R.drawable.men);
					 }
					 else if(Container1.pic1 != null)
					 {
						 bit1  = ((BitmapDrawable) Container1.pic1).getBitmap();
					 }

					 //Decodes Female Image to get Bitmap
					 if(Container1.pic2 == null)
					 {
						 bit2 = BitmapFactory.decodeResource(getResources(),
								 R.drawable.women);
					 }
					 else if(Container1.pic2 != null)
					 {
						 bit2 = ((BitmapDrawable) Container1.pic2).getBitmap();
					 }






				 }

				 // Wrap the swapped bitmaps in new drawables



					Container1.pic1 =  new BitmapDrawable(getResources(), bit2);
					Container1.pic2 =  new BitmapDrawable(getResources(), bit1);




					// These read back the bitmaps just wrapped, so the views show the exchanged
					// pictures.
					model1 = ((BitmapDrawable)Container1.pic1).getBitmap();
					model2 = ((BitmapDrawable)Container1.pic2).getBitmap();

				
								iv1.setImageBitmap(model1);
								iv2.setImageBitmap(model2);
				
								
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
		        
		        // Finishing after the launch removes this screen from the back stack. The ad is
		        // shown only if one has finished loading.
		        Intent drawing = new Intent(MainActivity.this, StartActivity.class);
		    	startActivity(drawing);

				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}

		    	finish();		
			}
		});
		
		// Show the previously chosen images
		if(Container1.pic1 != null)
		{
			Bitmap bm1 = ((BitmapDrawable)Container1.pic1).getBitmap();
			iv1.setImageBitmap(bm1);
		}
		
		if(Container1.pic2 != null)
		{
			Bitmap bm2 = ((BitmapDrawable)Container1.pic2).getBitmap();
			iv2.setImageBitmap(bm2);
		}
		
		// OnClickListener on FrameLayout for First Image
				fm1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The extra tells SecondActivity which slot to fill. Only the slot 2 path
						// shows an interstitial.
						btn = 1;
						Intent i = new Intent(MainActivity.this, SecondActivity.class);
						i.putExtra("firstimage", btn);
						startActivity(i);
						finish();
						
					}
					
				});
				
				// OnClickListener on FrameLayout for second Image
				fm2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						btn = 2;
						Intent i = new Intent(MainActivity.this, SecondActivity.class);
						i.putExtra("firstimage", btn);
						startActivity(i);

						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						}

						finish();
						
					}

					
					
				});
	}

	@Override
	public void onBackPressed() {
		// Both fields are static, so clearing them makes the next visit to this screen start with
		// the bundled defaults.
		Container1.pic1 = null;
		Container1.pic2 = null;

		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		super.onBackPressed();

	}
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
}
