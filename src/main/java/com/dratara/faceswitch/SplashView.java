/*
 * Builds a mutable copy of pic5 sized to FinalActivity.width by FinalActivity.height minus 100.
 * Each drag segment is drawn into that copy with a clearing paint, so pic4, drawn underneath in
 * onDraw, shows through. Each segment's path is appended, with its own copy of the paint, to
 * Container1.splash_paths. When FinalActivity.FLAG is 1, onDraw replays every stored path into the
 * copy and sets FLAG to 0. pic4 and pic5 must hold BitmapDrawables before construction, and
 * splash_paths must be a non-null list before the first touch.
 */
package com.dratara.faceswitch;

import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * Erases the overlay picture (pic5) by touch to reveal pic4 beneath it. Strokes are also kept in
 * Container1.splash_paths so they can be replayed.
 */
public class SplashView extends View implements View.OnTouchListener{

	private float mX, mY;
	private Path _path;
	private Paint _paint;
	/**
	 * Minimum move in pixels on either axis before a segment is added. Smaller moves are ignored.
	 */
	private static final float TOUCHTOLERANCE = 4;
	/**
	 * Draws into overlay_mutable, not the screen, so cleared pixels stay cleared across redraws.
	 */
	public Canvas _canvas;
	private float x, y;
	Bitmap bgr, overlayDefault, overlay_mutable;
	static int p=0,q=0;
	


	public SplashView(Context context)
	{
		super(context);
		
		setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setDrawingCacheEnabled(true);  
        
        onCanvasInitialization();
	}

	public void onCanvasInitialization()
	{
		bgr = ((BitmapDrawable) Container1.pic4).getBitmap();
		overlayDefault= ((BitmapDrawable) Container1.pic5).getBitmap();
	
		 // Example: on a 1080x1920 screen the overlay is 1080x1820. pic5 is then copied in at the
		 // top-left, unscaled.
		 overlay_mutable =Bitmap.createBitmap(FinalActivity.width, FinalActivity.height-100, Bitmap.Config.ARGB_8888);
		_canvas = new Canvas();
		_canvas.setBitmap(overlay_mutable);
		_canvas.drawBitmap(overlayDefault,0,0,null);
		
		
		_paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		_paint.setAntiAlias(true);
		_paint.setDither( true );
		_paint.setAlpha( 0 );
		_paint.setColor( Color.TRANSPARENT );
		_paint.setStyle( Paint.Style.STROKE );
		_paint.setStrokeJoin( Paint.Join.BEVEL );
		_paint.setStrokeCap( Paint.Cap.ROUND );
		// The brush width is read once, so a new size needs a new SplashView.
		_paint.setStrokeWidth( FinalActivity.splashbrushsize );
		// CLEAR makes covered pixels fully transparent whatever the paint colour. The blur softens
		// stroke edges with radius 20.
		_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		 _paint.setAlpha(0);
         _paint.setColor(Color.TRANSPARENT);
         _paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
   
        
		_path = new Path();
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);

		

	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		x = event.getX();
		y = event.getY();

		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN: 
			touch_start( x, y );
			break;
		case MotionEvent.ACTION_MOVE: 
			touch_move( x, y );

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
	protected void onDraw(Canvas canvas) 
	{
		 // pic4 goes first and the overlay last, so pic4 is visible only where strokes cleared the
		 // overlay.
		 canvas.drawBitmap(bgr, 0, 0, null);
		 canvas.drawPath( _path, _paint );
		 // FLAG is checked once before the loop, so all stored paths are replayed, and the replay
		 // happens only once per time FLAG is set to 1.
		 if( Container1.splash_paths != null && FinalActivity.FLAG ==1)
                {
                    for( Pair<Path, Paint> p : Container1.splash_paths )
                    {
                    	_canvas.drawPath( p.first, p.second );
                    	FinalActivity.FLAG = 0;
                    }
                }
		 canvas.drawBitmap(overlay_mutable, 0, 0, null);
		 
	
	}
	
	
	private void touch_start( float x, float y ) 
	{

		// The list holds this same Path object, so the moveTo below and later segments land in the
		// stored entry. lastStrokeIndex rises once per touch-down.
		_path = new Path();
		 Paint newPaint = new Paint( _paint );
         Container1.splash_paths.add( new Pair<Path, Paint>( _path, newPaint ) );
         _path.reset();
		_path.moveTo( x, y );        
		mX = x;        
		mY = y;    

		Container1.lastStrokeIndex++;
		

	}

	private void touch_move(float x, float y) 
	{

		// Example: from (10,10), a move to (13,12) is ignored; a move to (14,12) has dx 4 and adds
		// a segment.
		float dx = Math.abs(x - mX);        
		float dy = Math.abs(y - mY);        
		if (dx >= TOUCHTOLERANCE || dy >= TOUCHTOLERANCE) 
		{            
			_path.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);            
			
			_path.lineTo( mX, mY );
			_canvas.drawPath( _path, _paint );
			
			

			// A fresh path starting at the previous point is stored for the next segment. The one
			// just drawn stays in the list from its earlier add.
			_path = new Path();
			 Paint newPaint = new Paint( _paint );
	            Container1.splash_paths.add( new Pair<Path, Paint>( _path, newPaint ) );
			_path.moveTo( mX, mY );
			mX = x;            
			mY = y;  
			

		}   

	}

	private void touch_up()
	{        
		
	}
	
	/**
	 * Only the stored paths are dropped. Areas already cleared in overlay_mutable stay cleared.
	 */
	public void clearsplash()
	   {
		   if(Container1.splash_paths.size()>0)
	        {
	          Container1.splash_paths.removeAll(Container1.splash_paths);
	            invalidate();
	        }
		   
	   }
	
}
