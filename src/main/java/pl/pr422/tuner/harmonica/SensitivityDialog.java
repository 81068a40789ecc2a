/*
 * Offers a slider preference for an integer from 1 to 1000 that defaults to 100. The dialog view
 * is built on demand from the persisted value. Slider moves update the held value and its label,
 * and that value is persisted only when the dialog closes positively. setValue persists at once
 * and moves the slider if one exists.
 */
package pl.pr422.tuner.harmonica;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SensitivityDialog extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar;
	private TextView txtValue;
	/**
	 * Upper bound of the value; the slider's max is one less because progress starts at 0.
	 */
	private int maxValue = 1000;
	private int defaultValue = 100;
	private int value;

	/**
	 * Reads the stored value rather than the field, so an unconfirmed slider drag is not reported.
	 */
	public int getValue() {
		return getPersistedInt(defaultValue);

	}

	public void setValue(int value) {
		this.value = value;
		if (seekBar != null)
			seekBar.setProgress(value - 1);
		persistInt(value);
	}

	public SensitivityDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		value = getPersistedInt(defaultValue);
		seekBar = new SeekBar(getContext());
		txtValue = new TextView(getContext());
		// Progress is value minus one, so the stored default of 100 shows as progress 99, and
		// progress 0 means 1.
		seekBar.setMax(maxValue - 1);
		seekBar.setProgress(value - 1);
		txtValue.setText(String.valueOf(value));
		seekBar.setOnSeekBarChangeListener(this);
		ll.addView(txtValue);
		ll.addView(seekBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return ll;
	}

	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			persistInt(value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		value = seekBar.getProgress() + 1;
		txtValue.setText(String.valueOf(value));

	}
}
