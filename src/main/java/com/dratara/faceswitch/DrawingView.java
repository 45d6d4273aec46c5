/*
 * Erases an overlay picture with the finger so that a background picture shows through. The
 * overlay is copied into a mutable bitmap, and each stroke is drawn straight into it with a CLEAR
 * paint. Every stroke segment is also appended to Container1.draw_path, and touch_up stores the
 * stroke's segment count in Container1.strokeSegments. onClickUndo pops a stroke's segments from
 * that list and raises StartActivity.flag, and onDraw reads the flag to replay the list onto the
 * overlay.
 */
package com.dratara.faceswitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class DrawingView extends View  implements View.OnTouchListener{

	public Canvas m_Canvas;
	Bitmap overlayDefault,overlay_mutable,bgr;
	private Path m_Path;
	private Paint m_Paint;
	 private float mX, mY;
	    private static final float TOUCH_TOLERANCE = 4;
	    private float x,y;
/**
 * Static, so every DrawingView instance shares this one value.
 */
static int strokeStart=0;
	/**
	 * The pictures and the overlay are set up inside the constructor, so the StartActivity sizes
	 * and brush size must already be set when this view is created.
	 */
	public DrawingView(Context context) {

		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setOnTouchListener(this);
		this.setDrawingCacheEnabled(true);
		onCanvasInitialization();
	}
	

	/**
	 * Picks the pictures: pic1 becomes the overlay and pic2 the background, with bundled drawables
	 * used when a pic is null. The large drawables are used when the smallest width is over 600,
	 * the small ones otherwise. A non-null pic must be a BitmapDrawable for the cast to succeed.
	 */
	public void onCanvasInitialization() {
		
		
		if(StartActivity.smallestWidth>600)	
		{
			
				
				if(Container1.pic1 == null)
				{
					overlayDefault = BitmapFactory.decodeResource(this.getResources(),
							R.drawable.malemodel);
				}
				else if(Container1.pic1 != null)
				{
					overlayDefault = ((BitmapDrawable) Container1.pic1).getBitmap();
				}
				
				//Decodes Female Image to get Bitmap
				if(Container1.pic2 == null)
				{
					bgr = BitmapFactory.decodeResource(this.getResources(),
							R.drawable.femalemodel);
				}
				else if(Container1.pic2 != null)
				{
					bgr = ((BitmapDrawable) Container1.pic2).getBitmap();
				}
			
			
			
		}
		else
		{
			
				//Decodes Mask Image to get Bitmap
				if(Container1.pic1 == null)
				{
					overlayDefault = BitmapFactory.decodeResource(this.getResources(),
							R.drawable.men);
				}
				else if(Container1.pic1 != null)
				{
					overlayDefault = ((BitmapDrawable) Container1.pic1).getBitmap();
				}
				
				//Decodes Female Image to get Bitmap
				if(Container1.pic2 == null)
				{
					bgr = BitmapFactory.decodeResource(this.getResources(),
							R.drawable.women);
				}
				else if(Container1.pic2 != null)
				{
					bgr = ((BitmapDrawable) Container1.pic2).getBitmap();
				}
			
		}
		// The overlay is copied at (0,0) without scaling, so any part beyond width by height-100
		// is cut off.
		overlay_mutable = Bitmap.createBitmap(StartActivity.width,StartActivity.height-100, Bitmap.Config.ARGB_8888); 
		m_Canvas = new Canvas();
		m_Canvas.setBitmap(overlay_mutable);
		m_Canvas.drawBitmap(overlayDefault, 0, 0, null);
		
		// Under PorterDuff CLEAR, the pixels the stroke covers become fully transparent in the
		// target bitmap, whatever the paint colour. The blur mask, with radius 20, softens the
		// stroke's edge.
		m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_Paint.setAntiAlias(true);
		m_Paint.setDither(true);
		m_Paint.setAlpha(0x0);
		m_Paint.setColor(Color.TRANSPARENT);
		m_Paint.setStyle(Paint.Style.STROKE);
		m_Paint.setStrokeJoin(Paint.Join.BEVEL);
		m_Paint.setStrokeCap(Paint.Cap.ROUND);
		m_Paint.setStrokeWidth(StartActivity.brushsize);
		m_Paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		m_Paint.setAlpha(0x0);
		m_Paint.setColor(Color.TRANSPARENT);
		m_Paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
		m_Path = new Path();
	}
	

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		 x = event.getX();
		 y = event.getY();
		
		
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touch_start(x, y);
           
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
		
		// Drawing order matters: the background goes first and the overlay last, so only the
		// cleared holes in the overlay reveal the background.
		canvas.drawBitmap(bgr, 0, 0, null);
		canvas.drawPath(m_Path, m_Paint);
		if(Container1.draw_path != null)
		{
			if(StartActivity.flag==1)
			  {
			// The flag is reset inside the loop, so an empty draw_path leaves it at 1 until a
			// later draw with segments.
			for (Pair<Path, Paint> p : Container1.draw_path) {
				m_Canvas.drawPath(p.first, p.second);
				StartActivity.flag = 0;
			}
			  }
		}
		
		canvas.drawBitmap(overlay_mutable, 0, 0, null);
		
	}
	
	/**
	 * Starts a stroke with its first segment. The Paint copy keeps the recorded segment
	 * independent of later changes to m_Paint, and lastStrokeIndex becomes this stroke's index.
	 */
	private void touch_start(float x, float y) {
    	m_Path = new Path();
    	Paint newPaint = new Paint(m_Paint);
        // The stroke's first segment index. For example, if draw_path holds 5 entries here and the
        // stroke adds 3 accepted moves, the size at touch_up is 9, so the stroke has 9 - 5 = 4
        // segments.
        strokeStart = Container1.draw_path.size();
        Container1.draw_path.add(new Pair<Path, Paint>(m_Path, newPaint));
        m_Path.reset();
        m_Path.moveTo(x, y);
        mX = x;
        mY = y;
        Container1.lastStrokeIndex++;
    }
    private void touch_move(float x, float y) {
        // Moves under 4 px on both axes are ignored. For an accepted move from mX=10 to x=20, the
        // curve runs to the midpoint 15 and the line then returns to 10. The segment is cleared
        // into the overlay at once, and a fresh Path starting at the previous point is recorded,
        // so each accepted move adds one entry.
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            m_Path.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            m_Path.lineTo(mX, mY);
     	   m_Canvas.drawPath(m_Path, m_Paint);
     	   m_Path = new Path();
        	Paint newPaint = new Paint(m_Paint);
            Container1.draw_path.add(new Pair<Path, Paint>(m_Path, newPaint));
     	   m_Path.moveTo(mX, mY);
            mX = x;
            mY = y;
            
        }
    }
    private void touch_up() {
        // Remember how many path segments this stroke added
        Container1.lastStrokeSegments = Container1.draw_path.size() - strokeStart;
        // strokeSegments is sized 200 in MainActivity.onCreate and doubles whenever
        // lastStrokeIndex reaches its end.
        if (Container1.lastStrokeIndex >= Container1.strokeSegments.length)
        	Container1.strokeSegments = Arrays.copyOf(Container1.strokeSegments, Container1.strokeSegments.length * 2);
        // lastStrokeIndex was incremented in touch_start, so this slot belongs to the stroke that
        // just ended.
        Container1.strokeSegments[Container1.lastStrokeIndex]= Container1.lastStrokeSegments;
        
        
    }
	
	/**
	 * Pops the last stroke's segments from the tail of draw_path and resyncs strokeStart. It then
	 * flags a replay of the remaining segments on the next draw.
	 */
	public void onClickUndo() {
		 if (Container1.lastStrokeIndex >= 0) {
			    if (Container1.lastStrokeIndex >= 0) {
			    	Container1.lastStrokeIndex--;
			        // The loop bound is read at the index just popped. With counts [4,3] and index
			        // 1, the index becomes 0 and 3 entries are removed. If the list runs empty
			        // first, the remaining iterations remove nothing.
			        for (int h = 0; h < Container1.strokeSegments[Container1.lastStrokeIndex + 1]; h++) {
			            if (Container1.draw_path.size() > 0) {
			            	Container1.draw_path.remove(Container1.draw_path.size() - 1);
			                strokeStart = Container1.draw_path.size();
			            }
			        }
			    }
			}
		 // Set even when no stroke was left to undo.
		 StartActivity.flag=1;
	        invalidate();
	        
	}
	
	/**
	 * Only the recorded list is emptied; the stroke counts and the overlay pixels keep their values.
	 */
	public void reset() {

		if (Container1.draw_path.size() > 0) {
			// Removing the list from itself empties it. invalidate runs only when something was
			// removed.
			Container1.draw_path.removeAll(Container1.draw_path);
			invalidate();
		}
	}
	
}
