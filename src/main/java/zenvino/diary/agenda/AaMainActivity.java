/*
 * Runs the diary's home screen: a full-screen layout with a wallpaper, three greeting lines,
 * buttons that open links, settings, lock setup and the memo list, and two native ad slots.
 * onCreate loads every setting through onSharedPreferenceChanged before it builds the view, so the
 * greeting lines, sound flags and wallpaper bitmap are ready when the layout is bound. One
 * MediaPlayer lives in a static field and is shared with the settings screen and the phone-call
 * listener. In this file, each place that stops it also releases it, nulls it and clears
 * isSoundPlaying. The inner SoundPlayer picks the bundled track or a user-chosen audio URI and
 * handles repeats when a track completes.
 */
package zenvino.diary.agenda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.enya.dialog.OptionSelection;
import com.enya.dialog.PassOptionDialog;
import com.enya.lock.NumberPassSetActivity;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class AaMainActivity extends Activity implements OnSharedPreferenceChangeListener,
		OptionSelection.OnOptionSelectedListener {

	// ads
	private ImageView adImageA;
	private ImageView adImageB;

	// unit
	private SharedPreferences prefs;

	private SettingsStore settingsStore;

	private Toaster messageNotifier;

	/**
	 * Receives the three greeting lines from fillTextLines.
	 */
	private PushTextView pushTextView;

	/**
	 * Filled from preferences, with built-in defaults, in onSharedPreferenceChanged; they reach
	 * the screen only in onResume, when needsRefresh is set.
	 */
	private String firstLine;
	private String secondLine;
	private String thirdLine;

	private ImageView gplusButton;
	private ImageView storeButton;
	private ImageView settingsButton;
	private ImageView passButton;
	private ImageView readButton;
	private ImageView powerButton;

	private GestureDetector detector;
	/**
	 * Private copy of the wallpaper inside the app's own directory; the static flags below record
	 * whether it already holds an image and whether a new crop still has to be copied into it.
	 */
	static public File backgroundFile = null;
	private Bitmap backgroundBitmap = null;
	static public Uri backgroundUri = null;
	static public Boolean hasBackground = false;
	static public Boolean backgroundPending = false;
	/**
	 * Shared with AaUnitPreference, which stops and frees it when settings open; null whenever
	 * nothing is loaded.
	 */
	static public MediaPlayer mediaPlayer = null;

	public SoundPlayer soundPlayer = null;
	public boolean repeatEnabled = false;
	public boolean soundEnabled = true;

	/**
	 * Guards play() against creating a second player while one is running.
	 */
	static public boolean isSoundPlaying = false;
	/**
	 * Set by every preference change and cleared after onResume has redrawn the text.
	 */
	private boolean needsRefresh = false;

	// ads
	private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
	/**
	 * First and second ads from the last load; they stay null until onReceiveAd, and the click
	 * helpers skip a null ad.
	 */
	private NativeAdDetails adA = null;
	private NativeAdDetails adB = null;

	private PhoneStateListener callStateListener;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The settings store and soundPlayer must exist before the manual
		// onSharedPreferenceChanged call below, because it writes to both.
		settingsStore = new SettingsStore(this);

		File path = this.getDir("noteBG", Context.MODE_PRIVATE);

		backgroundFile = new File(path, "note.jpg");
		try {
			// createNewFile returns false when the file already exists, so hasBackground means a
			// wallpaper was saved on an earlier run; on a first run an empty file is created and
			// the flag is false. An I/O error aborts startup.
			hasBackground = !backgroundFile.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException("error", e);
		}
		backgroundUri = Uri.fromFile(backgroundFile);

		this.soundPlayer = new SoundPlayer(getApplicationContext());
		this.messageNotifier = new Toaster(this);

		// retrieve preferences and set up listener
		this.prefs = getSharedPreferences("UnitPreference",
				Context.MODE_PRIVATE);
		this.prefs.registerOnSharedPreferenceChangeListener(this);

		// A null key loads all settings at once. With "setting" normally false, this takes the
		// ordinary branch: sound flags, greeting lines, sound style, and decoding any saved
		// wallpaper into backgroundBitmap.
		onSharedPreferenceChanged(prefs, null);

		// ensure the titlebar is hidden to maximize screen area
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// inflate the master layout
		RelativeLayout vg = new RelativeLayout(this);

		vg.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View main = inflater.inflate(R.layout.aa_activity_main, null);
		vg.addView(main);
		setContentView(vg);

		// set wallpaper
		applyBackground();

		// findViewById needs the inflated layout, so binding has to follow setContentView.
		bindViews();

		// Fed from onTouchEvent; only the double-tap listener acts on gestures.
		detector = new GestureDetector(getApplicationContext(),
				gestureListener);
		detector.setOnDoubleTapListener(gestureDoubleTapListener);

		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// When a call rings or is answered, the shared player is stopped and freed so the sound
		// does not play over the call; returning to idle does not restart it.
		callStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
						isSoundPlaying = false;
					}
				}
			}
		};
		// Removed again with LISTEN_NONE in onDestroy.
		manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Start-up sound, which still respects soundEnabled and isSoundPlaying.
		soundPlayer.play();

		// render advertising
		StartAppSDK.init(this, "", "", false);
		// Requests two ads with their images downloaded automatically, one for each ad image view;
		// this local prefs hides the field of the same name for the rest of the method.
		NativeAdPreferences prefs = new NativeAdPreferences()
				.setAdsNumber(2).setAutoBitmapDownload(true)
				.setPrimaryImageSize(1);
		nativeAd.loadAd(prefs, adEventListener);
	}

	private void applyBackground() {

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_main_bg);
		// Before setContentView there is no layout; onCreate applies the wallpaper after it.
		if (rl == null)
			return;

		// Uses the decoded custom wallpaper when refreshBackground produced one, otherwise the
		// bundled portrait image.
		Bitmap toApply = null;
		if (backgroundBitmap != null)
			toApply = backgroundBitmap;
		else
			toApply = BitmapFactory.decodeResource(getResources(),
					R.drawable.aa_logo_bg_port);

		rl.setBackground(new BitmapDrawable(getResources(), toApply));
	}

	public void bindViews() {
		this.gplusButton = (ImageView) findViewById(R.id.btn_gplus);
		this.storeButton = (ImageView) findViewById(R.id.btn_store);
		this.settingsButton = (ImageView) findViewById(R.id.btn_set);
		this.passButton = (ImageView) findViewById(R.id.btn_pass);
		this.readButton = (ImageView) findViewById(R.id.btn_read);
		this.powerButton = (ImageView) findViewById(R.id.btn_power);

		this.adImageA = (ImageView) findViewById(R.id.st_main_ad_a);
		this.adImageB = (ImageView) findViewById(R.id.st_main_ad_b);

		// Every bound image view shares one listener, which tells the buttons apart by identity.
		this.gplusButton.setOnClickListener(clickListener);
		this.storeButton.setOnClickListener(clickListener);
		this.settingsButton.setOnClickListener(clickListener);
		this.passButton.setOnClickListener(clickListener);
		this.readButton.setOnClickListener(clickListener);
		this.powerButton.setOnClickListener(clickListener);
		this.adImageA.setOnClickListener(clickListener);
		this.adImageB.setOnClickListener(clickListener);

		// No lines are set here; the first onResume fills them, because the load in onCreate set
		// needsRefresh.
		pushTextView = (PushTextView) findViewById(R.id.push_text_view);

	}

	private void fillTextLines() {

		// Lines are shown in first, second, third order.
		ArrayList<String> list = new ArrayList<String>();
		list.add(firstLine);
		list.add(secondLine);
		list.add(thirdLine);
		pushTextView.setTextList(list);
	}

	/**
	 * Does nothing until an ad has arrived.
	 */
	private void sendAdAClick() {
		if (adA != null)
			adA.sendClick(this);
	}

	private void sendAdBClick() {
		if (adB != null)
			adB.sendClick(this);
	}

	private AdEventListener adEventListener = new AdEventListener() {
		@Override
		public void onReceiveAd(Ad ad) {

			// If only one ad comes back, only adA is set; adB and its image view keep their
			// previous state, which is empty on the first load.
			ArrayList<NativeAdDetails> nativeAds = nativeAd
					.getNativeAds();
			if (nativeAds.size() > 0) {
				adA = nativeAds.get(0);
			}
			if (nativeAds.size() > 1) {
				adB = nativeAds.get(1);
			}

			// Impressions are reported before the images are shown.
			if (adA != null)
				adA.sendImpression(AaMainActivity.this);
			if (adB != null)
				adB.sendImpression(AaMainActivity.this);

			if (adA != null)
				adImageA.setImageBitmap(adA.getImageBitmap());
			if (adB != null)
				adImageB.setImageBitmap(adB.getImageBitmap());
		}

		// Failures are ignored; the ad slots stay empty.
		@Override
		public void onFailedToReceiveAd(Ad ad) {
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		// Rocks the view between 8 and -8 degrees about its centre. It runs 40 ms per pass, and 3
		// repeats in reverse give 4 passes, about 160 ms.
		private RotateAnimation shaker = new RotateAnimation(8, -8,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		{
			shaker.setDuration(40);
			shaker.setRepeatCount(3);
			shaker.setRepeatMode(Animation.REVERSE);
		}

		@Override
		public void onClick(View view) {

			// Every click wobbles its view, the ad images included.
			view.startAnimation(shaker);

			if (view == gplusButton) {
				String url = getString(R.string.googleplus_url);
				openLink(url);

			} else if (view == storeButton) {
				String url = getString(R.string.market_link_url);
				openLink(url);

			} else if (view == settingsButton) {
				// Returning from settings triggers onResume, which shows any changed greeting
				// lines.
				Intent intent = new Intent(AaMainActivity.this,
						AaUnitPreference.class);
				startActivity(intent);
			} else if (view == passButton) {
				showOptionsDialog();

			} else if (view == adImageA) {
				sendAdAClick();

			} else if (view == adImageB) {
				sendAdBClick();
			} else if (view == readButton) {

				Intent readIntent = new Intent(AaMainActivity.this, MemoListActivityNew.class);
				startActivity(readIntent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else if (view == powerButton) {
				// Goes through onBackPressed, so the power button ends the process.
				onBackPressed();
			}

		}
	};
	
	
	

	/**
	 * 表示密码设置选项框
	 */
	private void showOptionsDialog() {

		// This activity is the listener, so the chosen index arrives in onOptionSelected.
		PassOptionDialog dialog = new PassOptionDialog(this);
		dialog.setOnOptionSelectedListener(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onOptionSelected(int selectedIndex) {

		// Index 1 opens pattern setup, 2 clears all stored passwords and the lock type, 4 opens
		// number setup and 5 digital setup; any other index, such as 3, does nothing.
		switch (selectedIndex) {
		case 1:

			Intent patternIntent = new Intent(this, PatternSetActivity.class);
			startActivity(patternIntent);
			overridePendingTransition(R.anim.push_below_in,
					R.anim.push_below_out);
			break;

		case 2:
			// cancel password
			settingsStore.setPatternPassword(null);
			settingsStore.setPinPassword(null);
			settingsStore.setDigitalPassword(null);
			settingsStore.setLockerType(null);
			messageNotifier.showToast(getString(R.string.pass_cancel));
			break;
		case 4:
			Intent numberIntent = new Intent(this, NumberPassSetActivity.class);
			startActivity(numberIntent);
			overridePendingTransition(R.anim.push_below_in,
					R.anim.push_below_out);
			break;
		case 5:
			Intent digitalIntent = new Intent(this, DigitalSetActivity.class);
			startActivity(digitalIntent);
			overridePendingTransition(R.anim.push_below_in,
					R.anim.push_below_out);
			break;

		default:

			break;

		}

	}

	@Override
	public void onBackPressed() {
		// Ends the app by killing its own process rather than finishing the activity, so
		// onDestroy's cleanup does not run and the player and call listener end with the process.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	private void openLink(String url) {
		// The URL comes from string resources; ACTION_VIEW lets the system choose the app that
		// opens it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		startActivity(browserIntent);
	}

	/**
	 * Refreshes the greeting lines after the preferences have changed.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Preference changes made while the settings screen was on top are applied once, on
		// return.
		if (needsRefresh) {
			fillTextLines();
			needsRefresh = false;
		}

	}

	@Override
	protected void onDestroy() {

		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				callStateListener, PhoneStateListener.LISTEN_NONE);
		// Frees the shared player so no sound outlives the activity.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			isSoundPlaying = false;
		}

		super.onDestroy();
	}

	/**
	 * Gesture listeners
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		// Every callback here returns false, so the detector consumes nothing; only the double-tap
		// listener acts.
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
		}

		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) {
		}

		@Override
		public boolean onScroll(MotionEvent event1, MotionEvent event2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2,
				float velocityX, float velocityY) {
			return false;
		}
	};

	private GestureDetector.OnDoubleTapListener gestureDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {

			// Toggles sound: it starts playback when idle, stops and frees the player when
			// playing, and only shows a toast while sound is switched off.
			if (soundEnabled) {
				if (!isSoundPlaying) {
					soundPlayer.play();
				} else {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					isSoundPlaying = false;
					messageNotifier.showTextToast("STOP");
				}
			} else {
				messageNotifier
						.showTextToast(getString(R.string.now_soundoff));
			}
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The detector is null until onCreate has built it.
		if (detector != null) {
			detector.onTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

		// Runs on every preference change and once from onCreate with a null key.
		needsRefresh = true;
		boolean wallpaperCropped = prefs.getBoolean("setting", false);

		// The settings screen sets "setting" to true after a wallpaper crop. Clearing
		// hasBackground and setting backgroundPending sends refreshBackground into its copy
		// branch, and writing the flag back to false limits the copy to this one crop.
		if (wallpaperCropped) {
			hasBackground = false;
			backgroundPending = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("setting", false);
			editor.commit();
			refreshBackground();
			applyBackground();
		} else {

			// Read by SoundPlayer.play and by the double-tap handler.
			this.soundEnabled = prefs.getBoolean("soundkey", true);

			this.repeatEnabled = prefs.getBoolean("repeatkey", false);

			boolean hasGreetingsSound = prefs.getBoolean("greetingsoundkey",
					true);
			settingsStore.setSoundEnabled(hasGreetingsSound);
			firstLine = prefs.getString("firstlinekey", " !\u0645\u0631\u062d\u0628\u0627 \u0628\u0643 \u0641\u064a \u0645\u0630\u0643\u0631\u062a\u0643 \u0644\u0642\u062f \u0627\u0634\u062a\u0642\u062a \u0644\u0643 ");
			secondLine = prefs.getString("secondlinekey", "\u0627\u0643\u062a\u0628 \u062e\u0648\u0627\u0637\u0631\u0643 \u0628\u0627\u0644\u0646\u0642\u0631 \u0639\u0644\u0649 \u0632\u0631 \u062a\u062f\u0648\u064a\u0646");
			thirdLine = prefs.getString("thirdlinekey", "\u0623\u0646 \u0623\u0639\u062c\u0628\u062a\u0643 \u0645\u0630\u0643\u0631\u062a\u0643 \u0644\u0627 \u062a\u0646\u0633\u064a \u062a\u0642\u064a\u064a\u0645\u0647\u0627 \u0641\u064a \u0627\u0644\u0645\u062a\u062c\u0631 \u0643\u0645\u0642\u0627\u0628\u0644 \u0644\u0647\u0630\u0647 \u0627\u0644\u062e\u062f\u0645\u0629 \u0648\u0634\u0643\u0631\u0627 \u0645\u0633\u0628\u0642\u0627 ");

			// The stored value is either a style index or a picked audio URI. Because
			// setSoundStyle first frees the shared player, any preference change stops current
			// playback.
			try {
				soundPlayer.setSoundStyle(prefs
						.getString("soundStylePref", "0"));
			} catch (NumberFormatException e) {
				soundPlayer.setSoundStyle("0");
			}
			// Only reloads the bitmap; onCreate and the crop branch are the places that apply it
			// to the layout.
			refreshBackground();
		}
	}

	/**
	 * Refresh wallpaper on changes
	 */
	public void refreshBackground() {

		// A saved file is decoded as it is. A pending crop is copied over the private file,
		// decoded, recorded in the settings store, and its temp file is deleted. With neither, as
		// on a first run without a crop, backgroundBitmap keeps its value and applyBackground
		// falls back to the bundled image.
		if (hasBackground) {
			backgroundBitmap = BitmapFactory.decodeFile(backgroundFile
					.toString());
		} else if (backgroundPending) {
			try {
				copyFile(AaUnitPreference.selectedBgFile, backgroundFile);

			} catch (IOException e) {
				throw new RuntimeException("error", e);
			}

			backgroundBitmap = BitmapFactory.decodeFile(backgroundFile
					.toString());

			hasBackground = true;
			backgroundPending = false;

			AaUnitPreference.selectedBgFile.delete();
			settingsStore.setBitmapPath(backgroundFile.toString());
		}
	}

	public void copyFile(File src, File dst) throws IOException {
		FileInputStream inStream = new FileInputStream(src);
		FileOutputStream outStream = new FileOutputStream(dst);
		FileChannel inChannel = inStream.getChannel();
		FileChannel outChannel = outStream.getChannel();
		try {
			// Copies the whole source, from offset 0 up to its size, over the destination, which
			// FileOutputStream has already truncated.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	/**
	 * Sound player.
	 * 
	 */
	public class SoundPlayer {

		private Context context;
		private String soundFileName = null;
		private boolean isCustomSound = false;
		private long soundSize = 0;
		private int styleRes;

		/**
		 * Only one style is listed, so 0 is the only index setSoundStyle accepts; any other number
		 * keeps the current style.
		 */
		private final int[] styleResIds = { R.array.gtl };

		SoundPlayer(Context context) {
			this.context = context;
			styleRes = styleResIds[0];
		}

		/**
		 * Takes either a String holding a style index, or a sound URI.
		 * 
		 */
		public void setSoundStyle(String styleName) {

			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				isSoundPlaying = false;
			}

			try {
				// "0" parses and selects the bundled style. "2" parses but is out of range, so the
				// style stays the same and is not custom. A URI string fails to parse and becomes
				// the custom sound file. A null also fails to parse but leaves the bundled sound.
				isCustomSound = false;
				soundFileName = null;
				int styleIndex = Integer.parseInt(styleName);
				if (styleIndex >= 0 && styleIndex < styleResIds.length)
					styleRes = styleResIds[styleIndex];
			} catch (NumberFormatException e) {
				if (styleName != null) {
					soundFileName = styleName;
					isCustomSound = true;
				}
			}

		}

		/**
		 * Plays the selected sound unless sound is off or already playing.
		 * 
		 */
		@SuppressWarnings("deprecation")
		public void play() {

			// Plays only when sound is enabled and no player is running.
			if (soundEnabled) {
				if (!isSoundPlaying) {

					if (isCustomSound) {
						// A size of 0 counts as a missing or unreadable file, and no player is
						// created.
						soundSize = MediaUris.getSizeFromUri(context,
								soundFileName);

						if (soundSize == 0) {
							messageNotifier.showTextToast(getString(R.string.audiofile_error));
						} else {
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							try {
								String audioFilePath = MediaUris.getPathFromUri(
										this.context, soundFileName);
								mediaPlayer.setDataSource(audioFilePath);
								mediaPlayer.prepare();
								// isSoundPlaying is set only after prepare succeeds.
								isSoundPlaying = true;
							} catch (FileNotFoundException e) {
								// the player stays unprepared
							} catch (IOException e) {
								// the player stays unprepared
							}

							if (!isSoundPlaying) {
								// An unprepared player cannot start: it is freed and the file named
								// unreadable.
								mediaPlayer.release();
								mediaPlayer = null;
								messageNotifier.showTextToast(getString(R.string.audiofile_error));
								return;
							}

							// count starts at 1 and each completion with repeat on restarts the
							// track until count reaches 100, so 100 plays in all. Without repeat
							// the player is freed after one play, so the next play() builds a new
							// one.
							mediaPlayer
									.setOnCompletionListener(new OnCompletionListener() {

										int count = 1;

										@Override
										public void onCompletion(MediaPlayer mp) {

											if (repeatEnabled) {

												if (count < 100) {
													count++;
													mediaPlayer.start();
													isSoundPlaying = true;

												} else {
													mediaPlayer.release();
													mediaPlayer = null;
													isSoundPlaying = false;
												}
											} else {
												mediaPlayer.release();
												mediaPlayer = null;
												isSoundPlaying = false;
											}
										}

									});

							mediaPlayer.start();
							// A flag set in the logo activity suppresses the PLAY toast once and
							// is then cleared, so later plays show it.
							if (!AaLogoActivity.suppressPlayToast) {
								messageNotifier.showTextToast("PLAY");
							}

							AaLogoActivity.suppressPlayToast = false;

						}
					}

					if (!isCustomSound) {

						// MediaPlayer.create returns an already prepared player for the bundled
						// track, so no prepare call is needed before start.
						mediaPlayer = MediaPlayer
								.create(this.context, R.raw.gtl);

						isSoundPlaying = true;
						mediaPlayer
								.setOnCompletionListener(new OnCompletionListener() {

									// optionally repeat playing the track 100
									// times
									int count = 1;

									@Override
									public void onCompletion(MediaPlayer mp) {

										if (repeatEnabled) {

											if (count < 100) {
												count++;
												mediaPlayer.start();
												isSoundPlaying = true;

											} else {
												mediaPlayer.release();
												mediaPlayer = null;
												isSoundPlaying = false;
											}
										} else {
											mediaPlayer.release();
											mediaPlayer = null;
											isSoundPlaying = false;
										}
									}

								});

						mediaPlayer.start();
						if (!AaLogoActivity.suppressPlayToast) {
							messageNotifier.showTextToast("PLAY");
						}

						AaLogoActivity.suppressPlayToast = false;

					}
				}
			}
		}
	}
}
