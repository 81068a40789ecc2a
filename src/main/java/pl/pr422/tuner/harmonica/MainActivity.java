/*
 * Runs the tuner's main screen and owns the harmonica whose key and position drive the display.
 * onResume reloads the layout, reads the view settings from private preferences, and starts a new
 * Tuner wired into the HarmonicaView with the harmonica. It then calls setThingsUp to restore the
 * stored key and position and to hook up the buttons. onPause stops the tuner and detaches the
 * view. Choices made in KeySelector and PositionSelector come back through setKey and setPosition.
 * Those methods persist the value and redraw the info label.
 */
package pl.pr422.tuner.harmonica;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {
	/**
	 * A new instance is made on each resume and cleared on pause, so it is non-null only while the
	 * activity is in the foreground.
	 */
	Tuner tuner;
	private HarmonicaView hv;
	private Harmonica harmonica;
	private View button_key;
	private TextView button_key_inner;
	private View button_settings;
	SharedPreferences preferences;
	// Held here because the preferences keep their listeners only weakly.
	private SharedPreferences.OnSharedPreferenceChangeListener preferencesListener;
	final Context context = this;
	Button info;
	public int i;

	public Harmonica getHarmonica() {
		return harmonica;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts in C; setThingsUp switches it to the stored key on every resume.
		harmonica = new Harmonica(Key.C);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by their title text, so each title must equal its string resource
		// exactly.
		if (item.getTitle().equals(this.getString(R.string.Settings))) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
		}
		if (item.getTitle().equals(this.getString(R.string.key))) {
			new KeySelector(this, Key.C).showDialog();
		}
		if (item.getTitle().equals(this.getString(R.string.Position))) {
			new PositionSelector(this).showDialog();
		}
		if (item.getTitle().equals(this.getString(R.string.no_ads))) {
			try {
				// Tries the store app's market scheme first. If no activity handles that scheme,
				// it falls back to the web page.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pl.pr422.tuner.harmonica.pro")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + "pl.pr422.tuner.harmonica.pro")));
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// The layout is set again on every resume, so setThingsUp must look up all views and
		// attach their listeners afresh.
		setContentView(R.layout.activity_main);
		hv = (HarmonicaView) findViewById(R.id.harmonicaView);

		preferences = getSharedPreferences("HarmonicaPrefs", MODE_PRIVATE);

		// With nothing stored, sensitivity is 100 and overblows and multi are off.
		hv.setSensitivity(preferences.getInt("sensitivity", 100));
		hv.setShowOverBlows(preferences.getBoolean("overblows", false));
		hv.setMulti(preferences.getBoolean("multi", false));

		tuner = new Tuner();
		hv.set(tuner, harmonica);
		// If start fails, an error dialog appears. The activity finishes whether the user taps OK
		// or dismisses the dialog another way.
		if (!tuner.start()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.error_microphone)
				   .setTitle(R.string.error)
				   .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int id) {
				           finish();
				      }
				   });
			AlertDialog dialog = builder.create();
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		        @Override
		        public void onDismiss(DialogInterface di) {
		            finish();
		        }
		    });
		}
		setThingsUp();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Clearing the field lets onResume create a fresh tuner, and it makes finish skip a second
		// stop.
		if (tuner != null) {
			tuner.stop();
			tuner = null;
		}
		if (hv != null) {
			hv.set(null, null);
		}
		// setThingsUp registers a new listener on every resume.
		preferences.unregisterOnSharedPreferenceChangeListener(preferencesListener);
		super.onPause();
	}

	@Override
	public void onContentChanged() {
	}

	/**
	 * Must run after hv is set, because it calls into the view. It restores the position first and
	 * then the key, since setKey reads the view's position back to redraw the label for the new
	 * key.
	 */
	private void setThingsUp() {

		button_key = findViewById(R.id.button_key);
		button_key_inner = (TextView) findViewById(R.id.button_key_inner);
		button_settings = findViewById(R.id.button_settings);
		info = (Button) findViewById(R.id.Button1);

		button_key.setOnClickListener(new KeySelector(this, Key.A));
		setPosition(preferences.getInt("position", 0));
		// A stored index outside 0 to 11 falls back to C through intToKey.
		setKey(intToKey(preferences.getInt("key", 0)));

		hv.setShowOverBlows(preferences.getBoolean("overblows", false));
		hv.setNoSound(this.getString(R.string.noSound));

		button_settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
		});

		preferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				hv.setSensitivity(preferences.getInt("sensitivity", 100));
				hv.setShowOverBlows(preferences.getBoolean("overblows", false));
				hv.setMulti(preferences.getBoolean("multi", false));
			}
		};
		preferences.registerOnSharedPreferenceChangeListener(preferencesListener);

		info.setOnClickListener(new PositionSelector(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reruns the pause and resume steps so the layout is reloaded for the new configuration
		// and the tuner restarts.
		onPause();
		onResume();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Updates the harmonica, shows the key name and stores the key's index with a synchronous
	 * commit. It then reapplies the current position so the info label shows the scale key for the
	 * new harmonica key.
	 */
	public void setKey(Key k) {
		harmonica.setKey(k);
		SharedPreferences.Editor edit = preferences.edit();
		button_key_inner.setText(keyToString(k));
		edit.putInt("key", keyToInt(k));
		edit.commit();

		setPosition(hv.getPosition());
	}

	public String keyToString(Key key) {
		switch (key) {
		case A:
			return getString(R.string.A);
		case Ab:
			return getString(R.string.Ab);
		case B:
			return getString(R.string.B);
		case Bb:
			return getString(R.string.Bb);
		case C:
			return getString(R.string.C);
		case Cs:
			return getString(R.string.Cs);
		case D:
			return getString(R.string.D);
		case E:
			return getString(R.string.E);
		case Eb:
			return getString(R.string.Eb);
		case F:
			return getString(R.string.F);
		case Fs:
			return getString(R.string.Fs);
		case G:
			return getString(R.string.G);
		default:
			return super.toString();
		}
	}

	// Index of the key as stored in the preferences; inverse of intToKey.
	public int keyToInt(Key key) {
		switch (key) {
		case C:
			return 0;
		case Cs:
			return 1;
		case D:
			return 2;
		case Eb:
			return 3;
		case E:
			return 4;
		case F:
			return 5;
		case Fs:
			return 6;
		case G:
			return 7;
		case Ab:
			return 8;
		case A:
			return 9;
		case B:
			return 10;
		case Bb:
			return 11;
		}
		return 0;
	}

	/**
	 * Any value outside 0 to 11 gives C: for example, 5 gives F and 12 gives C.
	 */
	public Key intToKey(int i) {
		switch (i) {
		case 0:
			return Key.C;
		case 1:
			return Key.Cs;
		case 2:
			return Key.D;
		case 3:
			return Key.Eb;
		case 4:
			return Key.E;
		case 5:
			return Key.F;
		case 6:
			return Key.Fs;
		case 7:
			return Key.G;
		case 8:
			return Key.Ab;
		case 9:
			return Key.A;
		case 10:
			return Key.B;
		case 11:
			return Key.Bb;
		}
		return Key.C;
	}

	/**
	 * -1 means no position; PositionSelector's first entry sends it, and the label then shows the
	 * set_pos prompt. A value of 0 or more indexes the positions array and must be below its
	 * length. The value is stored before the label is drawn.
	 */
	public void setPosition(int position) {
		hv.setPosition(position);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("position", position);
		edit.commit();

		if (position < 0) {
			info.setText(this.getString(R.string.set_pos));
		} else {
			// Styled array entries come back as SpannedString, plain ones as String.
			try{
				SpannedString ss = (SpannedString) this.getResources().getTextArray(R.array.positions)[position];
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(ss);
				ssb.append("\n" + keyToString(HarmonicaPosition.getScaleKey(harmonica.getKey(), position)));
				info.setText(ssb.subSequence(0, ssb.length()));
				
			}catch(java.lang.ClassCastException e){
				String[] table = this.getResources().getStringArray(R.array.positions);
				StringBuilder sb = new StringBuilder(table[position]);
				sb.append("\n" + keyToString(HarmonicaPosition.getScaleKey(harmonica.getKey(), position)));
				info.setText(sb.toString());
			}
		}
	}

	@Override
	public void finish() {
		// Stops a still-running tuner before closing, as when the microphone error dialog finishes
		// the activity.
		if (tuner != null)
			tuner.stop();
		super.finish();
	}
}
