/*
 * Robolectric tests that drive the main activity through real view events and lifecycle calls,
 * then check what it shows, which sounds play and whether the process is killed. launch builds a
 * fresh activity before each test. Touches go to the window's decor view, so they reach whichever
 * view handles that point, and buttons are clicked through their views in the strip panel. The
 * activity's static fields, such as the pop players and their index, are read directly, while a
 * player's state comes from its Robolectric shadow, reached through the wrapper by reflection.
 */
package rainbow.bubble.pop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Kept so tests can pause and resume the same activity.
	 */
	private ActivityController<main> controller;
	private main activity;

	@Before
	public void launch() {
		// Every data source gets a 100 ms duration and no preparation delay, so
		// MediaPlayerWrapper.Load has media info to prepare its sounds from.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
	}

	private Bitmap asset(String name) throws Exception {
		// Decodes an asset image so bitmaps on screen can be compared with it pixel for pixel
		// through Bitmap.sameAs.
		return BitmapFactory.decodeStream(activity.getAssets().open(name));
	}

	private void touch(float x, float y) {
		// Only an ACTION_DOWN is sent, with no matching up. The coordinates are window ones, which
		// line up with the layout's because the strip sits at top 0.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	// The centre of cell c in row r on the screen: the grid starts below the 30 px strip, even rows half a cell left.
	private void touchCell(int c, int r) {
		// For c = 2, r = 1 the point is (2.5w, 30 + 1.5w), the centre of a cell whose left edge is
		// at 2w. For an even row such as r = 2 it is (2w, 30 + 2.5w), because that row's cells
		// start at -w/2.
		float w = activity._grid.width;
		touch(c * w + (r % 2 == 1 ? w / 2 : 0), 30 + r * w + w / 2);
	}

	private static MediaPlayer player(MediaPlayerWrapper wrapper) throws Exception {
		// Reads the wrapper's private mp field by name, so renaming that field breaks every sound
		// check.
		Field f = MediaPlayerWrapper.class.getDeclaredField("mp");
		f.setAccessible(true);
		return (MediaPlayer) f.get(wrapper);
	}

	private static boolean released(MediaPlayerWrapper wrapper) throws Exception {
		// ShadowMediaPlayer reaches END once release() has been called.
		return shadowOf(player(wrapper)).getState() == ShadowMediaPlayer.State.END;
	}

	private View button(int i) {
		// Children follow the strip's order, 0 exit, 1 colour, 2 rainbow and 3 redo, as the images
		// checked in launchBuildsTheScreen show.
		return ((ViewGroup) activity._btn.pnl.getObject()).getChildAt(i);
	}

	// Checks that every bubble is whole and shows its tag's colour; returns the colours shown.
	private Set<Integer> assertAllWhole() throws Exception {
		Set<Integer> colours = new HashSet<Integer>();
		for (int j = 0; j < activity._grid.y; j++)
			for (int i = 0; i <= activity._grid.x; i++) {
				main._celltype cell = activity._cell[i][j];
				// The tag holds the colour index that also names the bubble-N.png asset, so the
				// image shown must match the tag.
				int colour = (Integer) cell.imv.getTag();
				assertEquals(0, cell.popped);
				assertTrue(shown((View) cell.imv.getObject()).sameAs(asset("bubble-" + colour + ".png")));
				colours.add(colour);
			}
		return colours;
	}

	private static Bitmap shown(View v) {
		// Buttons carry their image as a background, and image views carry it as their drawable;
		// either must be a BitmapDrawable for the cast to hold.
		return ((BitmapDrawable) (v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground())).getBitmap();
	}

	/**
	 * The layout in px is a 30 px strip of four 80 px buttons at the top, the grid panel from 30
	 * to 420, and the ad from 420 to 470 as the root's last child. The grid holds 7 rows of 7
	 * cells plus the drawing surface as its last child, so the surface sits above the bubbles.
	 */
	@Test
	public void launchBuildsTheScreen() throws Exception {
		ViewGroup root = activity.layout;
		ViewGroup strip = (ViewGroup) activity._btn.pnl.getObject();
		ViewGroup grid = (ViewGroup) activity._grid.pnl.getObject();
		View ad = (View) activity._adview1.getObject();
		assertEquals(0, strip.getTop());
		assertEquals(30, strip.getHeight());
		String[] images = {"btnExit.png", "btnColor.png", "rainbow-md.png", "btnRedo.png"};
		for (int i = 0; i < 4; i++) {
			assertEquals(80 * i, strip.getChildAt(i).getLeft());
			assertEquals(80, strip.getChildAt(i).getWidth());
			assertTrue(shown(strip.getChildAt(i)).sameAs(asset(images[i])));
		}
		assertEquals(30, grid.getTop());
		assertEquals(420, grid.getBottom());
		assertEquals(420, ad.getTop());
		assertEquals(470, ad.getBottom());
		assertSame(ad, root.getChildAt(root.getChildCount() - 1));
		assertEquals(7, activity._grid.y);
		assertEquals(1 + 7 * 7, grid.getChildCount());
		assertSame(activity._grid.acsf.getObject(), grid.getChildAt(grid.getChildCount() - 1));
		Bitmap bubble = asset("bubble-" + activity._grid.bubbleIndex + ".png");
		float w = activity._grid.width;
		for (int j = 0; j < 7; j++)
			for (int i = 0; i < 7; i++) {
				View cell = (View) activity._cell[i][j].imv.getObject();
				// Even rows start half a cell left. With a cell width of 40, cell 1 sits at 20 in
				// row 0 and at 40 in row 1.
				assertEquals((int) ((j % 2 == 1 ? 0 : -w / 2) + i * w), cell.getLeft());
				assertEquals((int) (j * w), cell.getTop());
				assertTrue(shown(cell).sameAs(bubble));
			}
		// Launch must have run through resume and logged this line.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("** Activity (main) Resume **")));
	}

	/**
	 * Three pops in row 1 take the three pop players in turn, starting from _mdpindex and wrapping
	 * modulo 3. They also take the firework slots _fw[0..2] in order. After three pops the index
	 * is back where it began.
	 */
	@Test
	public void touchPopsTheBubbleUnderItWithThePopPlayersInTurn() throws Exception {
		int first = main._mdpindex;
		for (int n = 0; n < 3; n++) {
			touchCell(2 + n, 1);
			main._celltype cell = activity._cell[2 + n][1];
			assertEquals(1, cell.popped);
			assertTrue(shown((View) cell.imv.getObject()).sameAs(asset("popped-" + activity._grid.bubbleIndex + ".png")));
			assertTrue(player(main._mdppop[(first + n) % 3]).isPlaying());
			assertTrue(activity._fw[n].active);
			// For cell 2 + n the touch is at (2.5 + n)w, so the firework's left edge sits one cell
			// width left of it. The 1 px tolerance covers int rounding.
			assertEquals((1.5 + n) * activity._grid.width, activity._fw[n].tRect.getLeft(), 1);
		}
		assertEquals(first, main._mdpindex);
	}

	/**
	 * A second touch on the same popped bubble, and a touch in the empty band below the last row,
	 * must not advance the player index or take a second firework slot.
	 */
	@Test
	public void touchOnAPoppedBubbleOrBelowTheLastRowDoesNothing() {
		touchCell(3, 2);
		int next = main._mdpindex;
		touchCell(3, 2);
		// The strip of the grid panel below the last full row holds no bubbles.
		touch(activity._grid.width, 30 + activity._grid.pnl.getHeight() - 1);
		// Confirms the touch point really lies below the last row, so the test hits the empty band
		// and not a bubble.
		assertTrue(activity._grid.y * activity._grid.width < activity._grid.pnl.getHeight() - 1);
		assertEquals(next, main._mdpindex);
		assertFalse(activity._fw[1].active);
	}

	/**
	 * At row 0's height, x = w/4 and x = 3w/4 fall in cells 0 and 1, because row 0's cell 1 spans
	 * w/2 to 3w/2. At row 1's height, x = 3w/4 is still inside cell 0, which spans 0 to w.
	 */
	@Test
	public void evenRowsAreOffsetByHalfACell() {
		float w = activity._grid.width;
		touch(w / 4, 30 + w / 2);
		touch(3 * w / 4, 30 + w / 2);
		touch(3 * w / 4, 30 + 3 * w / 2);
		assertEquals(1, activity._cell[0][0].popped);
		assertEquals(1, activity._cell[1][0].popped);
		assertEquals(1, activity._cell[0][1].popped);
		assertEquals(0, activity._cell[1][1].popped);
	}

	/**
	 * Each draw of the surface moves a live firework right and up by _fwoffset, draws its bitmap
	 * into tRect and invalidates the surface for the next frame.
	 */
	@Test
	public void drawingTheSurfaceAnimatesTheFireworkAndFreesItsSlot() {
		touchCell(1, 1);
		main._anmtype fw = activity._fw[0];
		Rect start = new Rect(fw.tRect.getObject());
		View surface = (View) activity._grid.acsf.getObject();
		List<Rect> drawn = new ArrayList<Rect>();
		// The 320 x 390 bitmap matches the grid panel's size. The override records each
		// destination rectangle instead of drawing it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 390, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				assertSame(activity._bmpfw[fw.index].getObject(), bitmap);
				drawn.add(new Rect(dst));
			}
		};
		surface.draw(canvas);
		assertEquals(1, fw.frame);
		assertEquals((int) (start.left + main._fwoffset), fw.tRect.getLeft());
		assertEquals((int) (start.bottom - main._fwoffset), fw.tRect.getBottom());
		assertEquals(Collections.singletonList(fw.tRect.getObject()), drawn);
		assertTrue(shadowOf(surface).wasInvalidated());
		for (int n = 2; n <= 5; n++)
			surface.draw(canvas);
		// Five draws in all give four rectangles, so the fifth draw ends the firework without
		// drawing it. That draw parks the rectangle at x = 320 with zero width.
		assertEquals(4, drawn.size());
		assertFalse(fw.active);
		assertEquals(320, fw.tRect.getLeft());
		assertEquals(320, fw.tRect.getRight());
		// A new pop reuses the freed slot 0, restarted at frame 0, instead of taking slot 1.
		touchCell(4, 4);
		assertTrue(fw.active);
		assertEquals(0, fw.frame);
		assertFalse(activity._fw[1].active);
	}

	/**
	 * After one pop, the colour button plays the click and leaves every bubble whole in the single
	 * colour now held in _grid.bubbleIndex.
	 */
	@Test
	public void colourButtonMakesEveryBubbleWholeInOneNewColour() throws Exception {
		touchCell(2, 2);
		button(1).performClick();
		assertTrue(player(main._mdpclick).isPlaying());
		assertEquals(Collections.singleton(activity._grid.bubbleIndex), assertAllWhole());
	}

	/**
	 * The rainbow button leaves every bubble whole, with at least two colours among them.
	 */
	@Test
	public void rainbowButtonGivesEachBubbleItsOwnColour() throws Exception {
		touchCell(2, 2);
		button(2).performClick();
		assertTrue(player(main._mdpclick).isPlaying());
		assertTrue(assertAllWhole().size() > 1);
	}

	/**
	 * Redo keeps the colour that was read before the pop.
	 */
	@Test
	public void redoButtonMakesEveryBubbleWholeInTheSameColour() throws Exception {
		int colour = activity._grid.bubbleIndex;
		touchCell(2, 2);
		button(3).performClick();
		assertTrue(player(main._mdpclick).isPlaying());
		assertEquals(Collections.singleton(colour), assertAllWhole());
	}

	/**
	 * The exit button releases each pop player and the click player, then kills the process.
	 */
	@Test
	public void exitButtonReleasesThePlayersAndExits() throws Exception {
		button(0).performClick();
		for (MediaPlayerWrapper p : main._mdppop)
			assertTrue(released(p));
		assertTrue(released(main._mdpclick));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * dispatchKeyEvent reports back as handled at once, but the players are released only when the
	 * main looper runs the posted work.
	 */
	@Test
	public void backKeyIsConsumedAtOnceAndHandledAfterThePost() throws Exception {
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(released(main._mdpclick));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(released(main._mdppop[0]));
		assertTrue(released(main._mdpclick));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Starting from 5, up gives 6 and down gives 5 again, and each press is reported as handled.
	 */
	@Test
	public void volumeKeysChangeTheMusicVolumeByOne() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * A down press at 0, or an up press at the stream's maximum, returns false and leaves the
	 * volume unchanged, so the key goes on to default handling.
	 */
	@Test
	public void volumeKeyAtItsBoundFallsThrough() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Pausing acts like exiting: it releases the players and kills the process.
	 */
	@Test
	public void pauseReleasesThePlayersAndExits() throws Exception {
		controller.pause();
		assertTrue(released(main._mdppop[2]));
		assertTrue(released(main._mdpclick));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void resumeRaisesResumeAndANewInstanceFinishesThePausedOne() throws Exception {
		MediaPlayerWrapper[] players = main._mdppop;
		controller.pause();
		ShadowLog.clear();
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("** Activity (main) Resume **")));
		controller.pause();
		Robolectric.buildActivity(main.class).setup();
		assertTrue(activity.isFinishing());
		assertSame(players, main._mdppop);
		assertFalse(released(main._mdppop[0]));
	}

	/**
	 * With no items, onCreateOptionsMenu returns false and the menu is not shown. An item added
	 * with event name btnRedo appears under its title, and clicking it makes the popped cell whole
	 * again. The focus change must go through, and key-up for volume up is left unhandled.
	 */
	@Test
	public void menuItemsAppearAndTheirClickRaisesTheirSub() throws Exception {
		assertFalse(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		touchCell(2, 2);
		activity.addMenuItem(new B4AMenuItem("Again", null, "btnRedo", false));
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Again", menu.getItem(0).getTitle());
		((RoboMenuItem) menu.getItem(0)).click();
		assertEquals(0, activity._cell[2][2].popped);
		activity.onWindowFocusChanged(true);
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
