package com.dratara.faceswitch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Finishes the blended picture (pic3) with paint, a skin colour picked from it, an eraser and a
 * colour splash. Each change replaces the tool view in frame with a fresh PaintingView or
 * SplashView; both draw unscaled from the top left, as the picture beneath them does.
 */
public class FinalActivity extends Activity
{

	static int width,height;
	public static int COLOR = Color.RED;
	public static int drawbrushsize = 10;
	public static int skinflag = 0;
	public static int pixel;
	public static boolean isEraserActive = false;
	public static int splashbrushsize = 30;
	public static int FLAG = 0;

	Bitmap bit;
	ImageView picture;
	FrameLayout frame;
	View toolView;
	SeekBar brush_size;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.final_activity);

		// Both views make bitmaps of width x height-100, so these are set before either is built.
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		bit = ((BitmapDrawable) Container1.pic3).getBitmap();
		picture = (ImageView) findViewById(R.id.picture);
		picture.setImageBitmap(bit);
		frame = (FrameLayout) findViewById(R.id.frame);
		showTool(new PaintingView(this));

		int[] colorButtons = {R.id.red, R.id.green, R.id.blue};
		final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		for (int n = 0; n < colorButtons.length; n++)
		{
			final int color = colors[n];
			findViewById(colorButtons[n]).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					COLOR = color;
					skinflag = 0;
					isEraserActive = false;
					showTool(new PaintingView(FinalActivity.this));
				}
			});
		}

		// Skin empties the frame, so the next touch reaches the frame itself and picks the colour
		// of that pixel of the picture.
		findViewById(R.id.skin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				frame.removeAllViews();
			}
		});
		frame.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN && x < bit.getWidth() && y < bit.getHeight())
				{
					pixel = bit.getPixel(x, y);
					skinflag = 1;
					isEraserActive = false;
					showTool(new PaintingView(FinalActivity.this));
				}
				return true;
			}
		});

		findViewById(R.id.eraser).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isEraserActive = true;
				showTool(new PaintingView(FinalActivity.this));
			}
		});

		// The grey copy lies over the picture; splash strokes erase it to bring the colours back.
		findViewById(R.id.splash).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap grey = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0);
				Paint paint = new Paint();
				paint.setColorFilter(new ColorMatrixColorFilter(matrix));
				new Canvas(grey).drawBitmap(bit, 0, 0, paint);
				Container1.pic4 = Container1.pic3;
				Container1.pic5 = new BitmapDrawable(getResources(), grey);
				FLAG = 1;
				showTool(new SplashView(FinalActivity.this));
			}
		});

		brush_size = (SeekBar) findViewById(R.id.brush_size);
		brush_size.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// As in StartActivity, the view is rebuilt once, when the slider is released.
				if (toolView instanceof SplashView)
				{
					FLAG = 1;
					showTool(new SplashView(FinalActivity.this));
				}
				else
					showTool(new PaintingView(FinalActivity.this));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 to 100 gives a brush of 5 to 45.
				if (toolView instanceof SplashView)
					splashbrushsize = progress * 40 / 100 + 5;
				else
					drawbrushsize = progress * 40 / 100 + 5;
			}
		});

		findViewById(R.id.clear).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (toolView instanceof SplashView)
				{
					((SplashView) toolView).clearsplash();
					showTool(new SplashView(FinalActivity.this));
				}
				else
				{
					((PaintingView) toolView).clear();
					showTool(new PaintingView(FinalActivity.this));
				}
			}
		});
	}

	private void showTool(View view)
	{
		toolView = view;
		frame.removeAllViews();
		frame.addView(toolView);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// As StartActivity's back, the strokes are cleared before MainActivity opens again.
		Container1.paths.clear();
		Container1.splash_paths.clear();
		Intent i = new Intent(this,MainActivity.class);
		startActivity(i);
		finish();
	}
}
