/*
 * Launches the home screen through the package's launch intent and checks its two face slots. It
 * covers the default drawables, those on a large screen, a picture already chosen for a slot, and
 * what Swap, slot taps, Start and back do with Container1.pic1 and pic2. Drawables are told apart
 * by the resource id Robolectric records for each decoded bitmap.
 */
package com.dratara.faceswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MainActivityTest extends Screens {

	/**
	 * The other screen tests also use this to read the bitmap an ImageView shows.
	 */
	static Bitmap shown(Activity screen, int imageView) {
		return ((BitmapDrawable) ((ImageView) screen.findViewById(imageView)).getDrawable()).getBitmap();
	}

	static int resource(Bitmap bitmap) {
		return shadowOf(bitmap).getCreatedFromResId();
	}

	@Test
	public void showsDefaultFacesThenChosenOnes() {
		MainActivity main = launch();
		assertNotNull(main.findViewById(R.id.adView));
		assertEquals(R.drawable.men, resource(shown(main, R.id.imageView1)));
		assertEquals(R.drawable.women, resource(shown(main, R.id.imageView2)));

		Bitmap chosen = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
		// A fresh launch shows this bitmap, so slot 2 reads pic2 when the screen is created.
		Container1.pic2 = new BitmapDrawable(main.getResources(), chosen);
		main = launch();
		assertEquals(R.drawable.men, resource(shown(main, R.id.imageView1)));
		assertSame(chosen, shown(main, R.id.imageView2));
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void largeScreensShowTheModels() {
		MainActivity main = launch();
		assertEquals(R.drawable.malemodel, resource(shown(main, R.id.imageView1)));
		assertEquals(R.drawable.femalemodel, resource(shown(main, R.id.imageView2)));
	}

	@Test
	public void swapExchangesTheFaces() {
		MainActivity main = launch();
		main.findViewById(R.id.swap).performClick();
		Bitmap first = ((BitmapDrawable) Container1.pic1).getBitmap();
		Bitmap second = ((BitmapDrawable) Container1.pic2).getBitmap();
		assertEquals(R.drawable.women, resource(first));
		assertEquals(R.drawable.men, resource(second));
		assertSame(first, shown(main, R.id.imageView1));
		assertSame(second, shown(main, R.id.imageView2));

		// A second Swap gives back the same two bitmap objects in their first order.
		main.findViewById(R.id.swap).performClick();
		assertSame(second, shown(main, R.id.imageView1));
		assertSame(first, shown(main, R.id.imageView2));
	}

	@Test
	public void tappingASlotOpensItsReplacement() {
		MainActivity main = launch();
		main.findViewById(R.id.fm1).performClick();
		Intent first = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), first.getComponent().getClassName());
		// The default of 0 makes a missing extra fail; slot 1 sends 1 and slot 2 sends 2.
		assertEquals(1, first.getIntExtra("firstimage", 0));

		main = launch();
		main.findViewById(R.id.fm2).performClick();
		assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("firstimage", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void startOpensTheEditor() {
		MainActivity main = launch();
		main.findViewById(R.id.start).performClick();
		assertNotNull(next(main, StartActivity.class));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backClearsBothChoices() {
		MainActivity main = launch();
		main.findViewById(R.id.swap).performClick();
		main.onBackPressed();
		// Both choices are cleared, so a later launch falls back to the default faces.
		assertNull(Container1.pic1);
		assertNull(Container1.pic2);
		assertEquals(R.drawable.men, resource(shown(launch(), R.id.imageView1)));
	}
}
