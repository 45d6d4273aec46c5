/*
 * Drives the finishing screen through the real app flow: each test launches MainActivity, opens
 * the blend editor, presses Done and builds FinalActivity from the intent it was started with.
 * Strokes are sent as touch events to the tool view in the frame. They are then checked through
 * the Paint objects left in Container1.paths or the path draws that Robolectric's shadow canvas
 * records. The base class empties Container1 before each test and this class resets the tool
 * flags, since both hold static state that outlives any one screen.
 */
package com.dratara.faceswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;

public class FinalActivityTest extends Screens {

	/**
	 * The eraser, skin and splash flags are static, so one test's tool choice would otherwise
	 * carry into the next; JUnit runs this after the base class's own reset.
	 */
	@Before
	public void paintTool() {
		FinalActivity.isEraserActive = false;
		FinalActivity.skinflag = 0;
		FinalActivity.FLAG = 0;
	}

	/** The blend screen's Done, then the finishing screen it opens. */
	static FinalActivity finish() {
		StartActivity start = editor();
		start.findViewById(R.id.done).performClick();
		return next(start, FinalActivity.class);
	}

	static Bitmap blend() {
		return ((BitmapDrawable) Container1.pic3).getBitmap();
	}

	/**
	 * The second-to-last entry is taken because the view keeps its own empty path last, which is
	 * why a cleared view leaves exactly one entry.
	 */
	static Paint lastStroke() {
		return Container1.paths.get(Container1.paths.size() - 2).second;
	}

	@Test
	public void showsTheBlendWithAPaintingViewOverIt() {
		FinalActivity screen = finish();
		ImageView picture = screen.findViewById(R.id.picture);
		assertSame(blend(), ((BitmapDrawable) picture.getDrawable()).getBitmap());
		assertTrue(child(screen, R.id.frame) instanceof PaintingView);
		assertEquals(screen.getResources().getDisplayMetrics().heightPixels, FinalActivity.height);
	}

	@Test
	public void chosenColourPaintsAndEarlierStrokesStay() {
		FinalActivity screen = finish();
		// This first stroke uses whatever COLOR holds; its Paint object is kept to show later that
		// rebuilding the view leaves it in the list.
		stroke(child(screen, R.id.frame), 20, 40);
		Paint red = lastStroke();
		View before = child(screen, R.id.frame);
		screen.findViewById(R.id.blue).performClick();
		assertEquals(Color.BLUE, FinalActivity.COLOR);
		assertNotSame(before, child(screen, R.id.frame));
		stroke(child(screen, R.id.frame), 20, 80);
		assertEquals(Color.BLUE, lastStroke().getColor());
		assertTrue(Container1.paths.stream().anyMatch(p -> p.second == red));
	}

	@Test
	public void skinPaintsInTheColourPickedFromThePicture() {
		FinalActivity screen = finish();
		// The pixel is set before the pick, and FinalActivity reads from this same bitmap, so the
		// picked colour is known in advance.
		blend().setPixel(10, 20, Color.rgb(200, 150, 120));
		screen.findViewById(R.id.skin).performClick();
		// With the frame emptied by skin, this touch reaches the frame's own listener rather than
		// a tool view.
		touch(screen.findViewById(R.id.frame), MotionEvent.ACTION_DOWN, 10, 20);
		assertEquals(blend().getPixel(10, 20), FinalActivity.pixel);
		assertEquals(1, FinalActivity.skinflag);
		stroke(child(screen, R.id.frame), 20, 40);
		assertEquals(FinalActivity.pixel, lastStroke().getColor());
	}

	@Test
	public void eraserStrokesClearPaint() {
		FinalActivity screen = finish();
		stroke(child(screen, R.id.frame), 20, 40);
		assertNull(lastStroke().getXfermode());
		screen.findViewById(R.id.eraser).performClick();
		assertTrue(FinalActivity.isEraserActive);
		stroke(child(screen, R.id.frame), 20, 40);
		assertNotNull(lastStroke().getXfermode());
	}

	@Test
	public void splashErasesAGreyCopyOverThePicture() {
		FinalActivity screen = finish();
		screen.findViewById(R.id.splash).performClick();
		assertSame(Container1.pic3, Container1.pic4);
		Bitmap grey = ((BitmapDrawable) Container1.pic5).getBitmap();
		assertNotSame(blend(), grey);
		assertEquals(blend().getWidth(), grey.getWidth());
		SplashView splash = (SplashView) child(screen, R.id.frame);
		assertSame(grey, splash.overlayDefault);
		stroke(splash, 20, 40);
		// The stroke's five moves give five path draws on the splash canvas.
		assertEquals(5, shadowOf(splash._canvas).getPathPaintHistoryCount());
	}

	@Test
	public void brushSizeRebuildsTheToolInUse() {
		FinalActivity screen = finish();
		SeekBar slider = screen.findViewById(R.id.brush_size);
		// Progress 50 gives 50 * 40 / 100 + 5 = 25; setProgress reaches onProgressChanged, and
		// calling onStopTrackingTouch stands in for releasing the slider, which rebuilds the view.
		slider.setProgress(50);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(25, FinalActivity.drawbrushsize);
		stroke(child(screen, R.id.frame), 20, 40);
		assertEquals(25, lastStroke().getStrokeWidth(), 0);

		screen.findViewById(R.id.splash).performClick();
		stroke(child(screen, R.id.frame), 20, 40);
		// With a splash view in the frame, progress 100 sets only the splash size, 100 * 40 / 100
		// + 5 = 45, and the paint size stays 25.
		slider.setProgress(100);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(45, FinalActivity.splashbrushsize);
		assertEquals(25, FinalActivity.drawbrushsize);
		// The rebuilt splash replays the earlier strokes once onto its fresh grey copy.
		SplashView splash = (SplashView) child(screen, R.id.frame);
		assertEquals(1, FinalActivity.FLAG);
		splash.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(Container1.splash_paths.size(), shadowOf(splash._canvas).getPathPaintHistoryCount());
		assertEquals(0, FinalActivity.FLAG);
	}

	@Test
	public void clearEmptiesTheStrokesOfTheToolInUse() {
		FinalActivity screen = finish();
		stroke(child(screen, R.id.frame), 20, 40);
		screen.findViewById(R.id.clear).performClick();
		// Only the fresh view's own empty path is left.
		assertEquals(1, Container1.paths.size());

		screen.findViewById(R.id.splash).performClick();
		stroke(child(screen, R.id.frame), 20, 40);
		View before = child(screen, R.id.frame);
		screen.findViewById(R.id.clear).performClick();
		assertEquals(0, Container1.splash_paths.size());
		assertNotSame(before, child(screen, R.id.frame));
		assertTrue(child(screen, R.id.frame) instanceof SplashView);
	}

	@Test
	public void backClearsTheStrokesAndGoesHome() {
		FinalActivity screen = finish();
		stroke(child(screen, R.id.frame), 20, 40);
		screen.findViewById(R.id.splash).performClick();
		stroke(child(screen, R.id.frame), 20, 40);
		// Back is called directly; the strokes of both tools must be cleared and MainActivity must
		// be the next intent.
		screen.onBackPressed();
		assertEquals(0, Container1.paths.size());
		assertEquals(0, Container1.splash_paths.size());
		// next fails unless the started intent names MainActivity.
		next(screen, MainActivity.class);
	}
}
