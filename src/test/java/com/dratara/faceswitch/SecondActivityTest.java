/*
 * Follows a face slot's replacement screen from the home screen's slot tap. It covers the
 * Gallery/Camera dialog, the picture each source puts into the SandboxView in the frame, the toast
 * for each failed result, drag and pinch, and Done storing the frame back into its slot. Results
 * come back through Robolectric's shadow activity. For the camera, a small ContentProvider under
 * MediaStore.AUTHORITY records the file path the platform converts, and takePhoto() writes a JPEG
 * there, so the screen reads a real file.
 */
package com.dratara.faceswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SecondActivityTest extends Screens {

	/**
	 * The platform's media provider, as far as the camera intent uses it: Android turns an app's
	 * file: output Uri into the content Uri that it scans the file under, and the camera app
	 * writes its photo to that file.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * This is static so that takePhoto(), outside any provider instance, can find the file the
		 * screen asked the camera for.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			scanned = path;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mediaProvider() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	static SecondActivity slot(int number) {
		MainActivity main = launch();
		main.findViewById(number == 1 ? R.id.fm1 : R.id.fm2).performClick();
		return next(main, SecondActivity.class);
	}

	/** Taps a button of the Gallery/Camera dialog and returns what it asked the other app for. */
	static IntentForResult choose(SecondActivity second, int button) {
		// The dialog is shown when the screen is created, so the latest dialog is this screen's;
		// the button starts another app for a result, returned here with its request code.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(second).getNextStartedActivityForResult();
	}

	static Bitmap framed(SecondActivity second) {
		// This is read afresh after each result, because the frame's first child is whichever
		// SandboxView is then on screen.
		return ((SandboxView) child(second, R.id.frame)).bitmap;
	}

	static byte[] picture(int width, int height, Bitmap.CompressFormat format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Makes a blank picture of the given size, encoded at quality 90, as the bytes a gallery
		// stream or a camera file would hold.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
		return out.toByteArray();
	}

	@Test
	public void dialogOffersGalleryAndCamera() {
		SecondActivity second = slot(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Gallery", ((Button) dialog.findViewById(R.id.gallery)).getText().toString());
		assertEquals("Camera", ((Button) dialog.findViewById(R.id.camera)).getText().toString());
		assertEquals(R.drawable.men, shadowOf(framed(second)).getCreatedFromResId());
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void largeScreenSlotsStartFromTheModels() {
		assertEquals(R.drawable.malemodel, shadowOf(framed(slot(1))).getCreatedFromResId());
		assertEquals(R.drawable.femalemodel, shadowOf(framed(slot(2))).getCreatedFromResId());
	}

	@Test
	public void galleryPictureIsShownInTheFrame() {
		SecondActivity second = slot(1);
		IntentForResult pick = choose(second, R.id.gallery);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// receiveResult later sends the result back under the request code recorded for this
		// intent, which is 5 here.
		assertEquals(5, pick.requestCode);

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The content resolver hands these PNG bytes back for the picked Uri, so the screen
		// decodes a 60 x 40 picture and shows it at that size.
		shadowOf(second.getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(picture(60, 40, Bitmap.CompressFormat.PNG)));
		shadowOf(second).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(60, framed(second).getWidth());
		assertEquals(40, framed(second).getHeight());
	}

	@Test
	public void galleryWithoutAPictureFails() {
		SecondActivity second = slot(1);
		IntentForResult pick = choose(second, R.id.gallery);
		shadowOf(second).receiveResult(pick.intent, Activity.RESULT_OK, null);
		// One OK result without data and one cancelled result with data give two toasts, the
		// latest with the gallery failure text.
		shadowOf(second).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://media/1")));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Sorry! Failed to take image", ShadowToast.getTextOfLatestToast());
	}

	/** What the camera app does: it writes a 200x120 photo to the file that it was asked for. */
	static File takePhoto() throws Exception {
		// scanned holds the path from the latest camera choice, so this must follow choose() with
		// the camera button to write where the current screen looks.
		File photo = new File(MediaProvider.scanned);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(picture(200, 120, Bitmap.CompressFormat.JPEG));
		}
		return photo;
	}

	@Test
	public void cameraPhotoIsShownAtHalfSize() throws Exception {
		SecondActivity second = slot(2);
		IntentForResult capture = choose(second, R.id.camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertTrue(capture.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
		File photo = takePhoto();
		assertTrue(photo.getPath().startsWith("/sdcard/Pictures/img"));
		// The camera sends no data Intent, so the photo must be read from the file, which is then
		// deleted so no later test finds it.
		shadowOf(second).receiveResult(capture.intent, Activity.RESULT_OK, null);
		photo.delete();
		assertEquals(100, framed(second).getWidth());
		// The 200 x 120 photo is shown halved, at 100 x 60, while a gallery picture keeps its
		// size.
		assertEquals(60, framed(second).getHeight());
	}

	@Test
	public void cameraPhotoArrivesAfterTheScreenIsRecreated() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.fm1).performClick();
		ActivityController<SecondActivity> screen =
				Robolectric.buildActivity(SecondActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		IntentForResult capture = choose(screen.get(), R.id.camera);
		File photo = takePhoto();
		// The camera result reaches a recreated instance, which must still know where the photo
		// was written.
		screen.recreate();
		shadowOf(screen.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
		photo.delete();
		assertEquals(100, framed(screen.get()).getWidth());
	}

	@Test
	public void cameraCancelAndFailureAreToldApart() {
		SecondActivity second = slot(1);
		IntentForResult capture = choose(second, R.id.camera);
		// With no file written, the result code tells the two apart: CANCELED gives the cancel
		// text and RESULT_FIRST_USER gives the failure text.
		new File(MediaProvider.scanned).delete();
		shadowOf(second).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
		shadowOf(second).receiveResult(capture.intent, Activity.RESULT_FIRST_USER, null);
		assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
	}

	static void fingers(View view, int action, float... xy) {
		// Each x, y pair is one finger, given pointer ids 0, 1 and so on in the order passed.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int n = 0; n < count; n++) {
			properties[n] = new MotionEvent.PointerProperties();
			properties[n].id = n;
			coords[n] = new MotionEvent.PointerCoords();
			coords[n].x = xy[2 * n];
			coords[n].y = xy[2 * n + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void dragMovesAndPinchZoomsThePicture() {
		SecondActivity second = slot(1);
		View pinch = second.findViewById(R.id.pinch);
		touch(pinch, MotionEvent.ACTION_DOWN, 5, 5);
		// The first touch on the hint hides it.
		assertEquals(View.GONE, pinch.getVisibility());

		SandboxView sandbox = (SandboxView) child(second, R.id.frame);
		stroke(sandbox, 10, 10);
		float[] values = new float[9];
		sandbox.matrix.getValues(values);
		// stroke() moves five times by 10 px, and only moves drag the picture, so it shifts 50 px
		// right; the down and up add nothing.
		assertEquals(50, values[Matrix.MTRANS_X], 0.01);
		assertEquals(0, values[Matrix.MTRANS_Y], 0.01);

		// Two fingers 100 px apart spread to 200 px about the same midpoint: twice the size there.
		fingers(sandbox, MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer index 1 sits in the action bits; the count changes from 1 to 2, so no move
		// is applied, but midpoint 150, 100 and span 100 become the start of the pinch.
		fingers(sandbox, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		fingers(sandbox, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		// The first finger lifts; the one left moving on does not make the picture jump.
		fingers(sandbox, MotionEvent.ACTION_POINTER_UP, 50, 100, 250, 100);
		fingers(sandbox, MotionEvent.ACTION_MOVE, 250, 100);
		sandbox.matrix.getValues(values);
		// The drag left a translation of 50, 0. Scaling by 2 about 150, 100 gives x = 2 * 50 + 150
		// * (1 - 2) = -50 and y = 2 * 0 + 100 * (1 - 2) = -100. The lone finger's move, one finger
		// against two before, is skipped.
		assertEquals(2, values[Matrix.MSCALE_X], 0.01);
		assertEquals(-50, values[Matrix.MTRANS_X], 0.01);
		assertEquals(-100, values[Matrix.MTRANS_Y], 0.01);
	}

	@Test
	public void doneStoresTheFrameInItsSlotAndHomeShowsIt() {
		SecondActivity second = slot(2);
		View frame = second.findViewById(R.id.frame);
		second.findViewById(R.id.done).performClick();
		Bitmap stored = ((BitmapDrawable) Container1.pic2).getBitmap();
		assertEquals(frame.getWidth(), stored.getWidth());
		// Done stores a bitmap of the frame's size in pic2 for slot 2 and leaves pic1 as it was;
		// home then shows that same bitmap.
		assertEquals(frame.getHeight(), stored.getHeight());
		assertEquals(null, Container1.pic1);
		assertSame(stored, MainActivityTest.shown(next(second, MainActivity.class), R.id.imageView2));
	}
}
