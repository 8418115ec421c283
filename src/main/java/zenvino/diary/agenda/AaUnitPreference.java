/*
 * Settings screen that edits the "UnitPreference" store the main activity listens to, and stops
 * the shared player when it opens. Picking music appends the chosen audio's title and URI as one
 * extra entry in the sound-style list. A wallpaper is chosen through a crop activity that gets a
 * temp output path and the screen size. A successful crop is recorded in the static
 * selectedBgFile, and "setting" is set to true, which the main activity's listener picks up and
 * copies.
 */
package zenvino.diary.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

public class AaUnitPreference extends PreferenceActivity implements
		OnSharedPreferenceChangeListener, OnPreferenceClickListener {

	/**
	 * Read and then deleted by AaMainActivity.refreshBackground.
	 */
	public static File selectedBgFile = null;
	private AaImageUnit portraitUnit;
	private ListPreference soundStylePref = null;
	private AaImageUnit musicUnit;

	/**
	 * Number of built-in sound styles, captured before any custom entry is added; addSoundEntry
	 * uses it to tell whether the custom slot already exists.
	 */
	private int styleCount = 0;

	// unit crop
	private String tempDirPath;
	private int screenWidth;
	private int screenHeight;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (AaMainActivity.mediaPlayer != null) {
			AaMainActivity.mediaPlayer.stop();
			AaMainActivity.mediaPlayer.release();
			AaMainActivity.mediaPlayer = null;
			AaMainActivity.isSoundPlaying = false;
		}

		// Must match the name the main activity opens, or its change listener would not see these
		// edits.
		this.getPreferenceManager().setSharedPreferencesName("UnitPreference");

		addPreferencesFromResource(R.xml.settings);

		this.getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		Preference soundFilePref = findPreference("soundFilePref");
		soundFilePref.setOnPreferenceClickListener(this);

		this.soundStylePref = (ListPreference) findPreference("soundStylePref");

		styleCount = soundStylePref.getEntries().length;

		// Puts back the custom sound saved on an earlier visit as the extra list entry.
		restoreSavedSound();

		musicUnit = (AaImageUnit) findPreference("soundFilePref");
		musicUnit.setOnPreferenceClickListener(this);
		musicUnit.title = getResources().getString(R.string.set_addmusic_title);
		musicUnit.iconResId = R.drawable.aa_unit_music;

		portraitUnit = (AaImageUnit) findPreference("gallery_port_key");
		portraitUnit.setOnPreferenceClickListener(this);
		portraitUnit.title = getResources().getString(R.string.set_portrait_title);
		portraitUnit.iconResId = R.drawable.aa_unit_portset;

	}

	/**
	 * 
	 * On initialisation, get the saved path from shared prefs, then get the
	 * title given the URI, then add this to the list of 'styles'
	 */
	private void restoreSavedSound() {
		Preference pref = findPreference("soundFilePref");

		String path = pref.getSharedPreferences().getString("soundFilePref",
				null);

		if (path != null) {
			String title = MediaUris.getTitleFromUri(getBaseContext(), path);
			this.addSoundEntry(title, path, false);
		}
	}

	/**
	 * Add a sound to the registered list
	 * 
	 * 
	 */
	private void addSoundEntry(String title, String path, boolean selected) {
		CharSequence[] styleNames = this.soundStylePref.getEntries();
		CharSequence[] styleValues = this.soundStylePref.getEntryValues();
		int nNames = styleNames.length;
		title = title == null ? "(unknown)" : title;
		// With 3 built-in entries, styleCount is 3. The first call grows the arrays to 4 and puts
		// the custom entry at index 3; later calls find 4 > 3 and overwrite index 3, so at most
		// one custom entry exists.
		if (nNames <= styleCount) {
			CharSequence[] tmpNames = new CharSequence[nNames + 1];
			CharSequence[] tmpValues = new CharSequence[nNames + 1];

			for (int i = 0; i < nNames; i++) {
				tmpNames[i] = styleNames[i];
				tmpValues[i] = styleValues[i];
			}
			tmpNames[nNames] = title;
			tmpValues[nNames] = path;

			styleNames = tmpNames;
			styleValues = tmpValues;
			nNames++;
		} else {
			styleNames[nNames - 1] = title;
			styleValues[nNames - 1] = path;
		}
		this.soundStylePref.setEntries(styleNames);
		this.soundStylePref.setEntryValues(styleValues);
		// Selecting stores the path as the style value, which the main activity's setSoundStyle
		// then treats as a custom sound.
		if (selected)
			soundStylePref.setValueIndex(nNames - 1);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		if (preference == portraitUnit) {
			startCrop();

		} else {
			if (preference == musicUnit) {

				// Playback stops before the picker opens.
				if (AaMainActivity.mediaPlayer != null) {
					AaMainActivity.mediaPlayer.stop();
					AaMainActivity.mediaPlayer.release();
					AaMainActivity.mediaPlayer = null;
					AaMainActivity.isSoundPlaying = false;
				}

				Intent musicIntent = new Intent(Intent.ACTION_PICK);
				musicIntent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				// Request code 1 marks audio picks; the crop uses 39.
				startActivityForResult(musicIntent, 1);
			}
		}

		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

	}

	/**
	 * Crop actions
	 */

	private void startCrop() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		tempDirPath = buildTempCropPath();

		Intent cropIntent = new Intent(this, AaCropActivity.class);
		// buildTempCropPath ends in "/.jpg", so the output path here is ".../tmp/.jpgcrop.jpg";
		// onActivityResult rebuilds the same path.
		cropIntent.putExtra("params_data", tempDirPath
				+ "crop.jpg");
		cropIntent.putExtra("params_data1", screenWidth);
		cropIntent.putExtra("params_data2", screenHeight);
		startActivityForResult(cropIntent, 39);
	}

	private String buildTempCropPath() {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "tmp";
		ensureDirectory(dir);
		return dir + File.separator + ".jpg";
	}

	private boolean ensureDirectory(String dirPath) {
		// True when the path is an existing directory or one was created; false for an empty path,
		// a plain file, or a failed mkdirs.
		boolean result = false;
		if (!TextUtils.isEmpty(dirPath)) {
			File dir = new File(dirPath);
			if (dir.exists() && dir.isDirectory()) {
				result = true;
			} else if (!dir.exists()) {
				result = dir.mkdirs();
			}
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case 1:
			if (Activity.RESULT_OK == resultCode) {

				// The returned intent, converted by toUri(0), serves as both the list value and
				// the saved path.
				String title = MediaUris.getTitleFromUri(getBaseContext(),
						data.toUri(0));
				addSoundEntry(title, data.toUri(0), true);
				// Saved so restoreSavedSound brings the entry back next time.
				findPreference("soundFilePref").getEditor()
						.putString("soundFilePref", data.toUri(0)).commit();
			}
			break;

		case 39:
			if (Activity.RESULT_OK == resultCode) {

				File cropFile = new File(tempDirPath + "crop.jpg");

				setSelectedFile(cropFile);

				SharedPreferences preferences = getSharedPreferences(
						"UnitPreference", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// This commit is the signal the main activity's listener acts on to copy the crop.
				editor.putBoolean("setting", true);
				editor.commit();

			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setSelectedFile(File file) {
		if (file != null) {
			selectedBgFile = file;

		}
	}

	@Override
	protected void onDestroy() {
		// Stops change callbacks from reaching this activity once it is gone.
		this.getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

}
