/*
 * Lets the user set one of two pictures and stores a snapshot of the frame into Container1.pic1 or
 * Container1.pic2, chosen by the "firstimage" extra (1 or 2). onCreate shows a gallery-or-camera
 * dialog right away and fills the frame with a SandboxView built from the slot's current picture.
 * If the slot is empty, a bundled default is used, picked by the screen's smallest width in dp. A
 * gallery pick or camera shot comes back through onActivityResult and replaces that SandboxView.
 * The camera route depends on imgUri, which survives recreation via the saved state. Done renders
 * the frame to a bitmap, stores it in the slot and returns to MainActivity.
 */
package com.dratara.faceswitch;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SecondActivity extends Activity{
	
	
	DisplayMetrics metrics;
	int widthPixels, heightPixels;
	/**
	 * Smallest screen side in dp. Above 600 selects the model defaults; 600 or less selects the
	 * men/women defaults.
	 */
	float smallestWidth;
	Dialog dial;
	Button gallery;
	Button camera;
	Uri imgUri; 
	private static final int CAMERA_REQUEST = 202;
	public static final int MEDIA_TYPE_IMAGE=1;
	ImageView pinch,mask;
	View view,v1;
	Bitmap bit;
	FrameLayout frame;
	Bitmap bmp;
	/**
	 * Slot being edited: 1 maps to pic1 and 2 to pic2. Any other value leaves the frame without a
	 * SandboxView, and Done stores nothing.
	 */
	int btn;
	Button done;
	
 @Override
protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Restores the camera target path when the activity is recreated, for example while the
		// camera app was in front. Without it onActivityResult would have no file to decode.
		if(savedInstanceState!=null)
			imgUri = savedInstanceState.getParcelable("imgUri");
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.second_activity);
		
		// dialogFunction assigns dial, so it has to run before dial.show().
		dialogFunction();
		dial.show();
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;
		float scaleFactor = metrics.density;
		// Example: 1080x1920 px at density 3.0 gives 360x640 dp, so smallestWidth is 360 and the
		// small-screen defaults apply.
		float widthDp = widthPixels / scaleFactor;
		float heightDp = heightPixels / scaleFactor;
		smallestWidth = Math.min(widthDp, heightDp);
	
		mask = (ImageView)findViewById(R.id.mask);
		frame = (FrameLayout) findViewById(R.id.frame);
		done = (Button) findViewById(R.id.done);
		// The starting intent must carry extras, since getExtras() returns null when there are
		// none.
		btn = getIntent().getExtras().getInt("firstimage");
		pinch = (ImageView) findViewById(R.id.pinch);
		
	
		// Exactly one of the four blocks runs for btn 1 or 2: btn picks the slot and the 600 dp
		// threshold picks the default. A picture already stored in the slot is used in place of
		// either default, and it must be a BitmapDrawable for the cast.
		if(btn==1 && smallestWidth>600)
		{
			if(Container1.pic1==null)
			{
				bmp= BitmapFactory.decodeResource(getResources(), R.drawable.malemodel);
			}
			else
				bmp = ((BitmapDrawable) Container1.pic1).getBitmap();
			
			view = new SandboxView(this,bmp);
			// Clearing first keeps a single SandboxView in the frame.
			frame.removeAllViews();
			frame.addView(view);
		} 
		 
		if(btn==2 && smallestWidth>600)
		{
			if(Container1.pic2==null)
			{
				bmp= BitmapFactory.decodeResource(getResources(), R.drawable.femalemodel);
			}
			else
				bmp = ((BitmapDrawable) Container1.pic2).getBitmap();
			
			view = new SandboxView(this,bmp);
			frame.removeAllViews();
			frame.addView(view);
		}
		 
		
		if(btn==1 && smallestWidth<=600)
		{
			if(Container1.pic1==null)
			{
				bmp= BitmapFactory.decodeResource(getResources(), R.drawable.men);
			}
			else
				bmp = ((BitmapDrawable) Container1.pic1).getBitmap();
			
			view = new SandboxView(this,bmp);
			frame.removeAllViews();
			frame.addView(view);
		} 
		if(btn==2 && smallestWidth<=600)
		{
			if(Container1.pic2==null)
			{
				bmp= BitmapFactory.decodeResource(getResources(), R.drawable.women);
			}
			else
				bmp = ((BitmapDrawable) Container1.pic2).getBitmap();
			
			view = new SandboxView(this,bmp);
			frame.removeAllViews();
			frame.addView(view);
		}
		
		
		// The hint disappears on the first touch. Returning false leaves the gesture unconsumed,
		// so it can reach the views behind the hint.
		pinch.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pinch.setVisibility(View.GONE);
				return false;
			}
		});
		
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mask.setVisibility(View.GONE);
				pinch.setVisibility(View.GONE);
				if(btn==1)
				{
					// The snapshot is taken at the frame's current size, including whatever the
					// SandboxView shows at that moment.
					v1 = findViewById(R.id.frame);
					bit = loadBitmapFromView(v1);
					Container1.pic1= new BitmapDrawable(getResources(), bit);
				}
				else if(btn==2)
				{
					v1 = findViewById(R.id.frame);
					bit = loadBitmapFromView(v1);
					Container1.pic2= new BitmapDrawable(getResources(), bit);
				}
				
				
				
				// A fresh MainActivity is started and this one finished, rather than a result
				// being returned.
				Intent intent = new Intent (SecondActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}


	/**
	 * Builds the source-choice dialog. A touch outside does not close it. Back cancels it, and the
	 * cancel listener only dismisses. Each button launches its intent, then dismisses.
	 */
	public void dialogFunction()
	{
		dial = new Dialog(this);
		dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background leaves only the dialog layout visible.
		dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dial.setContentView(R.layout.dialog);
		dial.setCanceledOnTouchOutside(false);

		gallery = (Button) dial.findViewById(R.id.gallery);
		camera = (Button) dial.findViewById(R.id.camera);
		dial.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dial.dismiss();
			}
		});
		
		gallery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openGallery();
			   dial.dismiss();
			}
		});
		
		
		camera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				captureImage();
				dial.dismiss();
			}
		});
	
		
		
	}

	
	
	
	
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 5 is what onActivityResult matches for gallery picks.
		startActivityForResult(photoPickerIntent, 5);
	}

	private void captureImage()
	 {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Creates the folder if it is absent so the camera can write the file there.
		new File("/sdcard/Pictures/").mkdirs();
		// Day, month, year, then hour, minute and second, so shots taken in different seconds get
		// different file names.
		SimpleDateFormat sdf=new SimpleDateFormat("ddMMyyyy-HHmmss");
        // Kept in a field, and in the saved state if this screen is recreated meanwhile, because
        // with EXTRA_OUTPUT set the camera writes to this file and onActivityResult reads the path
        // from here, not from the result intent.
        imgUri = Uri.fromFile(new File("/sdcard/Pictures/img"+ sdf.format(new Date() )+".jpg"));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
		
	 }

@Override
/**
 * Handles the camera and gallery results.
 * */
protected void onActivityResult(final int requestCode, final int resultcode, final Intent data)
{
	
	
	// The mask is shown again for every result, including cancellation and failure.
	mask.setVisibility(View.VISIBLE);
	if( requestCode == CAMERA_REQUEST )
	{
		if( resultcode == Activity.RESULT_OK)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Halves width and height, so a 4000x3000 photo decodes to 2000x1500, a quarter of the
			// pixels.
			options.inSampleSize = 2;
			Bitmap bitm = BitmapFactory.decodeFile(imgUri.getPath(), options);
			view = new SandboxView(this,bitm);
			frame.removeAllViews();
			frame.addView(view);
		}
		else
		if( resultcode == Activity.RESULT_CANCELED)
		{
			Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();	
		}
		else
			Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();	
		 
	}
	
	else
		if(requestCode==5){
			if(data!=null && resultcode == Activity.RESULT_OK)
			{
				if(bmp!=null)
				 {
					 if(!bmp.isRecycled())
					 {
						 bmp = null;
					 }
				 }
				 
			
				// Content URI of the chosen image. It is read through the content resolver rather
				// than as a file path.
				Uri selectedImage = data.getData();
				try {
					InputStream in = getContentResolver().openInputStream(selectedImage);
					bmp = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					// The picture could not be read: the frame keeps its picture.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Sorry! Failed to take image", Toast.LENGTH_SHORT).show();
					return;
				}
				
				view = new SandboxView(this,bmp);
				frame.removeAllViews();
				frame.addView(view);
				// The frame is made visible in case it had been hidden.
				frame.setVisibility(View.VISIBLE);
				
			}
			else
				Toast.makeText(getApplicationContext(), "Sorry! Failed to take image", Toast.LENGTH_SHORT).show();
		}
	
}

/**
 * Draws the view into a new bitmap at its current width and height. RGB_565 keeps no alpha, so
 * transparent areas come out black. A view not yet laid out has zero size, and createBitmap throws
 * for that.
 */
public static Bitmap loadBitmapFromView(View v) {
    Bitmap b = Bitmap.createBitmap( v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
    Canvas c = new Canvas(b);
    v.draw(c);
    return b;
}

@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Read back in onCreate so a pending camera shot can still be found.
	outState.putParcelable("imgUri", imgUri);
}

@Override
public void onBackPressed() {
	// Leaves without storing anything in Container1.
	super.onBackPressed();
	finish();
	
}
}
