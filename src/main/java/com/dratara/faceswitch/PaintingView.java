/*
 * Paints coloured strokes, or erases, on a transparent view, set up from FinalActivity's static
 * mode flags when the view is created. In eraser mode the paint uses CLEAR on a private bitmap.
 * Otherwise the colour comes from FinalActivity.pixel when skinflag is 1, and from
 * FinalActivity.COLOR in other cases. Every stroke's Path and a copy of its Paint are appended to
 * Container1.paths, and onDraw redraws the whole list each time, so strokes last until clear().
 */
package com.dratara.faceswitch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

public class PaintingView extends View  implements View.OnTouchListener{

	public Canvas mCanvas;
	private Path mPath;
	private Paint mPaint;
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;

	Bitmap mBitmap;

	@SuppressLint("NewApi")
	public PaintingView(Context context) {

		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);

		this.setOnTouchListener(this);
		this.setDrawingCacheEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		}

		onCanvasInitialization();

	}

	private void onCanvasInitialization() {
		mPaint = new Paint();
		
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		// The eraser branch replaces mPaint with a new paint that has only DITHER_FLAG, so the
		// antialias, dither and colour set above do not carry over.
		if (FinalActivity.isEraserActive) {
			mPaint.setColor(Color.TRANSPARENT);
			mBitmap = Bitmap.createBitmap(FinalActivity.width,
					FinalActivity.height - 100, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);

			mPath = new Path();
			mPaint = new Paint(Paint.DITHER_FLAG);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		} else if (FinalActivity.skinflag == 1) {

			mPaint.setColor(FinalActivity.pixel);
			mCanvas = new Canvas();
			mPath = new Path();
			Paint newPaint =new Paint(mPaint);
			// The paint is copied before the stroke style and width are set below, so this first
			// entry keeps the default fill style; its path is still empty.
			Container1.paths.add(new Pair<Path, Paint>(mPath, newPaint));
		} else {
			mPaint.setColor(FinalActivity.COLOR);
			mCanvas = new Canvas();
			mPath = new Path();
			Paint newPaint =new Paint(mPaint);
			Container1.paths.add(new Pair<Path, Paint>(mPath, newPaint));
		}
		// These are set on mPaint after the branches, so the later copies in touch_start and
		// touch_up get the stroke style and the drawbrushsize width.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.BEVEL);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		mPaint.setStrokeWidth(FinalActivity.drawbrushsize);

	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// ACTION_CANCEL leaves the path as it is and adds no entry.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);

			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:

			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);

			invalidate();

			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();

			break;
		}

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

			// In eraser mode the current path is drawn first, then the private bitmap, then every
			// recorded segment. Both other branches draw the current path and then every recorded
			// segment.
			if (FinalActivity.isEraserActive) {

				canvas.drawColor(Color.TRANSPARENT);
				canvas.drawPath(mPath, mPaint);
				canvas.drawBitmap(mBitmap, 0, 0, null);

				for (Pair<Path, Paint> p : Container1.paths) {
					canvas.drawPath(p.first, p.second);
				}

			} else {

				if (FinalActivity.skinflag == 1) {
					canvas.drawPath(mPath, mPaint);
					for (Pair<Path, Paint> p : Container1.paths) {
						canvas.drawPath(p.first, p.second);
					}

				} else {
					canvas.drawPath(mPath, mPaint);
					for (Pair<Path, Paint> p : Container1.paths) {
						canvas.drawPath(p.first, p.second);
					}

				}

			}

	}

	private void touch_start(float x, float y) {

		// The new path goes into the list straight away, so each redraw shows it as it grows.
		mPath = new Path();
		Paint newPaint =new Paint(mPaint);
		Container1.paths.add(new Pair<Path, Paint>(mPath, newPaint));
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves to the midpoint of the last accepted point and the new one. For example, from
			// (10,10) to (20,30) it ends at (15,20).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;

		}
	}

	private void touch_up() {
		
		// The path ends at the last accepted point, not where the finger lifted. An empty path
		// with a paint copy is then appended for the next stroke.
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaint);
		mPath = new Path();
		Paint newPaint =new Paint(mPaint);
		Container1.paths.add(new Pair<Path,Paint>(mPath,newPaint));

	}

	public void clear() {

		if (Container1.paths.size() > 0) {
			// Removing the list from itself empties it, and the view is redrawn only when
			// something was removed.
			Container1.paths.removeAll(Container1.paths);

			invalidate();
		}
	}
	
	
}
