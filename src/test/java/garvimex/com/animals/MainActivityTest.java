/*
 * Drives MainActivity under Robolectric, checking paging, colours, wrap-around navigation, random
 * picking, sound playback, muting, back handling and bitmap caching. The setup captures each
 * MediaPlayer the activity creates, gives every media source a 1000 ms length, and queues
 * AsyncTask work instead of running it, so tests decide when images decode. Each UI action is
 * followed by idling the main looper, so posted work and listeners run before the assertions.
 */
package garvimex.com.animals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MediaPlayer player;

	private final List<Runnable> background = new ArrayList<>();

	private ActivityController<MainActivity> controller;

	private MainActivity activity;

	private ViewPager pager;

	@Before
	public void start() {
		// Every data source reports a 1000 ms duration with no preparation delay, so a clip can
		// finish within idleFor.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// player always holds the most recently created MediaPlayer, so after a lifecycle restart
		// it points to the new one.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		// AsyncTask jobs are only collected here; picturesAreDecodedScaledDownAndCached runs them
		// by hand, so the placeholder can be seen first.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
		// Runs work posted during setup before any test asserts.
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void assertPlaying(String audio) {
		// Sounds chosen by name are expected to load as android.resource URIs under the raw
		// folder.
		assertEquals(DataSource.toDataSource(activity, Uri.parse("android.resource://garvimex.com.animals/raw/" + audio)),
				shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	private View page(String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Matches pages by their title text, because a ViewPager child's index need not equal
			// its adapter position.
			if (title.equals(((TextView) page.findViewById(R.id.flashcard_title)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("no page " + title);
	}

	private int icon(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsFirstCardAndPlaysItsSound() {
		assertEquals(0, pager.getCurrentItem());
		assertTrue(pager.getHeight() > 0);
		assertEquals("Cat", ((TextView) activity.findViewById(R.id.flashcard_title)).getText().toString());
		assertEquals(R.raw.cat, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		assertEquals("pause", activity.findViewById(R.id.soundBtn).getTag());
	}

	@Test
	public void swipeSetsColoursByIndexAndPlaysTheCard() {
		pager.setCurrentItem(5);
		idle();
		// Colours depend on the page index; these are the values expected for index 5.
		assertEquals(Color.parseColor("#7B1FA2"), ((ColorDrawable) activity.findViewById(R.id.container).getBackground()).getColor());
		for (int id : new int[] { R.id.prevBtn, R.id.nextBtn, R.id.soundBtn, R.id.random, R.id.mute }) {
			GradientDrawable bg = (GradientDrawable) activity.findViewById(id).getBackground();
			assertEquals(Color.parseColor("#C2185B"), bg.getColor().getDefaultColor());
		}
		assertPlaying("horse");
	}

	@Test
	public void nextAndPrevWrapAround() {
		click(R.id.nextBtn);
		assertEquals(1, pager.getCurrentItem());
		assertPlaying("dog");
		click(R.id.prevBtn);
		// Two backs from index 1 pass 0 and wrap to the last page, 5.
		click(R.id.prevBtn);
		assertEquals(5, pager.getCurrentItem());
		assertPlaying("horse");
		// Next from the last page wraps to 0.
		click(R.id.nextBtn);
		assertEquals(0, pager.getCurrentItem());
		assertPlaying("cat");
	}

	@Test
	public void pagesZoomOutWhileTheyMove() {
		assertTrue(pager.getWidth() > 0);
		pager.beginFakeDrag();
		// Dragging half a page leaves every visible page off-centre, so each should be scaled and
		// faded below 1.
		pager.fakeDragBy(-pager.getWidth() / 2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			assertTrue(pager.getChildAt(i).getScaleX() < 1);
			assertTrue(pager.getChildAt(i).getAlpha() < 1);
		}
	}

	@Test
	public void randomPicksACardAndThrottlesASecondClick() throws InterruptedException {
		click(R.id.random);
		assertNull(ShadowToast.getLatestToast());
		int picked = pager.getCurrentItem();
		// A second click right away should be refused with a toast and leave the page unchanged.
		click(R.id.random);
		assertEquals("Random picking in progress. Wait and click.", ShadowToast.getTextOfLatestToast());
		assertEquals(picked, pager.getCurrentItem());
		// Waiting just over a second lets the third click through, so the toast count stays at
		// one.
		Thread.sleep(1001);
		click(R.id.random);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void soundButtonPausesResumesAndEnds() {
		// Plays for 400 ms, so the paused position can be compared after resuming.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		click(R.id.soundBtn);
		int position = player.getCurrentPosition();
		assertTrue(position >= 400);
		assertFalse(player.isPlaying());
		assertEquals("play", activity.findViewById(R.id.soundBtn).getTag());
		assertEquals(R.drawable.ic_play, icon(R.id.soundBtn));
		activity.findViewById(R.id.soundBtn).performClick();
		assertTrue(player.isPlaying());
		assertEquals(position, player.getCurrentPosition());
		assertEquals(android.R.drawable.ic_media_pause, icon(R.id.soundBtn));
		// A further 1000 ms outlasts the 1000 ms clip, so playback completes and the button
		// returns to play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(player.isPlaying());
		assertEquals("play", activity.findViewById(R.id.soundBtn).getTag());
		assertEquals(R.drawable.ic_play, icon(R.id.soundBtn));
		MediaPlayer stopped = player;
		// Cycling the lifecycle should release the old player to END, and a later click should
		// create and play a new one.
		controller.pause().stop().restart().start().resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		click(R.id.soundBtn);
		assertTrue(player != stopped && player.isPlaying());
	}

	@Test
	public void mutedSoundButtonDoesNothing() {
		click(R.id.soundBtn);
		click(R.id.mute);
		click(R.id.soundBtn);
		assertFalse(player.isPlaying());
		assertEquals("play", activity.findViewById(R.id.soundBtn).getTag());
	}

	@Test
	public void muteTogglesItsIconAndSurvivesRecreation() {
		click(R.id.mute);
		assertEquals(R.drawable.mute, icon(R.id.mute));
		// Mute is expected to survive recreation, and no sound should play while it is on.
		activity = controller.recreate().get();
		idle();
		assertEquals(R.drawable.mute, icon(R.id.mute));
		assertFalse(player.isPlaying());
		click(R.id.mute);
		assertEquals(R.drawable.ic_action_av_volume_up, icon(R.id.mute));
	}

	@Test
	public void backGoesOneCardBackThenCloses() {
		pager.setCurrentItem(2);
		idle();
		// Back from index 2 only steps one card back; from index 0 it finishes the activity.
		activity.onBackPressed();
		assertEquals(1, pager.getCurrentItem());
		assertFalse(activity.isFinishing());
		pager.setCurrentItem(0);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void picturesAreDecodedScaledDownAndCached() {
		ImageView image = (ImageView) page("Cat").findViewById(R.id.image);
		assertEquals(R.drawable.image_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Runs the queued decode jobs, which replace the placeholder with the decoded bitmap.
		background.forEach(Runnable::run);
		idle();
		Bitmap cat = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Expects the subsampled width, not the drawable's full size.
		assertEquals(500, cat.getWidth());
		assertSame(cat, activity.getBitmapFromCache(String.valueOf(R.drawable.cat)));
		// Moving three pages away and back can rebuild the Cat page without further decode jobs
		// running, so the same bitmap instance shows it came from the cache.
		pager.setCurrentItem(3);
		idle();
		pager.setCurrentItem(0);
		idle();
		image = (ImageView) page("Cat").findViewById(R.id.image);
		assertSame(cat, ((BitmapDrawable) image.getDrawable()).getBitmap());
	}
}
