package com.galmetia.digitalsignaturecreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class SignatureView extends View implements ScreenListener {

	// Device Screen Params
	WindowManager wm;
	int screen_x=320;
	int screen_y=480;
	
	int mainCanvasWidth=320,mainCanvasHeight=200;
	int signatureCanvasWidth=320,signatureCanvasHeight=200;
	int nameCanvasWidth=320,nameCanvasHeight=200;

	Display d;
	
	// Preferences
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	Context ctx;
	
	public Bitmap mainBitmap,signatureBitmap,nameBitmap,lastSignatureBitmap;
	public Paint mainPaint,signaturePaint,signHerePaint,namePaint;
	public Paint plusMinusTextPaint, tapToAddNamePaint;
	public Canvas mainCanvas = new Canvas(),signatureCanvas,nameCanvas=new Canvas();
	public Path mainDrawPath,signatureDrawPath;
	public Paint viewCanvasPaint;

	public String signHereString = "Sign Here";
	public String plusMinusText = "+";
	public String nameString = "";
	public String lastNameString = "";
	Rect scaleTextRect = new Rect();	
	public Path signatureBoxPath = new Path();
	
	/**
	 * The default background is opaque white.
	 */
	int canvasAlpha=255,canvasRed=255,canvasGreen=255,canvasBlue=255;

	Typeface currentTypeface = Typeface.SANS_SERIF;
	Typeface angelinaFont,honeyScriptLightFont,jennaSueFont,wisdomIsBetterFont;	

	float signatureCanvasScaleFactor = 0.35f;
	float nameCanvasScaleFactor = 0.16f;
	float sansSerifFontScaleFactor = 0.09f;
	float angelinaFontScaleFactor = 0.13f;
	float honeyScriptLightFontScaleFactor = 0.13f;
	float jennaSueFontScaleFactor = 0.13f;
	float wisdomIsBetterFontScaleFactor = 0.08f;
	

	float currentScaleFactor = 0.0f;
	float currentTextScaleWidth = 0.0f;
	float currentTextScaleHeight = 0.0f;
	
	public float  mX, mY;    
	/**
	 * The minimum movement in pixels on either axis before a point is added.
	 */
	public static final float TOUCH_TOLERANCE = 1;
	
	public boolean isTouchedDown = false;
	public boolean isTouchMoved = false;
	public boolean signatureIsDrawn = false;	
	
	
	public SignatureView(Context context, int screenWidth, int screenHeight) {
        super(context);
        ctx = context;
        // Only this constructor derives sizes from the screen. The XML constructors keep the
        // 320x200 field defaults.
        screen_x = screenWidth;
        screen_y = screenHeight;
        mainCanvasWidth = screen_x;
        // The main area is half the screen height: 480 gives 240.
        mainCanvasHeight = (int) (screen_y*0.50f); 	
        nameCanvasWidth = screen_x;
		// The name strip is 16% of the width: 320 * 0.16 = 51.2, which truncates to 51.
		nameCanvasHeight = (int)(mainCanvasWidth * nameCanvasScaleFactor); 
        init();
	}
	
	public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        init();
	}
	
	public SignatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        ctx = context;
        init();		
	}
	
		
	private void init(){
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        editor = prefs.edit();
        
        // Load the fonts
        angelinaFont = Typeface.createFromAsset(ctx.getResources().getAssets(), "fonts/Angelina.ttf");
        honeyScriptLightFont = Typeface.createFromAsset(ctx.getResources().getAssets(), "fonts/HoneyScriptLight.ttf");
        jennaSueFont = Typeface.createFromAsset(ctx.getResources().getAssets(), "fonts/JennaSue.ttf");
        wisdomIsBetterFont = Typeface.createFromAsset(ctx.getResources().getAssets(), "fonts/WisdomIsBetter.ttf");
        
        // Assign default paint attributes to main canvas 
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(Color.argb(255,0,0,0));
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(1);
        mainPaint.setTextSize(mainCanvasWidth*0.10f);

        // Assign default paint attributes to signature canvas 
        signaturePaint = new Paint();
        signaturePaint.setAntiAlias(true);
        signaturePaint.setColor(Color.argb(255,0,0,0));
        signaturePaint.setStyle(Paint.Style.STROKE);
        signaturePaint.setStrokeWidth(1);
        signaturePaint.setTextSize(mainCanvasWidth*0.10f);

    	// Sign here paint
        signHerePaint = new Paint();
        signHerePaint.setAntiAlias(true);
        signHerePaint.setColor(Color.argb(100,100,100,100));
        signHerePaint.setTextSize(mainCanvasWidth*0.10f);

    	// Plus minus text paint
        plusMinusTextPaint = new Paint();
        plusMinusTextPaint.setAntiAlias(true);
        plusMinusTextPaint.setColor(Color.argb(255,100,100,100));
        plusMinusTextPaint.setTextSize(mainCanvasWidth*0.20f);

        // Tap to add paint
        tapToAddNamePaint = new Paint();
        tapToAddNamePaint.setAntiAlias(true);
        tapToAddNamePaint.setColor(Color.argb(80,100,100,100));
        tapToAddNamePaint.setTextSize(mainCanvasWidth*0.07f);

        // Name paint definition
        namePaint = new Paint();
        namePaint.setAntiAlias(true);
        namePaint.setColor(Color.argb(255,0,0,0));
        namePaint.setTextSize(mainCanvasWidth * sansSerifFontScaleFactor);
        namePaint.setTypeface(Typeface.SANS_SERIF);
        namePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        namePaint.setStrokeWidth(1.0f);

		// Load Preferences
		loadPrefs();	
		
	    Log.i("init view completed","=====");
	}


	// Load the current preferences in use
	public void loadPrefs(){
		setPenFont(prefs.getInt(PrefVar.PREF_INT_PEN_FONT, 0));
	}	
	
	// Set the font that the signature will use
	public void setPenFont(int font){
		// Values outside 0 to 4 leave the typefaces unchanged, but the name is still rescaled and
		// redrawn.
		if(font==0){
			signHerePaint.setTypeface(Typeface.SANS_SERIF);
			tapToAddNamePaint.setTypeface(Typeface.SANS_SERIF);
			namePaint.setTypeface(Typeface.SANS_SERIF);
			// The initial size is 9% of the width, e.g. 28.8 px at 320.
			namePaint.setTextSize(mainCanvasWidth * sansSerifFontScaleFactor);
			setCurrentTypeFace(Typeface.SANS_SERIF);
		}else if(font==1){
			signHerePaint.setTypeface(angelinaFont);
			tapToAddNamePaint.setTypeface(angelinaFont);
			namePaint.setTypeface(angelinaFont);
			namePaint.setTextSize(mainCanvasWidth * angelinaFontScaleFactor);
			setCurrentTypeFace(angelinaFont);
		}else if(font==2){
			signHerePaint.setTypeface(honeyScriptLightFont);
			tapToAddNamePaint.setTypeface(honeyScriptLightFont);
			namePaint.setTypeface(honeyScriptLightFont);
			namePaint.setTextSize(mainCanvasWidth * honeyScriptLightFontScaleFactor);
			setCurrentTypeFace(honeyScriptLightFont);
		}else if(font==3){
			signHerePaint.setTypeface(jennaSueFont);
			tapToAddNamePaint.setTypeface(jennaSueFont);
			namePaint.setTypeface(jennaSueFont);
			namePaint.setTextSize(mainCanvasWidth * jennaSueFontScaleFactor);
			setCurrentTypeFace(jennaSueFont);
		}else if(font==4){
			signHerePaint.setTypeface(wisdomIsBetterFont);
			tapToAddNamePaint.setTypeface(wisdomIsBetterFont);
			namePaint.setTypeface(wisdomIsBetterFont);
			namePaint.setTextSize(mainCanvasWidth * wisdomIsBetterFontScaleFactor);
			setCurrentTypeFace(wisdomIsBetterFont);
		}
		
		// Scale new font, starting from its own maximum
		currentScaleFactor = 0.0f;
		scaleTextSize(nameString, namePaint, getFontScaleMax(namePaint.getTypeface()));
		
		// The name is held as pixels, so it has to be redrawn to pick up the new font.
		if(!nameString.equals("")){
			addName(nameString);
		}
		
		invalidate();
	}
	
	// Set the current pen colour to use
	public void setPenColour(int colourSelection){
		// Values outside 0 to 8 keep the current colour.
		if(colourSelection==0){
			setPaintColour(255,0,0,0);
		}else if(colourSelection==1){
			setPaintColour(255,18,8,156);
		}else if(colourSelection==2){
			setPaintColour(255,93,93,93);
		}else if(colourSelection==3){
			setPaintColour(255,76,196,23);
		}else if(colourSelection==4){
			setPaintColour(255,212,160,23);
		}else if(colourSelection==5){
			setPaintColour(255,227,6,19);
		}else if(colourSelection==6){
			setPaintColour(255,255,237,00);
		}else if(colourSelection==7){
			setPaintColour(255,125,38,205);
		}else if(colourSelection==8){
			setPaintColour(255,244,51,255);
		}
	
		// The name is redrawn through addName because its bitmap holds the old pixels.
		if(!nameString.equals("")){
			addName(nameString);
		}
	}
	
	// Sets the paint colour
	public void setPaintColour(int a,int r,int g, int b){
		// Only strokes drawn later use the new colour. Strokes already committed to mainBitmap
		// keep theirs.
		mainPaint.setColor(Color.argb(a, r, g, b));
		signaturePaint.setColor(Color.argb(a, r, g, b));
		namePaint.setColor(Color.argb(a, r, g, b));
	}

	
	// Set the size of the stroke
	public void setSignatureStrokeSize(int brushSize){
		// Only mainPaint changes, so only strokes started later use this width.
		mainPaint.setStrokeWidth(brushSize);
		invalidate();
	}
	
	// Set the size of the stroke for the name after it has been drawn
	public void setNameStrokeSize(int brushSize){
		// Name paint definition
        namePaint = new Paint();
        // A new Paint drops anti-aliasing and any earlier colour. The text size starts from the
        // last fitted size so rescaling continues from there.
        namePaint.setColor(Color.argb(255,0,0,0));
        namePaint.setTextSize(currentScaleFactor);
        namePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        namePaint.setTypeface(currentTypeface);
		namePaint.setStrokeWidth(brushSize);
		invalidate();
		scaleTextSize(nameString, namePaint, getFontScaleMax(namePaint.getTypeface()));	
		
		if(!nameString.equals("")){
			addName(nameString);
		}
		
		invalidate();
	}	
	
	
	// The view always takes the main canvas size
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The view always asks for the main canvas size.
		setMeasuredDimension(mainCanvasWidth,mainCanvasHeight);
		Log.i("onMeasure","===========");
	}

	
	// Resolves a measure spec to a size
	private int measure(int measureSpec) {
		int result = 0;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);
	    // AT_MOST and EXACTLY both return the spec size.
	    if (specMode == MeasureSpec.UNSPECIFIED){
	    	result = 320; // if no bounds are specified return 320 pixels.
	    }else{
	    	result = specSize;
	    }
	    return result;
	}	
	
	
	// Called when the view changes size to set screen sizes.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bitmaps are rebuilt from the stored sizes, not from w and h, and any drawing in them
		// is discarded.
		createCanvas(
				mainCanvasWidth,
				mainCanvasHeight, 
				signatureCanvasWidth,
				signatureCanvasHeight,
				nameCanvasWidth,
				nameCanvasHeight);

		Log.i("onSizeChanged","=====");
		Log.i("onSizeChanged w:",String.valueOf(w)+"=====");
		Log.i("onSizeChanged h:",String.valueOf(h)+"=====");
	}
 
	// Creates the canvii
	public void createCanvas(float cWidth, float cHeight, float sWidth, float sHeight, float nWidth, float nHeight){
		// Creates the main canvas
		mainBitmap = Bitmap.createBitmap((int)cWidth, (int)cHeight, Bitmap.Config.ARGB_8888);
		mainCanvas = new Canvas(mainBitmap);
		mainDrawPath = new Path();
		
		// Creates the signature component canvas
		signatureBitmap = Bitmap.createBitmap((int)sWidth,(int)sHeight,Bitmap.Config.ARGB_8888);
		signatureCanvas = new Canvas(signatureBitmap);
		signatureDrawPath = new Path();
		
		// Creates the name canvas
		nameBitmap = Bitmap.createBitmap((int)nWidth,(int)nHeight,Bitmap.Config.ARGB_8888);
		nameCanvas = new Canvas(nameBitmap);
	}

	// Draws the canvas
	@Override
	public void onDraw(Canvas canvas) {
		if(canvas!=null){
			// The background is filled first. The name bitmap is then stamped into mainBitmap at y
			// = mainCanvasHeight - nameCanvasHeight (240 - 51 = 189 for a 320x480 screen), so the
			// name becomes part of the bitmap that is shown and committed.
			canvas.drawColor(Color.argb(canvasAlpha, canvasRed, canvasGreen, canvasBlue));

			// Draw the name at the bottom of the view onto the canvas
			mainCanvas.drawBitmap(nameBitmap, 0, mainCanvasHeight-nameCanvasHeight, mainPaint);	
	
			// Draw the canvas to the view
			canvas.drawBitmap(mainBitmap, 0, 0,viewCanvasPaint);

			// Draw sign here text
			float signHereWidth = signHerePaint.measureText(signHereString);
			canvas.drawText(signHereString, (mainCanvasWidth/2)-(signHereWidth/2), mainCanvasHeight/2, signHerePaint);		
					
			// Draws the path from a touch motion into the canvas
			canvas.drawPath(mainDrawPath, mainPaint);
			
			if(!nameString.equals("")){
				
			}

			// Draws the dashed horizontal line
			int x;
			// This draws a 5 px dash every 10 px (0 to 5, 10 to 15, and so on) along the top of
			// the name strip.
			for(x=0;x<mainCanvasWidth;x++){
				if(x%10==0){
					canvas.drawLine(x,(mainCanvasHeight)-nameCanvasHeight,x+5,(mainCanvasHeight)-nameCanvasHeight,signHerePaint);
				}
			}
			
			// Draws the add name button text
			// The plus sign sits 2% of the width in from the left and 1% of the width above the
			// bottom: 6.4 and 3.2 px at 320.
			canvas.drawText(plusMinusText,(mainCanvasWidth*0.02f),(mainCanvasHeight)-(mainCanvasWidth*0.01f),plusMinusTextPaint);					
			
			// The hint sits centred, with its baseline 5% of the width above the bottom (16 px at
			// 320).
			if(nameString.equals("")){
				float tapToAddSize = tapToAddNamePaint.measureText("Tap to add name");
				// Draws the tap to add name text
				canvas.drawText("Tap to add name",(mainCanvasWidth/2)-(tapToAddSize/2),(mainCanvasHeight)-(mainCanvasWidth*0.05f),tapToAddNamePaint);	
			}
		}		
	}
	
	
	// Rebuilds the signature box path along the bottom area of the view
	public void drawSignatureBoxPath(){
		int x;
		for(x=0;x<mainCanvasWidth;x++){
			signatureBoxPath.reset();
			signatureBoxPath.moveTo(x,(mainCanvasHeight)-((mainCanvasWidth*0.10f)+(mainCanvasWidth*0.04f))); 
			signatureBoxPath.lineTo(x,(mainCanvasHeight)-((mainCanvasWidth*0.10f)+(mainCanvasWidth*0.04f)));
		}
	}
	
	
	// Notifies the listener when the name area at the bottom of the view is tapped
	public void plusButtonPressed(float x, float y){
		// The tap area is the bottom strip, 14% of the width tall: 44.8 px at width 320, which
		// means y > 195.2 in a 240 px high view. Edges are excluded because the comparisons are
		// strict.
		if(x>0&&x<mainCanvasWidth&&y<mainCanvasHeight&&y>(mainCanvasHeight)-((mainCanvasWidth*0.10f)+(mainCanvasWidth*0.04f))){
			if(screenlistener!=null){
				screenlistener.onTapToAddName();
			}
	
			invalidate();
			
			Log.i("Tap to Add Name Pressed","====");
		}
	}
	
	
	// Method called on captured touch screen motion
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
	
		switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		    	// A tap in the name strip also starts a stroke, since both calls run on every down
		    	// event.
		    	plusButtonPressed(x,y);
		    	touch_start(x, y);
		    	isTouchedDown = true;
		    	invalidate();		    	
		    	drawMainCanvas();

				if(screenlistener!=null){
					screenlistener.screenTouchDown();
				}	    	
		    	break;
		    case MotionEvent.ACTION_UP:
		    	touch_up();
		    	
		    	drawMainCanvas();

		    	invalidate();
		    	
		    	// A signature counts only after a down followed by at least one move, so a plain
		    	// tap does not set it. These flags are cleared only by
		    	// resetSignatureExistsBooleans.
		    	if(isTouchedDown&&isTouchMoved){
		    		signatureIsDrawn = true;
		    	}

				if(screenlistener!=null){
					screenlistener.screenTouchUp();
				}				
				
		    	break;
		    case MotionEvent.ACTION_MOVE:
		    	touch_move(x, y);
		    	
		    	drawMainCanvas();

		    	invalidate();

		    	if(isTouchedDown){
		    		isTouchMoved = true;
		    	}

		    	break;
	    	default:
	    		break;
    	}
		
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}


	// Called from onTouchEvent; currently does nothing
	public void drawMainCanvas(){
	}

	
	// Method when the user starts touching the screen
	public void touch_start(float x, float y) {
		mainDrawPath.reset();
		mainDrawPath.moveTo(x, y); // this creates the start of the path that is being drawn
		mX = x; // mX stores the last x co-ordinate
	    mY = y; // mY stores the last y co-ordinate
	}
	
	
	// Extends the current path as the finger moves
	public void touch_move(float x, float y) {
	    float dx = Math.abs(x - mX); // amount of x movement since the last point
	    float dy = Math.abs(y - mY); // amount of y movement since the last point
	    // Moves under 1 px on both axes are dropped without updating mX/mY, so small jitters add
	    // up until one axis reaches the tolerance.
	    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
	    	// The previous point is the control point and the midpoint is the end, which smooths
	    	// the stroke. Moving from (10,10) to (20,14) ends the curve at (15,12).
	    	mainDrawPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
	    	mX = x;
	        mY = y;
	    }
	}
	
	
	// Adds the last movement to the path and the bitmap so it stays on the canvas.
	public void touch_up() {
		// This closes the last half-segment from the final midpoint to the last accepted point.
		// The path is then drawn into mainBitmap to keep it, and cleared so onDraw does not paint
		// it a second time.
		mainDrawPath.lineTo(mX, mY);
	    // commit the path to bitmap
	    mainCanvas.drawPath(mainDrawPath, mainPaint);
	    // kill this so we don't double draw
	    mainDrawPath.reset();
	}
	
 	
	// Handles adding a user name
	public void addName(String name){	
		// Clears the name before writing a new name
		clearNameCanvas();
		// clearNameCanvas sets nameString to "" and resets namePaint, so the name must be assigned
		// after it. The text is centred horizontally, with its baseline at half the name canvas
		// height plus a quarter of the text height. For a height of 51 and text 20 px tall that is
		// 25 + 5 = 30.
		nameString = name;	
		
		// This is set only once, on the first non-empty name.
		if(lastNameString.equals("")){
			lastNameString = nameString;
		}
		
		// Call the scale text size method
		scaleTextSize(nameString, namePaint, getFontScaleMax(namePaint.getTypeface()));
	
		// Get the text length
		float textLengthNameString = namePaint.measureText(nameString);
		
		// Draw the text to the canvas
		nameCanvas.drawText(nameString,(mainCanvasWidth/2)-(textLengthNameString/2),(nameCanvasHeight/2) + currentTextScaleHeight/4 ,namePaint);
		
		invalidate();
	}
	
	
	// Calculates the scale factor of the font for positioning the text on the canvas
	public void scaleTextSize(String textToScale, Paint paintToScale, float fontScaleMax){

		// Start the text scale factor size at the max scale factor the first time this is run
		if(currentScaleFactor==0.0f){
			// The first call starts at the maximum. The value is used directly as a text size in
			// pixels.
			currentScaleFactor = fontScaleMax;
			Log.i("IF currentScaleFactor==0.0f","========");
		}else{
			// Later calls start from the last fitted size, not from the maximum.
			paintToScale.setTextSize(currentScaleFactor);
		}
		
		// Gets the text scale width and height
		currentTextScaleWidth = getCurrentTextScaleWidth(nameString, paintToScale);
		// Both measurements read nameString rather than the textToScale argument. An empty name
		// measures 0 by 0, so the growth loop runs up to the maximum.
		currentTextScaleHeight = getCurrentTextScaleHeight(nameString, namePaint);
		Log.i("Before 2 whiles nameCanvasHeight:",String.valueOf(nameCanvasHeight)+"=============");
		Log.i("Before 2 whiles currentTextScaleWidth:",String.valueOf(currentTextScaleWidth)+"=============");
		Log.i("Before 2 whiles currentTextScaleHeight:",String.valueOf(currentTextScaleHeight)+"=============");

		// While still less then the canvas width, increase fontScale factor
		while(currentTextScaleWidth<mainCanvasWidth&&currentScaleFactor<fontScaleMax&&currentTextScaleHeight<nameCanvasHeight){ 
			// The size grows in 2 px steps until the text reaches the view width, the name strip
			// height or the maximum. It can end up to 2 px above the maximum, for example 28 going
			// to 30 with a maximum of 28.8.
			currentScaleFactor = currentScaleFactor + 2.0f;
			namePaint.setTextSize(currentScaleFactor);
			currentTextScaleWidth = getCurrentTextScaleWidth(nameString, paintToScale);
			currentTextScaleHeight = getCurrentTextScaleHeight(nameString, namePaint);
			
			Log.i("INCREASING currentScaleFactor"+currentScaleFactor,"========");
			Log.i("WHILE currentTextScaleWidth<canvasWidth&&currentScaleFactor<fontScaleMax "+String.valueOf(currentTextScaleWidth),"========");

		}
		
		Log.i("AFTER 1ST WHILE currentTextScaleWidth<canvasWidth&&currentScaleFactor<fontScaleMax "+String.valueOf(currentTextScaleWidth),"========");

		// While larger than the name canvas, decrease fontScale factor
		while(currentTextScaleWidth>mainCanvasWidth||currentTextScaleHeight>nameCanvasHeight){
			// The size shrinks in 2 px steps while the text is wider than the view or taller than
			// the name strip, and stops once the size is 1 px or less.
			if(currentScaleFactor>1.0f){
				currentScaleFactor = currentScaleFactor - 2.0f;
				namePaint.setTextSize(currentScaleFactor);
				currentTextScaleWidth = getCurrentTextScaleWidth(nameString, paintToScale);
				currentTextScaleHeight = getCurrentTextScaleHeight(nameString, namePaint);	
				
				Log.i("DECREASING currentScaleFactor"+currentScaleFactor,"========");
			}else{
				break;
			}
			Log.i("WHILE currentTextScaleWidth>canvasWidth "+String.valueOf(currentTextScaleWidth),"========");
		}
		
		Log.i("AFTER 2ND WHILE currentTextScaleWidth>canvasWidth "+String.valueOf(currentTextScaleWidth),"========");

		invalidate();
	}	
	
	
	// Gets the current text width
	public float getCurrentTextScaleWidth(String textForWidth, Paint paintForWidth){
		paintForWidth.getTextBounds(textForWidth, 0, textForWidth.length(), scaleTextRect);
		return scaleTextRect.width();
	}
	
	// Gets the current text height;
	public float getCurrentTextScaleHeight(String textForHeight, Paint paintForHeight){
		paintForHeight.getTextBounds(textForHeight, 0, textForHeight.length(), scaleTextRect);
		return scaleTextRect.height();
	}
	
	
	// Returns a max fontScale factor based on screen width, this chooses on the reference
	// of the font in use.
	public float getFontScaleMax(Typeface tf){
		float fontScaleMax;
		
		// Typefaces are matched against the loaded instances. Anything that matches none of the
		// first four gets the WisdomIsBetter factor. For sans serif at width 320 the maximum is
		// 320 * 0.09 = 28.8 px.
		if(tf.equals(Typeface.SANS_SERIF)){
			Log.i("sans fontscaleMax","=========");
			fontScaleMax = mainCanvasWidth*sansSerifFontScaleFactor;
		}else if(tf.equals(angelinaFont)){
			Log.i("angelina fontscaleMax","=========");
			fontScaleMax = mainCanvasWidth*angelinaFontScaleFactor;
		}else if(tf.equals(honeyScriptLightFont)){
			Log.i("honeyScriptLightFont fontscaleMax","=========");
			fontScaleMax = mainCanvasWidth*honeyScriptLightFontScaleFactor;
		}else if(tf.equals(jennaSueFont)){
			Log.i("jennaSueFont fontscaleMax","=========");
			fontScaleMax = mainCanvasWidth*jennaSueFontScaleFactor;
		}else{
			Log.i("WisdomIsBetter fontscaleMax","=========");
			fontScaleMax = mainCanvasWidth*wisdomIsBetterFontScaleFactor;
		}
		
		return fontScaleMax;
	}	
	
	// Set the current type face for scaling calculations
	public void setCurrentTypeFace(Typeface tf){
		currentTypeface = tf;
	}


	// Checks to see if a signature has been signed or a name added
	public boolean unsavedSignatureExists(){
		boolean unsavedSignatureExist = false;
		
		// Either a drawn stroke or a non-empty name counts as unsaved.
		if(signatureIsDrawn||!nameString.equals("")){
			unsavedSignatureExist = true;
		}
		return unsavedSignatureExist;	
	}
	
	// Reset the signature exists booleans
	public void resetSignatureExistsBooleans(){
		isTouchedDown = false;
		isTouchMoved = false;   
		signatureIsDrawn = false;	
	}
	
	// For screen listener events
	ScreenListener screenlistener;
	public void setScreenListener(ScreenListener sl){
		screenlistener = sl;
	}
	
	// Screen listener callbacks, no-ops in this view
	@Override
	public void screenTouchDown(){
		
	}
	@Override
	public void onTapToAddName() {
		
	}
	@Override
	public void screenTouchUp() {
		
	}
	
	// Converts DP to pixels for device.
	public int cdp(int dip){
		// The result is truncated. At density 1.5, 11 dp gives 16 px.
		int px = (int) (dip * ctx.getResources().getDisplayMetrics().density);
    	return px;
	}
	
	
	// Clears the main canvas
	public void clearMainCanvas(){	
		nameString = "";

		// A new bitmap discards all strokes. The signature flags are left as they are.
		mainBitmap = Bitmap.createBitmap(mainCanvasWidth, mainCanvasHeight, Bitmap.Config.ARGB_8888);
		mainCanvas = new Canvas(mainBitmap);
		mainDrawPath = new Path();

		invalidate();
	}
	

	
	// Clears the name canvas
	public void clearNameCanvas(){
		nameString = "";

		// re-create the nameBitmap
		nameBitmap = Bitmap.createBitmap(
                 	nameCanvasWidth,
                 	nameCanvasHeight, 
                 	Bitmap.Config.ARGB_8888);
		nameCanvas = new Canvas(nameBitmap);

		Rect rNameCanvas = new Rect(0, 0, nameCanvasWidth, nameCanvasHeight);
		Rect rMainCanvas = new Rect(0, mainCanvasHeight-nameCanvasHeight, nameCanvasWidth, mainCanvasHeight);
        // A DST_IN draw with source alpha 0 multiplies the destination alpha by 0. This turns the
        // rectangle transparent.
        namePaint.setColor(Color.argb(  0,  0,  0,  0));
        namePaint.setAlpha(0);
        namePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        namePaint.setAntiAlias(true);

        // Clear canvas by writing a transparent pixel
        nameCanvas.drawRect(rNameCanvas, namePaint);
        // This also clears the strip of mainBitmap where the name was stamped, including any
        // strokes drawn inside it.
        mainCanvas.drawRect(rMainCanvas, namePaint);
        
        invalidate();
        
        namePaint.setXfermode(null);
        // The transfer mode is cleared so later text draws normally. Restoring alpha 255 on the
        // (0,0,0,0) colour gives opaque black, which stays for colour preferences other than 0 to
        // 8. The stroke width set below is the preference plus one, so a preference of 0 gives 1
        // px.
        namePaint.setAlpha(0xFF);

        // Now this is the colour
        if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==0){
        	namePaint.setColor(Color.argb(255,0,0,0));	
        }else if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==1){
        	namePaint.setColor(Color.argb(255,18,8,156));	
        }else if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==2){
        	namePaint.setColor(Color.argb(255,93,93,93));	
        }else if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==3){
        	namePaint.setColor(Color.argb(255,76,196,23));
        }else if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==4){
        	namePaint.setColor(Color.argb(255,212,160,23));
        }else if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==5){
        	namePaint.setColor(Color.argb(255,227,6,19));
        }else if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==6){
        	namePaint.setColor(Color.argb(255,255,237,00));
        }else if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==7){
        	namePaint.setColor(Color.argb(255,125,38,205));
        }else if(prefs.getInt(PrefVar.PREF_INT_PEN_COLOUR, 0)==8){
        	namePaint.setColor(Color.argb(255,244,51,255));
        }

        // Now set the stroke width of the name
        namePaint.setStrokeWidth(prefs.getInt(PrefVar.PREF_INT_NAME_STROKE_SIZE, 0)+1);
        invalidate(); 
	}	
	
}
