package com.dratara.faceswitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one picture, unscaled at the top left at first. One finger drags it and a two-finger
 * pinch zooms it about the fingers' midpoint, so a face can be lined up under the mask.
 */
public class SandboxView extends View implements View.OnTouchListener{

	Bitmap bitmap;
	Matrix matrix = new Matrix();
	private float mX, mY, distance;
	private int pointers;

	public SandboxView(Context context, Bitmap bitmap) {

		super(context);
		this.bitmap = bitmap;
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, null);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		int count = event.getPointerCount();
		float x = event.getX(0);
		float y = event.getY(0);
		float span = 0;
		if (count > 1) {
			span = (float) Math.hypot(event.getX(1) - x, event.getY(1) - y);
			x = (x + event.getX(1)) / 2;
			y = (y + event.getY(1)) / 2;
		}
		// A move is applied only when as many fingers are down as at the last event, so a finger
		// that lands or lifts never makes the picture jump.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == pointers) {
			matrix.postTranslate(x - mX, y - mY);
			if (count > 1 && distance > 0) {
				matrix.postScale(span / distance, span / distance, x, y);
			}
			invalidate();
		}
		mX = x;
		mY = y;
		distance = span;
		pointers = count;
		return true;
	}
}
