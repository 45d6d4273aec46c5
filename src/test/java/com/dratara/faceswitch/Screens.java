package com.dratara.faceswitch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the screen tests: each test starts the app as its launcher does, with the shared state
 * of a new process, and follows it from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

	@Before
	public void newProcess() {
		Container1.pic1 = Container1.pic2 = Container1.pic3 = Container1.pic4 = Container1.pic5 = null;
		Container1.paths.clear();
		Container1.splash_paths.clear();
		Container1.draw_path.clear();
		Container1.lastStrokeIndex = -1;
	}

	static MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dratara.faceswitch");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** Opens the screen that the given one started, with the intent it was started with. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	static StartActivity editor() {
		MainActivity main = launch();
		main.findViewById(R.id.start).performClick();
		return next(main, StartActivity.class);
	}

	static View child(Activity screen, int frame) {
		return ((FrameLayout) screen.findViewById(frame)).getChildAt(0);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger's stroke: down, five moves of 10 px to the right, up. */
	static void stroke(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		for (int n = 1; n <= 5; n++) {
			touch(view, MotionEvent.ACTION_MOVE, x + 10 * n, y);
		}
		touch(view, MotionEvent.ACTION_UP, x + 50, y);
	}
}
