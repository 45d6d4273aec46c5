/*
 * Static state shared by MainActivity, DrawingView and PaintingView: the two chosen images, the
 * recorded (Path, Paint) segments of each view, and the per-stroke segment counts that
 * DrawingView's undo reads.
 */
package com.dratara.faceswitch;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import java.util.ArrayList;

public class Container1
{
	public static Drawable pic1, pic2, pic3, pic4, pic5;
    public static ArrayList<Pair<Path, Paint>> paths = new ArrayList<Pair<Path,Paint>>();
	public static ArrayList<Pair<Path, Paint>> splash_paths = new ArrayList<Pair<Path,Paint>>();
	   public static ArrayList<Pair<Path, Paint>> draw_path = new ArrayList<Pair<Path,Paint>>();
	   // Number of path segments recorded for each stroke
	   static int[] strokeSegments;
	   // Index of the last stroke
	   static int lastStrokeIndex = -1;
  /**
   * Segment count of the stroke that just ended; touch_up stores it into strokeSegments.
   */
  static int lastStrokeSegments;
}
