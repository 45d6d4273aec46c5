/*
 * Exercises the blend editor reached from MainActivity's start button, where a DrawingView in the
 * fm1 frame erases the top picture to show the one below. Each stroke from the base class is a
 * down, five moves and an up. The tests check the segments recorded in Container1.draw_path and
 * the per-stroke counts, and count path draws through the shadow of the view's canvas. Undo, reset
 * and a released brush slider each put a new DrawingView in the frame, which replays the kept
 * segments onto its overlay when drawn.
 */
package com.dratara.faceswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;

public class StartActivityTest extends Screens {

	static DrawingView drawing(StartActivity start) {
		return (DrawingView) child(start, R.id.fm1);
	}

	/** Draws the view as the screen does and tells how many strokes were replayed onto its overlay. */
	static int replayed(DrawingView view) {
		// A throwaway 10 x 10 canvas is enough, since only the draws onto the view's own canvas
		// are counted.
		view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		return shadowOf(view.m_Canvas).getPathPaintHistoryCount();
	}

	@Test
	public void strokeErasesTheTopPictureAndIsRecorded() {
		StartActivity start = editor();
		DrawingView view = drawing(start);
		// The editor starts with men on top as the erased overlay and women beneath.
		assertEquals(R.drawable.men, shadowOf(view.overlayDefault).getCreatedFromResId());
		assertEquals(R.drawable.women, shadowOf(view.bgr).getCreatedFromResId());
		stroke(view, 20, 40);
		// One segment from the finger's landing and one for each move, each erased at once.
		assertEquals(6, Container1.draw_path.size());
		assertEquals(6, Container1.strokeSegments[Container1.lastStrokeIndex]);
		// Six segments give five path draws on the canvas.
		assertEquals(5, shadowOf(view.m_Canvas).getPathPaintHistoryCount());
	}

	@Test
	public void undoRemovesTheLastStrokeAndReplaysTheRest() {
		StartActivity start = editor();
		DrawingView view = drawing(start);
		stroke(view, 20, 40);
		stroke(view, 20, 80);
		// Two strokes give 12 segments; undo drops the last 6 and the rebuilt view replays the 6
		// left.
		start.findViewById(R.id.undo).performClick();
		assertEquals(6, Container1.draw_path.size());
		assertNotSame(view, drawing(start));
		assertEquals(6, replayed(drawing(start)));
	}

	@Test
	public void undoAfterATapRemovesOnlyTheTap() {
		StartActivity start = editor();
		stroke(drawing(start), 20, 40);
		touch(drawing(start), MotionEvent.ACTION_DOWN, 100, 100);
		// A down and up with no move still counts as a stroke of its own, so the first undo
		// removes only the tap and the second removes the stroke before it.
		touch(drawing(start), MotionEvent.ACTION_UP, 100, 100);
		start.findViewById(R.id.undo).performClick();
		assertEquals(6, Container1.draw_path.size());
		start.findViewById(R.id.undo).performClick();
		assertEquals(0, Container1.draw_path.size());
	}

	@Test
	public void strokeCountsOutlastTwoHundredStrokes() {
		StartActivity start = editor();
		for (int n = 0; n < 150; n++) {
			stroke(drawing(start), 20, 40);
		}
		// Going back clears the strokes and restarts the index, so 210 more strokes end at index
		// 209 rather than 359.
		start.onBackPressed();
		MainActivity main = next(start, MainActivity.class);
		main.findViewById(R.id.start).performClick();
		start = next(main, StartActivity.class);
		for (int n = 0; n < 210; n++) {
			stroke(drawing(start), 20, 40);
		}
		assertEquals(209, Container1.lastStrokeIndex);
		start.findViewById(R.id.undo).performClick();
		// 210 strokes of 6 segments make 1260; undo removes the last 6, leaving 209 * 6 = 1254.
		assertEquals(209 * 6, Container1.draw_path.size());
	}

	@Test
	public void resetGivesAWholePictureAndLaterStrokesStillUndo() {
		StartActivity start = editor();
		DrawingView view = drawing(start);
		stroke(view, 20, 40);
		// Reset empties draw_path and builds a view with nothing to replay.
		start.findViewById(R.id.reset).performClick();
		assertNotSame(view, drawing(start));
		assertEquals(0, Container1.draw_path.size());
		assertEquals(0, replayed(drawing(start)));

		stroke(drawing(start), 20, 80);
		// A stroke made after reset can still be undone.
		start.findViewById(R.id.undo).performClick();
		assertEquals(0, Container1.draw_path.size());
	}

	@Test
	public void swapExchangesThePicturesInTheEditor() {
		StartActivity start = editor();
		start.findViewById(R.id.swap).performClick();
		DrawingView view = drawing(start);
		assertSame(((BitmapDrawable) Container1.pic1).getBitmap(), view.overlayDefault);
		assertEquals(R.drawable.women, shadowOf(view.overlayDefault).getCreatedFromResId());
		assertEquals(R.drawable.men, shadowOf(view.bgr).getCreatedFromResId());
	}

	@Test
	public void brushSliderSetsTheSizeWhenReleased() {
		StartActivity start = editor();
		View bar = start.findViewById(R.id.lay_seekbar);
		View scroll = start.findViewById(R.id.scroll);
		// Brush shows the slider bar and hides the scroll row; backbtnn removes the bar from the
		// layout and shows the scroll row again.
		start.findViewById(R.id.brush).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.INVISIBLE, scroll.getVisibility());
		start.findViewById(R.id.backbtnn).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, scroll.getVisibility());

		start.findViewById(R.id.brush).performClick();
		SeekBar slider = start.findViewById(R.id.brush_size);
		DrawingView before = drawing(start);
		slider.setProgress(100);
		// Releasing the slider at progress 100 sets brushsize 40, shows the scroll row again and
		// rebuilds the view, whose next stroke has width 40.
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(40, StartActivity.brushsize);
		assertEquals(View.VISIBLE, scroll.getVisibility());
		assertNotSame(before, drawing(start));
		stroke(drawing(start), 20, 40);
		assertEquals(40, Container1.draw_path.get(0).second.getStrokeWidth(), 0);
	}

	@Test
	public void doneCapturesTheBlendAndOpensTheFinish() {
		StartActivity start = editor();
		stroke(drawing(start), 20, 40);
		View frame = start.findViewById(R.id.fm1);
		start.findViewById(R.id.done).performClick();
		Bitmap blend = ((BitmapDrawable) Container1.pic3).getBitmap();
		// The blend that Done stores in pic3 has the size of the fm1 frame.
		assertEquals(frame.getWidth(), blend.getWidth());
		assertEquals(frame.getHeight(), blend.getHeight());
		next(start, FinalActivity.class);
		assertTrue(start.isFinishing());
	}

	@Test
	public void backClearsTheStrokesAndGoesHome() {
		StartActivity start = editor();
		stroke(drawing(start), 20, 40);
		start.onBackPressed();
		// Back empties draw_path before MainActivity is started.
		assertEquals(0, Container1.draw_path.size());
		next(start, MainActivity.class);
	}
}
