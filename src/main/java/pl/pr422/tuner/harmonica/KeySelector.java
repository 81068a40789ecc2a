/*
 * Shows a dialog of twelve key buttons and passes the chosen key to the activity. Each button's
 * listener records its key in the shared field, closes the dialog and then calls
 * MainActivity.setKey. That method stores the key and redraws the main screen. The class can open
 * the dialog directly through showDialog. It can also act as a click listener that opens the
 * dialog when its view is tapped.
 */
package pl.pr422.tuner.harmonica;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public class KeySelector implements View.OnClickListener {

	/**
	 * Starts as the constructor's key, but every button overwrites it before calling setKey, so
	 * the starting value never reaches the activity.
	 */
	private Key key;
	private MainActivity context;

	public KeySelector(MainActivity c, Key k) {
		context = c;
		key = k;
	}

	/**
	 * Builds a new dialog from the key_dialog layout on each call. All twelve button ids looked up
	 * below must exist in that layout; otherwise findViewById returns null and setting its
	 * listener throws a NullPointerException.
	 */
	public void showDialog() {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.key_dialog);
		dialog.setTitle(R.string.Select_key);

		Button dialogButtonC = (Button) dialog.findViewById(R.id.buttonC);
		Button dialogButtonCs = (Button) dialog.findViewById(R.id.buttonCs);
		Button dialogButtonD = (Button) dialog.findViewById(R.id.buttonD);
		Button dialogButtonEb = (Button) dialog.findViewById(R.id.buttonEb);
		Button dialogButtonE = (Button) dialog.findViewById(R.id.buttonE);
		Button dialogButtonF = (Button) dialog.findViewById(R.id.buttonF);
		Button dialogButtonFs = (Button) dialog.findViewById(R.id.buttonFs);
		Button dialogButtonG = (Button) dialog.findViewById(R.id.buttonG);
		Button dialogButtonAb = (Button) dialog.findViewById(R.id.buttonAb);
		Button dialogButtonA = (Button) dialog.findViewById(R.id.buttonA);
		Button dialogButtonB = (Button) dialog.findViewById(R.id.buttonB);
		Button dialogButtonBb = (Button) dialog.findViewById(R.id.buttonBb);

		// Every listener uses the same order: set the field, dismiss the dialog, then notify the
		// activity. The activity therefore redraws with the dialog already asked to close.
		dialogButtonC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.C;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonCs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.Cs;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.D;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonEb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.Eb;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.E;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.F;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.G;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonFs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.Fs;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonAb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.Ab;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.A;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.B;
				dialog.dismiss();
				context.setKey(key);
			}
		});
		dialogButtonBb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = Key.Bb;
				dialog.dismiss();
				context.setKey(key);
			}
		});

		dialog.show();

	}

	/**
	 * Lets the selector be set as a view's click listener, so each tap opens a fresh dialog.
	 */
	@Override
	public void onClick(View v) {
		showDialog();
	}

}
