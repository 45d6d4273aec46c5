/*
 * Hosts the main editing screen. It records the display size in static fields, shows a DrawingView
 * in fm1, and puts a new DrawingView in its place after swap, undo, reset or a brush-size change.
 * Swap exchanges Container1.pic1 and pic2, filling an empty slot with a bundled default chosen by
 * the 600 dp smallest-width threshold. Done empties Container1.draw_path, stores a snapshot of fm1
 * in Container1.pic3 and moves to FinalActivity. Back empties draw_path and returns to
 * MainActivity.
 */
package com.dratara.faceswitch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

public class StartActivity extends Activity
{

	DrawingView drawingView;	
	Bitmap bit1,bit2;
	FrameLayout fm1;
	Button done,swap;

	Button reset,brush,undo;
	/**
	 * Set to 1 by swap and by a brush-size change; nothing here sets it back.
	 */
	static int flag=0;
	/**
	 * Stays 10 until the seek bar moves, then ranges over 30 to 40.
	 */
	public static int brushsize=10;
	Button backbtn;
	public int folder=1;
	SeekBar brush_size;
	RelativeLayout lay_seekbar;
	/**
	 * Display size in pixels, filled in onCreate. Being static, these are readable from other
	 * classes.
	 */
	static int width,height;
	static float smallestWidth;
	HorizontalScrollView scroll;
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		
		setContentView(R.layout.main);
		
		  DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		   width = metrics.widthPixels;
		   height = metrics.heightPixels;
		   
		   float scaleFactor = metrics.density;

		   float widthDp = width / scaleFactor;
		   float heightDp = height / scaleFactor;

		    smallestWidth = Math.min(widthDp, heightDp);

		
		drawingView = new DrawingView(getApplicationContext());
		
		fm1 = (FrameLayout) findViewById(R.id.fm1);
		fm1.removeAllViews();
		fm1.addView(drawingView);
		
		
		swap = (Button)findViewById(R.id.swap);
		
		backbtn = (Button) findViewById(R.id.backbtnn);
		// The listener uses scroll and lay_seekbar, which are assigned just below. This works
		// because no click can arrive before onCreate returns.
		backbtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				scroll.setVisibility(View.VISIBLE);
				 lay_seekbar.setVisibility(View.GONE);
				
			}
		});
		
		
		lay_seekbar =  (RelativeLayout) findViewById(R.id.lay_seekbar);
		scroll = (HorizontalScrollView)findViewById(R.id.scroll);
	
		
		swap.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				flag=1;
				
				// Each empty slot falls back to a bundled picture picked by screen size; a filled
				// slot keeps its own.
				if(smallestWidth>600)
					
				{if(Container1.pic1==null)
				{
					bit1 = BitmapFactory.decodeResource(getResources(), R.drawable.malemodel);
				}
				else if(Container1.pic1!=null)
				{
					bit1 = ((BitmapDrawable) Container1.pic1).getBitmap();
				}
				
				if(Container1.pic2==null)
				{
				  bit2 = BitmapFactory.decodeResource(getResources(), R.drawable.femalemodel);
					
				}
				else if(Container1.pic2!=null)
				{
					bit2 = ((BitmapDrawable) Container1.pic2).getBitmap();
					
				}
				  }
				else
				{
					if(Container1.pic1==null)
					{
						bit1 = BitmapFactory.decodeResource(getResources(), R.drawable.men);
					}
					else if(Container1.pic1!=null)
					{
						bit1 = ((BitmapDrawable) Container1.pic1).getBitmap();
					}
					
					if(Container1.pic2==null)
					{
					  bit2 = BitmapFactory.decodeResource(getResources(), R.drawable.women);
						
					}
					else if(Container1.pic2!=null)
					{
						bit2 = ((BitmapDrawable) Container1.pic2).getBitmap();
						
					}
				}
				
				// The slots are stored crossed. Example: pic1 empty, pic2 a photo, small screen:
				// bit1 is men and bit2 the photo, so pic1 becomes the photo and pic2 men. After a
				// swap both slots are filled.
				Container1.pic1 =new BitmapDrawable(getResources(), bit2);
				Container1.pic2 =new BitmapDrawable(getResources(), bit1);
				
				// Replacing the view after removeAllViews keeps exactly one DrawingView in fm1.
				drawingView = new DrawingView(getApplicationContext());
				fm1 = (FrameLayout) findViewById(R.id.fm1);
				fm1.removeAllViews();
				fm1.addView(drawingView);
				
				
				
				
			}
		});
		
		

		undo = (Button) findViewById(R.id.undo);
		undo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Undo runs on the old view before it is replaced by a new one.
				drawingView.onClickUndo();
				drawingView = new DrawingView(getApplicationContext());
				fm1 = (FrameLayout) findViewById(R.id.fm1);
				fm1.removeAllViews();
				fm1.addView(drawingView);
				
			}
		});
		

		reset = (Button) findViewById(R.id.reset);
		reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Reset likewise runs on the old view before it is replaced.
				drawingView.reset();
				drawingView = new DrawingView(getApplicationContext());
				fm1 = (FrameLayout) findViewById(R.id.fm1);
				fm1.removeAllViews();
				fm1.addView(drawingView);
				
			}
		});

		

		brush = (Button) findViewById(R.id.brush);
		brush.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lay_seekbar.setVisibility(View.VISIBLE);
				scroll.setVisibility(View.INVISIBLE);
			}
		});
		brush_size = (SeekBar) findViewById(R.id.brush_size);
		
		brush_size.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The view is rebuilt only when the finger lifts, after brushsize holds its final
				// value.
				drawingView = new DrawingView(getApplicationContext());
				fm1 = (FrameLayout) findViewById(R.id.fm1);
				fm1.removeAllViews();
				fm1.addView(drawingView);
				flag =1;
				scroll.setVisibility(View.VISIBLE);
				 lay_seekbar.setVisibility(View.INVISIBLE);
				drawingView.invalidate();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Integer maths: with the default maximum of 100, progress 0 gives 30, 9 gives 30,
				// 55 gives 35 and 100 gives 40.
				brushsize = (progress * 10 / 100 + 30);
			}
		});
		
		
		done = (Button) findViewById(R.id.done);
		done.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// removeAll with the list itself empties it, so the next session starts with no
				// stored paths.
				if(Container1.draw_path.size()>0)
				{
					Container1.draw_path.removeAll(Container1.draw_path);
				}
				
				View v1 = findViewById(R.id.fm1);
				// The snapshot uses fm1's current size and RGB_565, so the picture handed to
				// FinalActivity has no transparency.
				Bitmap bit  = loadBitmapFromView(v1);
				Container1.pic3  = new BitmapDrawable(getResources(), bit);
				
				Intent intent = new Intent(StartActivity.this,FinalActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}
	public static Bitmap loadBitmapFromView(View v) {
	    Bitmap b = Bitmap.createBitmap( v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
	    Canvas c = new Canvas(b);
	    v.draw(c);
	    return b;
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back empties the path list and opens a fresh MainActivity instead of relying on the back
		// stack alone.
		if(Container1.draw_path.size()>0)
		{
			Container1.draw_path.removeAll(Container1.draw_path);
		}
		Intent i = new Intent(this,MainActivity.class);
		startActivity(i);
		finish();
	}


}
