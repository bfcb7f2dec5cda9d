/*
 * Runs a single-screen bubble-popping game. Once the layout has a measured size, the code builds a
 * button bar, a grid of bubble image views over an accelerated drawing surface, an ad view, sound
 * players and firework slots, then fills the grid with bubble bitmaps. A touch-down on the grid
 * panel maps the point to a cell. An unpopped cell plays the next of three rotating pop sounds,
 * swaps to its popped bitmap and claims a free firework slot, which the surface's draw callback
 * animates. Lifecycle, key and menu callbacks raise named events through processBA, reaching the
 * underscore-prefixed handlers below, which reach all view state through mostCurrent.
 */
package rainbow.bubble.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;

import flm.b4a.accelerview.AcceleratedCanvas;
import flm.b4a.accelerview.AcceleratedSurface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * mostCurrent is set in onCreate and onResume and set to null in onPause, so handlers that
 * dereference it need an instance that is not paused; isAnyActivityVisible reports exactly this.
 */
public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	/**
	 * afterFirstLayout stops WaitForLayout from running the deferred creation twice; onCreate
	 * resets it to false for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * isFirst stays true until the first deferred creation finishes; it decides whether onCreate
	 * builds processBA and is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * processGlobalsRun makes _process_globals (sound players, phone helper) run once per process,
     * while initializeGlobals runs on every creation.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
	ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * previousOne weakly holds an instance that paused without finishing; the next non-first
     * onCreate finishes it, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation builds the process-wide BA and sets the device scale; later
		// creations instead finish a lingering paused instance other than this one.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "rainbow.bubble.pop", "rainbow.bubble.pop.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
				previous.finish();
			}
		}
        // Window features must be requested before setContentView at the end of this method, or
        // Android throws.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
        // Drops the activity BA reference until afterFirstLayout installs this instance's own BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		//the rest of the creation runs once the layout has a size
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	/**
	 * Polls every 5 ms until the layout has a nonzero width, then runs afterFirstLayout once. It
	 * stops without acting if that already happened or no instance is current, for example after a
	 * pause during the wait.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the measured pixel size into the layout params before any views are added in
			// activity_create.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Another instance may have become current during the wait; only the current one
        // continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "rainbow.bubble.pop", "rainbow.bubble.pop.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.shellMode) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "rainbow.bubble.pop.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first so the sound players exist; then per-instance globals
        // allocate the arrays that _initapp, called from activity_create, fills.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Handlers run by the create event can pause the activity, which nulls mostCurrent; resume
		// is then not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection so the call compiles without the newer API; on failure only a stack
        // trace is printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Items are collected lazily and turned into real menu entries only when onCreateOptionsMenu
	 * runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false means no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises its lowercase event name plus "_click", with the item title as
			// sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a matching handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Returns null to let the platform handle the key and true when the key is consumed. On API 18
     * and later, Back is posted to the handler and consumed at once. Other keys run
     * activity_keypress synchronously. Whether the handler exists is looked up once and cached in
     * onKeySubExist.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
    	if (onKeySubExist == null)
    		onKeySubExist = processBA.subExists("activity_keypress");
    	if (onKeySubExist) {
    		if (keyCode == KeyEvent.KEYCODE_BACK &&
    				Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
    			HandleKeyDelayed hk = new HandleKeyDelayed();
    			hk.kc = keyCode;
    			BA.handler.post(hk);
    			return true;
    		}
    		else {
    			// When runDirectly returns false the method falls through to null, so onKeyDown
    			// passes the key to super.
    			if (new HandleKeyDelayed().runDirectly(keyCode))
    				return true;
    		}
    	}
    	return null;
    }
    private class HandleKeyDelayed implements Runnable {
    	int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result consumes the key, and a false result on Back finishes the
			// activity. Example: volume-up at maximum volume makes _activity_keypress return
			// false, so this returns false and the platform handles the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
    }
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// A null result means no handler took the key.
		if (onKeyDownHandler(keyCode, event) == null)
	        return super.onKeyDown(keyCode, event);
	     else
	     	return true;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	 public boolean onKeyUp(int keyCode, KeyEvent event)  {
    	// Same lazy, cached handler lookup as onKeyDown; a null or true result from activity_keyup
    	// consumes the key.
    	if (onKeyUpSubExist == null)
    		onKeyUpSubExist = processBA.subExists("activity_keyup");
    	if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
	    return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
		// Keeps getIntent returning the newest intent, since onNewIntent does not replace it.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before deferred creation finished has no BA or handlers to notify.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        // isFinishing is reported as UserClosed: true when the activity is being finished rather
        // than only hidden.
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that stays alive is remembered, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // When activityBA exists, resume is raised from a posted message instead of inside
        // onResume.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}
    /**
     * Holds the instance weakly and raises activity_resume only if it is still the current one
     * when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raises the globals event, which reaches _globals and allocates this instance's arrays and
	 * views.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public static Phone _phonedata = null;
/**
 * Three pop players that _playpop uses in turn, indexed by _mdpindex.
 */
public static MediaPlayerWrapper[] _mdppop = null;
public static MediaPlayerWrapper _mdpclick = null;
public static int _mdpindex = 0;
/**
 * Pixels that each firework rectangle edge moves inward per drawn frame; set to a tenth of the
 * cell width in _initfwdata.
 */
public static float _fwoffset = 0f;
public Common __c = null;
   
/**
 * One firework slot: active flag, index into _bmpfw, destination rectangle and frame counter.
 */
public static class _anmtype {
public boolean IsInitialized;
public boolean active;
public int index;
public CanvasWrapper.RectWrapper tRect;
public int frame;
public void Initialize() {
IsInitialized = true;
active = false;
index = 0;
tRect = new CanvasWrapper.RectWrapper();
frame = 0;
}

@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The top bar panel and its four buttons; event names such as btnExitApp route clicks to the
 * matching _click handler.
 */
public static class _btntype {
public boolean IsInitialized;
public PanelWrapper pnl;
public ButtonWrapper exitApp;
public ButtonWrapper color;
public ButtonWrapper rainbow;
public ButtonWrapper redo;
public void Initialize() {
IsInitialized = true;
pnl = new PanelWrapper();
exitApp = new ButtonWrapper();
color = new ButtonWrapper();
rainbow = new ButtonWrapper();
redo = new ButtonWrapper();
}

@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * A grid cell: popped is 0 or 1. The colour index used for drawing lives in the image view's tag,
 * set by _loadbubbles.
 */
public static class _celltype {
public boolean IsInitialized;
public int popped;
public ImageViewWrapper imv;
public int bubbleIndex;
public void Initialize() {
IsInitialized = true;
popped = 0;
imv = new ImageViewWrapper();
bubbleIndex = 0;
}

@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The grid: x columns (6), y rows capped at 20, width as cell side in pixels, the panel with its
 * drawing surface, rainbow mode and the current colour index.
 */
public static class _gridtype {
public boolean IsInitialized;
public boolean active;
public int x;
public int y;
public PanelWrapper pnl;
public AcceleratedSurface acsf;
public float width;
public boolean rainbow;
public int bubbleIndex;
public void Initialize() {
IsInitialized = true;
active = false;
x = 0;
y = 0;
pnl = new PanelWrapper();
acsf = new AcceleratedSurface();
width = 0f;
rainbow = false;
bubbleIndex = 0;
}

@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Device layout width and height in pixels; scale is width / 32 and sizes the button bar.
 */
public static class _screendata {
public boolean IsInitialized;
public float x;
public float y;
public float scale;
public void Initialize() {
IsInitialized = true;
x = 0f;
y = 0f;
scale = 0f;
}

@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public AdViewWrapper _adview1 = null;
public main._screendata  _screen = null;
public main._gridtype  _grid = null;
/**
 * Row 0 holds whole bubbles and row 1 popped ones, each for colour indexes 0 to 9.
 */
public CanvasWrapper.BitmapWrapper[][]  _bmpbubble = null;
/**
 * Indexed as [column][row]: 9 columns of 20 rows, allocated fresh by _globals.
 */
public main._celltype [][]  _cell = null;
public main._btntype  _btn = null;
public CanvasWrapper.BitmapWrapper[]  _bmpfw = null;
public main._anmtype [] _fw = null;
	public static boolean isAnyActivityVisible() {
return main.mostCurrent != null;}
/**
 * Draw callback of the surface whose event name is "acsf". Each active slot advances one frame per
 * call and is drawn on frames 1 to 4. On frame 5 it turns inactive and its rectangle collapses to
 * zero width at the right screen edge. Example: cell width 180 gives a 360-pixel rectangle and an
 * 18-pixel offset, so the last drawn frame is 360 − 4·36 = 216 pixels wide.
 */
public static String  _acsf_draw(AcceleratedCanvas _ac) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (3);
// Visits firework slots 0 through 3 inclusive.
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
if (mostCurrent._fw[_i].active) { 
mostCurrent._fw[_i].frame = (int) (mostCurrent._fw[_i].frame+1);
if (mostCurrent._fw[_i].frame<5) { 
//shrink the firework rectangle on every frame
mostCurrent._fw[_i].tRect.setLeft((int) (mostCurrent._fw[_i].tRect.getLeft()+_fwoffset));
mostCurrent._fw[_i].tRect.setRight((int) (mostCurrent._fw[_i].tRect.getRight()-_fwoffset));
mostCurrent._fw[_i].tRect.setTop((int) (mostCurrent._fw[_i].tRect.getTop()+_fwoffset));
mostCurrent._fw[_i].tRect.setBottom((int) (mostCurrent._fw[_i].tRect.getBottom()-_fwoffset));
// A null source rectangle draws the whole bitmap scaled into tRect.
_ac.DrawBitmap(mostCurrent._bmpfw[mostCurrent._fw[_i].index],(Rect) (anywheresoftware.b4a.keywords.Common.Null),mostCurrent._fw[_i].tRect.getObject());
 }else {
mostCurrent._fw[_i].active = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._fw[_i].tRect.setLeft((int) (mostCurrent._screen.x));
mostCurrent._fw[_i].tRect.setRight((int) (mostCurrent._screen.x));
 };
 };
 }
};
// Requests another draw, so this callback keeps running as a loop even when no slot is active.
mostCurrent._grid.acsf.Invalidate();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
_initapp();
return "";
}
/**
 * Back releases the sounds, exits and consumes the key. The volume keys step the music stream by
 * one and return false at either limit, so the platform then handles the key. Every other key
 * returns false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _indicator = false;
float _volume = 0f;
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_releasesounds();
anywheresoftware.b4a.keywords.Common.ExitApplication();
_indicator = anywheresoftware.b4a.keywords.Common.True;
 }else 
{ if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_DOWN) { 
_volume = Phone.GetVolume(AudioManager.STREAM_MUSIC);
if (_volume>0) { 
Phone.SetVolume(AudioManager.STREAM_MUSIC,(int) (_volume-1),anywheresoftware.b4a.keywords.Common.True);
_indicator = anywheresoftware.b4a.keywords.Common.True;
 }else {
_indicator = anywheresoftware.b4a.keywords.Common.False;
 };
 }else 
{ if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_UP) { 
_volume = Phone.GetVolume(AudioManager.STREAM_MUSIC);
if (_volume<Phone.GetMaxVolume(AudioManager.STREAM_MUSIC)) { 
Phone.SetVolume(AudioManager.STREAM_MUSIC,(int) (_volume+1),anywheresoftware.b4a.keywords.Common.True);
_indicator = anywheresoftware.b4a.keywords.Common.True;
 }else {
_indicator = anywheresoftware.b4a.keywords.Common.False;
 };
 }};};
return _indicator;
}
/**
 * Every pause, including moving to the background, releases the sounds and exits the application.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_releasesounds();
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Leaves rainbow mode and refills the grid with one colour from Rnd(0, 10).
 */
public static String  _btncolor_click() throws Exception{
_mdpclick.Play();
mostCurrent._grid.rainbow = anywheresoftware.b4a.keywords.Common.False;
_loadbubbles(anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (10)));
return "";
}
public static String  _btnexitapp_click() throws Exception{
_mdpclick.Play();
_releasesounds();
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
public static String  _btnrainbow_click() throws Exception{
_mdpclick.Play();
// In rainbow mode the index passed below is only recorded; _loadbubbles gives each cell its own
// random colour.
mostCurrent._grid.rainbow = anywheresoftware.b4a.keywords.Common.True;
_loadbubbles((int) (0));
return "";
}
public static String  _btnredo_click() throws Exception{
_mdpclick.Play();
// Refills the grid with the current colour and clears every popped flag; in rainbow mode the
// colours are drawn again.
_loadbubbles(mostCurrent._grid.bubbleIndex);
return "";
}
/**
 * Showing the ad also loads a new ad and raises the view above its siblings; hiding it also
 * disables it.
 */
public static String  _displayad(boolean _aval) throws Exception{
mostCurrent._adview1.setVisible(_aval);
mostCurrent._adview1.setEnabled(_aval);
if (_aval) { 
mostCurrent._adview1.LoadAd();
mostCurrent._adview1.BringToFront();
 };
return "";
}
/**
 * Runs the process globals at most once, wrapping their checked exception in a RuntimeException.
 */
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}public static String  _globals() throws Exception{
// Writes through mostCurrent, so it must run while this instance is current. Every array is filled
// with empty wrappers that the _init methods initialise later.
mostCurrent._adview1 = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._screen = new rainbow.bubble.pop.main._screendata();
mostCurrent._grid = new rainbow.bubble.pop.main._gridtype();
mostCurrent._bmpbubble = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[(int) (2)][];
{
final int d0 = mostCurrent._bmpbubble.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._bmpbubble[i0] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[(int) (10)];
{
final int d1 = mostCurrent._bmpbubble[i0].length;
for (int i1 = 0;i1 < d1;i1++) {
mostCurrent._bmpbubble[i0][i1] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
}
}
}
};
// The cell loops use columns 0 to grid.x and rows below grid.y, which is capped at 20.
mostCurrent._cell = new rainbow.bubble.pop.main._celltype[(int) (9)][];
{
final int d0 = mostCurrent._cell.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._cell[i0] = new rainbow.bubble.pop.main._celltype[(int) (20)];
{
final int d1 = mostCurrent._cell[i0].length;
for (int i1 = 0;i1 < d1;i1++) {
mostCurrent._cell[i0][i1] = new rainbow.bubble.pop.main._celltype();
}
}
}
};
mostCurrent._btn = new rainbow.bubble.pop.main._btntype();
mostCurrent._bmpfw = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[(int) (5)];
{
final int d0 = mostCurrent._bmpfw.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._bmpfw[i0] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
}
};
_fwoffset = (float) (0);
mostCurrent._fw = new rainbow.bubble.pop.main._anmtype[(int) (5)];
{
final int d0 = mostCurrent._fw.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._fw[i0] = new rainbow.bubble.pop.main._anmtype();
}
};
return "";
}
/**
 * The order matters: screen size comes before the buttons, the button bar height before the grid
 * panel placed under it, and the cell width before the cells and the firework offset. Bitmaps are
 * loaded before _loadbubbles reads them.
 */
public static String  _initapp() throws Exception{
_initscreen();
_initsounds();
_initbtndata();
_initgriddata();
_initcelldata();
_initbitmapdata();
_initfwdata();
_displayad(anywheresoftware.b4a.keywords.Common.True);
// The cell image views were added to the grid panel after the surface and would cover it; this
// lifts the surface so fireworks draw over the bubbles.
mostCurrent._grid.acsf.BringToFront();
_loadbubbles(anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (10)));
return "";
}
/**
 * Fills row 0 from bubble-N.png and row 1 from popped-N.png for N from 0 to 9, read from the
 * assets folder.
 */
public static String  _initbitmapdata() throws Exception{
int _i = 0;
int _j = 0;
{
final int step1 = 1;
final int limit1 = (int) (9);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
{
final int step2 = 1;
final int limit2 = (int) (1);
for (_j = (int) (0) ; (step2 > 0 && _j <= limit2) || (step2 < 0 && _j >= limit2); _j = ((int)(0 + _j + step2)) ) {
if (_j==0) { 
mostCurrent._bmpbubble[_j][_i].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bubble-"+BA.NumberToString(_i)+".png");
 }else {
mostCurrent._bmpbubble[_j][_i].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"popped-"+BA.NumberToString(_i)+".png");
 };
 }
};
 }
};
return "";
}
public static String  _initbtndata() throws Exception{
float _s = 0f;
float _l = 0f;
//button height and width
_s = (float) (3*mostCurrent._screen.scale);
_l = (float) (mostCurrent._screen.x/(double)4);
mostCurrent._btn.Initialize();
mostCurrent._btn.pnl.Initialize(mostCurrent.activityBA,"pnlButtons");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btn.pnl.getObject()),(int) (0),(int) (0),(int) (mostCurrent._screen.x),(int) (_s));
// Logs the bar's top and height.
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(mostCurrent._btn.pnl.getTop())+"          "+BA.NumberToString(mostCurrent._btn.pnl.getHeight()));
mostCurrent._btn.exitApp.Initialize(mostCurrent.activityBA,"btnExitApp");
mostCurrent._btn.pnl.AddView((android.view.View)(mostCurrent._btn.exitApp.getObject()),(int) (0),(int) (0),(int) (_l),(int) (_s));
mostCurrent._btn.exitApp.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._btn.exitApp.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"btnExit.png").getObject()));
mostCurrent._btn.color.Initialize(mostCurrent.activityBA,"btnColor");
mostCurrent._btn.pnl.AddView((android.view.View)(mostCurrent._btn.color.getObject()),(int) (_l),(int) (0),(int) (_l),(int) (_s));
mostCurrent._btn.color.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._btn.color.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"btnColor.png").getObject()));
mostCurrent._btn.rainbow.Initialize(mostCurrent.activityBA,"btnRainbow");
mostCurrent._btn.pnl.AddView((android.view.View)(mostCurrent._btn.rainbow.getObject()),(int) (_l+_l),(int) (0),(int) (_l),(int) (_s));
mostCurrent._btn.rainbow.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._btn.rainbow.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"rainbow-md.png").getObject()));
mostCurrent._btn.redo.Initialize(mostCurrent.activityBA,"btnRedo");
mostCurrent._btn.pnl.AddView((android.view.View)(mostCurrent._btn.redo.getObject()),(int) (_l+_l+_l),(int) (0),(int) (_l),(int) (_s));
mostCurrent._btn.redo.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._btn.redo.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"btnRedo.png").getObject()));
return "";
}
/**
 * For each row below grid.y, adds image views for columns 0 to grid.x, which is seven views per
 * row, each a square with the cell width as its side at top j·width. Example with width 180: row 0
 * lefts are −90, 90, …, 990 and row 1 lefts are 0, 180, …, 1080.
 */
public static String  _initcelldata() throws Exception{
float _l = 0f;
int _j = 0;
int _i = 0;
_l = 0f;
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._grid.y-1);
for (_j = (int) (0) ; (step2 > 0 && _j <= limit2) || (step2 < 0 && _j >= limit2); _j = ((int)(0 + _j + step2)) ) {
//even rows start half a cell to the left
if (_j % 2 == 1) { 
_l = (float) (0);
 }else {
_l = (float) (-(mostCurrent._grid.width/(double)2));
 };
{
final int step7 = 1;
final int limit7 = mostCurrent._grid.x;
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
mostCurrent._cell[_i][_j].Initialize();
mostCurrent._cell[_i][_j].imv.Initialize(mostCurrent.activityBA,"imvCell");
mostCurrent._grid.pnl.AddView((android.view.View)(mostCurrent._cell[_i][_j].imv.getObject()),(int) (_l),(int) (_j*mostCurrent._grid.width),(int) (mostCurrent._grid.width),(int) (mostCurrent._grid.width));
mostCurrent._cell[_i][_j].imv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_l = (float) (_l+mostCurrent._grid.width);
 }
};
 }
};
return "";
}
/**
 * Prepares slots 0 to 3, each with a rectangle collapsed to zero width on the right screen edge,
 * and loads fw0.png to fw3.png.
 */
public static String  _initfwdata() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (3);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
mostCurrent._fw[_i].Initialize();
mostCurrent._fw[_i].tRect.Initialize((int) (mostCurrent._screen.x),(int) (0),(int) (mostCurrent._screen.x),(int) (mostCurrent._screen.y));
mostCurrent._bmpfw[_i].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"fw"+BA.NumberToString(_i)+".png");
 }
};
_fwoffset = (float) ((mostCurrent._grid.width/(double)10));
return "";
}
/**
 * Places the grid under the button bar with height screen.y − 50 dip for the ad − bar height.
 * Example: 1080×1920 at density 3 gives 1920 − 150 − 101 = 1669 pixels, cell width 1080 / 6 = 180,
 * and 9 rows.
 */
public static String  _initgriddata() throws Exception{
mostCurrent._grid.Initialize();
mostCurrent._grid.pnl.Initialize(mostCurrent.activityBA,"pnlGrid");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._grid.pnl.getObject()),(int) (0),mostCurrent._btn.pnl.getHeight(),(int) (mostCurrent._screen.x),(int) ((mostCurrent._screen.y-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))-mostCurrent._btn.pnl.getHeight())));
// Event name "acsf" routes the surface's draw callback to _acsf_draw.
mostCurrent._grid.acsf.Initialize(mostCurrent.activityBA,"acsf",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._grid.pnl.AddView((android.view.View)(mostCurrent._grid.acsf.getObject()),(int) (0),(int) (0),mostCurrent._grid.pnl.getWidth(),mostCurrent._grid.pnl.getHeight());
mostCurrent._grid.x = (int) (6);
mostCurrent._grid.width = (float) ((double)(mostCurrent._grid.pnl.getWidth())/(double)mostCurrent._grid.x);
mostCurrent._grid.y = (int) ((double)(mostCurrent._grid.pnl.getHeight())/(double)mostCurrent._grid.width);
// Rows are capped at 20, the row length of the _cell array.
if (mostCurrent._grid.y>20) { 
mostCurrent._grid.y = (int) (20);};
mostCurrent._grid.bubbleIndex = (int) (0);
mostCurrent._grid.rainbow = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Claims the first inactive slot among 0 to 3 and gives it a square rectangle with sides of two
 * cell widths, starting half a cell above and left of the given point. Example: (360, 180) with
 * width 180 gives left 270, right 630, top 90 and bottom 450. When all four slots are busy,
 * nothing starts.
 */
public static String  _initnewfw(float _posx,float _posy) throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (3);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
//use the first free firework slot
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._fw[_i].active)) { 
mostCurrent._fw[_i].active = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._fw[_i].tRect.setLeft((int) (_posx-(mostCurrent._grid.width/(double)2)));
mostCurrent._fw[_i].tRect.setRight((int) (mostCurrent._fw[_i].tRect.getLeft()+mostCurrent._grid.width*2));
mostCurrent._fw[_i].tRect.setTop((int) (_posy-(mostCurrent._grid.width/(double)2)));
mostCurrent._fw[_i].tRect.setBottom((int) (mostCurrent._fw[_i].tRect.getTop()+mostCurrent._grid.width*2));
// Picks the firework bitmap index from Rnd(0, 4).
mostCurrent._fw[_i].index = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (4));
mostCurrent._fw[_i].frame = (int) (0);
if (true) break;
 };
 }
};
return "";
}
/**
 * Reads the layout size in pixels and centres a 320×50 dip ad view horizontally along the bottom
 * edge.
 */
public static String  _initscreen() throws Exception{
mostCurrent._screen.x = (float) (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width);
mostCurrent._screen.y = (float) (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Height);
mostCurrent._screen.scale = (float) ((mostCurrent._screen.x/(double)32));
mostCurrent._adview1.Initialize(mostCurrent.activityBA,"Ad","YOUR_AD_UNIT_ID");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adview1.getObject()),(int) (mostCurrent._screen.x/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160))),(int) (mostCurrent._screen.y-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
return "";
}
/**
 * All three pop players load the same sound and are bound to processBA.
 */
public static String  _initsounds() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (2);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
_mdppop[_i].Initialize2(processBA,"mdpPop");
_mdppop[_i].Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"GunShot01.wav");
 }
};
_mdpclick.Initialize2(processBA,"mdpClick");
_mdpclick.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Bleep.wav");
return "";
}
/**
 * Sets each cell's tag to a colour index, a random one per cell in rainbow mode and otherwise the
 * given index, then shows the whole-bubble bitmap and clears popped. _popbubble later reads the
 * tag, so the popped image keeps the cell's colour.
 */
public static String  _loadbubbles(int _bubbleindex) throws Exception{
int _i = 0;
int _j = 0;
mostCurrent._grid.bubbleIndex = _bubbleindex;
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._grid.y-1);
for (_j = (int) (0) ; (step2 > 0 && _j <= limit2) || (step2 < 0 && _j >= limit2); _j = ((int)(0 + _j + step2)) ) {
{
final int step3 = 1;
final int limit3 = mostCurrent._grid.x;
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
if (mostCurrent._grid.rainbow) { 
mostCurrent._cell[_i][_j].imv.setTag((Object)(anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (10))));
mostCurrent._cell[_i][_j].imv.setBitmap((android.graphics.Bitmap)(mostCurrent._bmpbubble[(int) (0)][(int) (BA.ObjectToNumber(mostCurrent._cell[_i][_j].imv.getTag()))].getObject()));
mostCurrent._cell[_i][_j].popped = (int) (0);
 }else {
mostCurrent._cell[_i][_j].imv.setTag((Object)(mostCurrent._grid.bubbleIndex));
mostCurrent._cell[_i][_j].imv.setBitmap((android.graphics.Bitmap)(mostCurrent._bmpbubble[(int) (0)][(int) (BA.ObjectToNumber(mostCurrent._cell[_i][_j].imv.getTag()))].getObject()));
mostCurrent._cell[_i][_j].popped = (int) (0);
 };
 }
};
 }
};
return "";
}
/**
 * Cycles the player index 0, 1, 2, 0, …
 */
public static String  _playpop() throws Exception{
_mdppop[_mdpindex].Play();
_mdpindex = (int) (_mdpindex+1);
if (_mdpindex==3) { 
_mdpindex = (int) (0);
 };
return "";
}
/**
 * Only a touch-down pops; moves and releases are ignored.
 */
public static String  _pnlgrid_touch(int _action,float _x,float _y) throws Exception{
switch (_action) {
case MotionEvent.ACTION_DOWN: {
_popbubble(_x,_y);
 break; }
}
;
return "";
}
/**
 * The row is y / width truncated. Even rows were laid out half a cell to the left, so half a cell
 * is added to x before dividing. Example: width 180 and a tap at (100, 50) give row 0, rowx 190
 * and column 1, the view spanning 90 to 270.
 */
public static String  _popbubble(float _x,float _y) throws Exception{
int _r = 0;
int _c = 0;
float _rowx = 0f;
_r = (int) (_y/(double)mostCurrent._grid.width);
if (_r%2==0) { 
_rowx = (float) ((_x+mostCurrent._grid.width/(double)2));
 }else {
_rowx = _x;
 };
_c = (int) (_rowx/(double)mostCurrent._grid.width);
// A cell that is already popped is ignored, so a second tap plays no sound and starts no firework.
// So is a tap in the strip below the last full row, which holds no cells.
if (_r<mostCurrent._grid.y && mostCurrent._cell[_c][_r].popped==0) { 
_playpop();
// Starts the firework from the cell's unshifted grid corner, column·width and row·width.
_initnewfw((float) (_c*mostCurrent._grid.width),(float) (_r*mostCurrent._grid.width));
mostCurrent._cell[_c][_r].popped = (int) (1);
// The tag keeps the colour, so row 1 of _bmpbubble supplies the matching popped image.
mostCurrent._cell[_c][_r].imv.setBitmap((android.graphics.Bitmap)(mostCurrent._bmpbubble[(int) (1)][(int) (BA.ObjectToNumber(mostCurrent._cell[_c][_r].imv.getTag()))].getObject()));
 };
return "";
}
/**
 * Allocates the three pop players and the click player, and resets the rotation index to 0.
 */
public static String  _process_globals() throws Exception{
_phonedata = new anywheresoftware.b4a.phone.Phone();
_mdppop = new anywheresoftware.b4a.objects.MediaPlayerWrapper[(int) (3)];
{
final int d0 = _mdppop.length;
for (int i0 = 0;i0 < d0;i0++) {
_mdppop[i0] = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
}
};
_mdpclick = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_mdpindex = (int) (0);
return "";
}
/**
 * Releases all three pop players and the click player; called before every exit.
 */
public static String  _releasesounds() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (2);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
_mdppop[_i].Release();
 }
};
_mdpclick.Release();
return "";
}
}
