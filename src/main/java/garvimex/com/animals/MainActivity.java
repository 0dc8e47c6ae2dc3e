/*
 * Shows the cards of the first parsed group as swipeable pages, plays each card's sound, and
 * recolors the screen as pages change. onCreate parses the raw cards file, sizes a bitmap cache,
 * picks the current group through init, and then wires the pager, whose adapter and page listener
 * read cards through getCard. Images go through loadBitmap, which serves cached bitmaps or decodes
 * them on a background ImageProcessor task that fills the cache. A single MediaPlayer is reused
 * across cards: playSound resets it to the current card's audio, onStop releases it, and onResume
 * rebuilds it; the mute flag survives recreation through the saved state.
 */
package garvimex.com.animals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class MainActivity extends FragmentActivity {

	private LruCache<String, Bitmap> mMemoryCache;

	/**
	 * Pairs of background and control colors. setBG picks a pair by position modulo 5, so position
	 * 7 uses the third pair.
	 */
	public static final String[][] COLOR_GROUP = new String[][] { { "#7B1FA2", "#C2185B" }, { "#00796B", "#AFB42B" },
			{ "#0097A7", "#D32F2F" }, { "#FF9100", "#5D4037" }, { "#E64A19" , "#689F38"} };

	/**
	 * Index that prev and next step from; onPageSelected keeps it in line with swipes.
	 */
	int currentPos = 0;

	private List<FlashCardGroup> groups;

	private FlashCardGroup curGroup;

	private MediaPlayer mediaPlayer;

	/**
	 * Playback offset in milliseconds saved by pause, so play can resume from it; 0 means start
	 * from the beginning.
	 */
	private int lastPosition;

	private ViewPager pager;

	private PagerAdapter adapter;
	
	private boolean mute = false;
	
	private int selectedIndex;
	
	private AdView mAdView;

	/**
	 * Time in milliseconds of the last accepted random click; random ignores clicks within 1000 ms
	 * of it.
	 */
	long lastRandomClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		try {

			// If parsing fails, groups stays null, init only logs, and curGroup stays null, so
			// getCardsCount reports 0 pages.
			this.groups = CardsParser.parse(getResources().openRawResource(R.raw.cards));

		} catch (Exception e) {
			Log.e(MainActivity.class.getSimpleName(),"Cannot able to parse the cards.json file",e);
		}

		// Memory Available for the Application
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		Log.i(MainActivity.class.getSimpleName(), "Available Ram Memory = " + maxMemory + " Bytes");

		// Cache budget is one eighth of the heap limit, in KiB; for example, a 256 MiB limit gives
		// 262144 KiB and a 32768 KiB cache.
		final int cacheSize = maxMemory / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {

				// Entry sizes are counted in KiB to match the unit of cacheSize, so a bitmap of
				// 640000 bytes counts as 625.
				return bitmap.getByteCount() / 1024;
			}

		};


		// init must run before the adapter is set, because the adapter's getCount and getItem read
		// curGroup.
		init();

		pager = (ViewPager) findViewById(R.id.pager);

		adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		pager.setPageTransformer(true, new ZoomOutPageTransformer());

		// The mute flag is restored before playSound, so a muted activity stays silent when it is
		// recreated.
		this.mute = savedInstanceState != null && savedInstanceState.getBoolean("MUTE");

		// playSound reads pager.getCurrentItem, so it has to run after the adapter is attached.
		playSound();

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// selectedIndex drives the color choice in setBG, and currentPos makes prev and
				// next continue from the swiped page.
				selectedIndex = position;

				currentPos = position;

				setAudioAndBG();

				// Looks up the first view with this id anywhere in the activity. It loads only
				// when that view has no drawable yet, and loadBitmap sets a placeholder at once,
				// so later selections skip the load.
				ImageView image = (ImageView) findViewById(R.id.image);

				Context context = image.getContext();

				final int resId = context.getResources().getIdentifier(getCard(position).getImage(), "drawable",
						context.getPackageName());

				if (image.getDrawable() == null) {

					loadBitmap(resId, image);
				}



			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});




		mAdView = (AdView) findViewById(R.id.ad_view);
		// Emulators are marked as test devices for the ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        // All emulators
				.build();
		mAdView.loadAd(adRequest);


	}

	/**
	 * Stores only non-null bitmaps under keys not yet present, so an existing entry is kept rather
	 * than replaced.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {

		if (getBitmapFromCache(key) == null && bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * The key is the resource id as text, the same key ImageProcessor writes under. A hit sets the
	 * bitmap at once; a miss shows the placeholder and decodes in the background.
	 */
	public void loadBitmap(int resId, ImageView imageView) {

		final String imageKey = String.valueOf(resId);

		final Bitmap bitmap = getBitmapFromCache(imageKey);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {

			imageView.setImageResource(R.drawable.image_placeholder);

			ImageProcessor task = new ImageProcessor(imageView);

			task.execute(resId);

		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The flag is written before super so it is in the bundle handed on; onCreate and
		// onRestoreInstanceState both read MUTE.
		savedInstanceState.putBoolean("MUTE",this.mute);
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		this.mute = savedInstanceState.getBoolean("MUTE");

		// Keeps the button icon in line with the restored flag.
		changeMuteIcon();

	}

	public void changeMuteIcon(){

		ImageButton btn = (ImageButton) findViewById(R.id.mute);

		if(mute){
			btn.setImageResource(R.drawable.mute);
		}else{
			btn.setImageResource(R.drawable.ic_action_av_volume_up);
		}
	}

	public void mute(View view){
		// Toggling mute does not stop audio already playing; it only blocks later starts in play
		// and playSound.
		this.mute = !this.mute;
		changeMuteIcon();
	}

	public void init() {

		if (groups == null) {
			Log.e(MainActivity.class.getSimpleName(), "No groups.");
		} else {
			// Only the first group is ever shown; an empty list would make get(0) throw.
			curGroup = groups.get(0);
		}

	}

	public int getCardsCount() {
		return curGroup != null ? curGroup.getCards().size() : 0;
	}

	private void setBG() {

		// For example, selectedIndex 12 with five pairs gives index 2: a "#0097A7" background and
		// "#D32F2F" controls.
		int idx = this.selectedIndex % COLOR_GROUP.length;

		String colorGroup[] = COLOR_GROUP[idx];

		String bgColor = colorGroup[0];

		String controlsColor = colorGroup[1];

		ViewGroup v = (ViewGroup) findViewById(R.id.container);

		v.setBackgroundColor(Color.parseColor(bgColor));

		// Each button background is cast to GradientDrawable so it can be recolored, which means
		// these views need backgrounds of that type.
		ImageButton prevBtn = (ImageButton) findViewById(R.id.prevBtn);

		ImageButton nextBtn = (ImageButton) findViewById(R.id.nextBtn);

		ImageButton soundBtn = (ImageButton) findViewById(R.id.soundBtn);

		ImageButton rand = (ImageButton) findViewById(R.id.random);
		ImageButton mute = (ImageButton) findViewById(R.id.mute);

		((GradientDrawable) prevBtn.getBackground()).setColor(Color.parseColor(controlsColor));

		((GradientDrawable) nextBtn.getBackground()).setColor(Color.parseColor(controlsColor));

		((GradientDrawable) soundBtn.getBackground()).setColor(Color.parseColor(controlsColor));

		((GradientDrawable) rand.getBackground()).setColor(Color.parseColor(controlsColor));

		((GradientDrawable) mute.getBackground()).setColor(Color.parseColor(controlsColor));

	}

	public void setAudioAndBG() {

		setBG();

		playSound();

	}

	@Override
	public void onBackPressed() {

		if (pager.getCurrentItem() == 0) {
			// If the user is currently looking at the first step, allow the
			// system to handle the
			// Back button. This calls finish() on this activity and pops the
			// back stack.
			super.onBackPressed();
		} else {
			// Otherwise, select the previous step.
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		}
	}

	public FlashCard getCard(int position) {
		// Returns null when there is no group; a position outside the card list makes the list's
		// get throw.
		return curGroup != null ? curGroup.getCard(position) : null;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Releasing the player and nulling it lets initializeMediaPlayer build a fresh one in
		// onResume.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initializeMediaPlayer();
	}

	public void play(View view) {

		// When muted, nothing happens at all, including the pause toggle.
		if (!mute) {
			// The tag holds the button state: "pause" means audio is playing and the button shows
			// the pause icon. setCard passes null, so it always takes the start branch.
			if (view != null && "pause".equals(view.getTag())) {
				pause();
			} else {
				fadeBtn(R.id.nextBtn);
				if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
					final ImageButton button = (ImageButton) findViewById(R.id.soundBtn);
					button.setImageResource(android.R.drawable.ic_media_pause);
					button.setTag("pause");
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							button.setImageResource(R.drawable.ic_play);
							button.setTag("play");
						}
					});

					// Resumes from where pause stopped, then clears the offset so the next start
					// begins at zero.
					if (lastPosition > 0) {
						mediaPlayer.seekTo(lastPosition);
					}

					mediaPlayer.start();

					lastPosition = 0;
				}

			}

		}

	}

	public void pause() {
		final ImageButton button = (ImageButton) findViewById(R.id.soundBtn);
		button.setImageResource(R.drawable.ic_play);
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			// Saves the offset that play seeks back to.
			lastPosition = mediaPlayer.getCurrentPosition();
		}

		button.setTag("play");
	}

	public void initializeMediaPlayer() {

		// Builds a player for the current page only when none exists, so a player that playSound
		// has already set up is kept.
		FlashCard card = getCard(pager.getCurrentItem());
		int resID = getResources().getIdentifier(card.getAudio(), "raw", getPackageName());

		// Initialize audio
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(getApplicationContext(), resID);
		}
	}

	public void playSound() {

		FlashCard card = getCard(pager.getCurrentItem());
		int resID = getResources().getIdentifier(card.getAudio(), "raw", getPackageName());

		// Initialize audio
		if (mediaPlayer == null) {

			mediaPlayer = MediaPlayer.create(getApplicationContext(), resID);

		} else {

			Log.i(MainActivity.class.getSimpleName(), "Resource ID = " + resID);

			getResources().openRawResourceFd(resID);

			try {
				// reset returns the player to idle so a new data source can be set; prepare is
				// synchronous and blocks until the audio is ready.
				mediaPlayer.reset();
				// The source is a resource URI built from the audio name, not the resID looked up
				// above.
				mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/raw/"+ card.getAudio()));
				mediaPlayer.prepare();
			} catch (IOException e) {

				Log.e(MainActivity.class.getSimpleName(),"Cannot able to set the audio path for " + card , e);

			}

		}

		// Starts only when the player is idle and not muted; the completion listener switches the
		// button back to play.
		if (!mediaPlayer.isPlaying() && !mute) {
			final ImageButton button = (ImageButton) findViewById(R.id.soundBtn);
			button.setImageResource(android.R.drawable.ic_media_pause);
			button.setTag("pause");
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					button.setImageResource(R.drawable.ic_play);
					button.setTag("play");
				}
			});
			mediaPlayer.start();

		}
	}

	/**
	 * When the page actually changes, onPageSelected prepares and starts the new card's audio, and
	 * play(null) then starts the player only if it is not already playing.
	 */
	public void setCard(int cardPos) {

		pager.setCurrentItem(cardPos);

		play(null);
	}

	public void fadeBtn(int id) {
		ImageButton btn = (ImageButton) findViewById(id);
		btn.animate().alpha(.5f).setDuration(300).start();
		btn.animate().alpha(1f).setDuration(300).start();
	}

	public void prev(View view) {

		fadeBtn(R.id.prevBtn);

		// Wraps backwards: from 0 it moves to count-1, so with 10 cards it goes to 9.
		currentPos = currentPos - 1;

		if (currentPos < 0) {
			currentPos = getCardsCount() - 1;
		}

		setCard(currentPos);

	}

	public void random(View view) {

		// Rejects clicks within one second of the last accepted one and shows a toast instead. The
		// timestamp is not updated on a rejection, so with an accepted click at 0 ms, a click at
		// 800 ms is refused but a click at 1001 ms passes.
		if(lastRandomClicked+1000>=System.currentTimeMillis()){
			Toast.makeText(getApplicationContext(),"Random picking in progress. Wait and click.",Toast.LENGTH_SHORT).show();
			Log.i(MainActivity.class.getSimpleName(),"Continously Clicking Random Button.");
			return;
		}else{
			lastRandomClicked = System.currentTimeMillis();
		}


		// nextInt throws for a limit of 0, so at least one card is needed, and the pick may be the
		// current page. currentPos is updated only through onPageSelected when the page changes.
		int random = QuizUtil.getRandomNumber(getCardsCount());

		pager.setCurrentItem(random, true);

	}

	public void next(View view) {

		fadeBtn(R.id.nextBtn);

		currentPos = currentPos + 1;

		// Wraps forward from the last card back to the first.
		if (currentPos >= getCardsCount()) {
			currentPos = 0;
		}

		setCard(currentPos);
	}

	/**
	 * Pages are built on demand from getCard, one fragment for each card of curGroup.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ScreenSlidePageFragement.create(getCard(position));
		}

		@Override
		public int getCount() {
			return getCardsCount();
		}
	}

	/**
	 * Decodes the image off the main thread and delivers it on the main thread; the weak reference
	 * lets the ImageView be collected if its page goes away first.
	 */
	class ImageProcessor extends AsyncTask<Integer, Void, Bitmap> {

		private final WeakReference<ImageView> imageView;

		public ImageProcessor(ImageView imageView) {

			this.imageView = new WeakReference<ImageView>(imageView);

		}

		@Override
		protected Bitmap doInBackground(Integer... params) {

			final int resID = params[0];

			// Decodes a scaled bitmap using a 400 by 400 target size.
			final Bitmap bitmap = ImageUtil.decodeSampledBitmapFromResource(getResources(), resID, 400, 400);

			// Cached under the same key that loadBitmap looks up, so later requests for this
			// resource skip decoding.
			addBitmapToMemoryCache(String.valueOf(resID), bitmap);

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			// A null bitmap leaves the placeholder in place.
			if (imageView != null && bitmap != null) {

				final ImageView image = imageView.get();

				if (image != null) {
					image.setImageBitmap(bitmap);
				}

			}

		}
	}







}
