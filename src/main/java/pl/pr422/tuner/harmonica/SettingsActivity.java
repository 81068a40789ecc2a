/*
 * Shows the settings screen and mirrors sensitivity, overblows and multi between the preference
 * widgets and the private HarmonicaPrefs store. On creation it loads the widgets from XML,
 * registers for store changes and copies the stored values into the widgets. On pause and on stop
 * it writes the widget values back, and any store change reloads all three. The reset entry wipes
 * the store and sets the widgets back to 100, off and off.
 */
package pl.pr422.tuner.harmonica;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	SensitivityDialog sensitivity;
	CheckBoxPreference overblows, multi;
	Preference reset;

	public static final String MY_PREFS = "HarmonicaPrefs";
	private SharedPreferences preferences;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		preferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
		sensitivity = (SensitivityDialog) findPreference("sensitivity");
		overblows = (CheckBoxPreference) findPreference("over");
		multi = (CheckBoxPreference) findPreference("multi");

		reset = findPreference("reset");
		reset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				sensitivity.setValue(100);
				overblows.setChecked(false);
				multi.setChecked(false);
				// Returning false leaves the click unconsumed, so normal preference click handling
				// still follows.
				return false;
			}
		});

		// Registration and the first read come after the lookups because both write to the three
		// widget fields.
		preferences.registerOnSharedPreferenceChangeListener(this);
		readPreferences();
	}

	@Override
	protected void onStop() {
		savePrefereces();
		super.onStop();
	}

	@Override
	protected void onPause() {
		savePrefereces();
		super.onPause();
	}

	private void readPreferences() {
		sensitivity.setValue(preferences.getInt("sensitivity", 100));
		overblows.setChecked(preferences.getBoolean("overblows", false));
		multi.setChecked(preferences.getBoolean("multi", false));
	}

	private void savePrefereces() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("sensitivity", sensitivity.getValue());
		editor.putBoolean("overblows", overblows.isChecked());
		editor.putBoolean("multi", multi.isChecked());
		editor.commit();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Any changed key, including those written by savePrefereces, reloads all three widgets.
		readPreferences();
	}

}
