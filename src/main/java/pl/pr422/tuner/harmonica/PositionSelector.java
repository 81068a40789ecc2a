/*
 * Shows a list dialog of harmonica positions, each labelled with its scale key, and passes the
 * pick to MainActivity.setPosition. Labels come from the lpositions array, with the key that
 * HarmonicaPosition derives from the current harmonica key appended.
 */
package pl.pr422.tuner.harmonica;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class PositionSelector implements View.OnClickListener {

	private MainActivity context;

	public PositionSelector(MainActivity c) {
		context = c;
	}

	public void showDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.Position));
		final ListView modeList = new ListView(context);
		
		// Entry 0 is "no position"; entries 1..12 map to positions 0..11.
		final CharSequence[] positions = new CharSequence[13];
		positions[0] = context.getString(R.string.no_pos);
		// List entry i uses array item i-1 and appends, in parentheses, the scale key for position
		// i-1.
		for(int i=1;i<positions.length;i++){
			Key k = context.getHarmonica().getKey();
			try{
				SpannedString ss = (SpannedString) context.getResources().getTextArray(R.array.lpositions)[i-1];
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(ss);
				ssb.append(" ("+ context.keyToString(HarmonicaPosition.getScaleKey(k, i-1))+")");
				positions[i] = ssb.subSequence(0, ssb.length());
				
			}catch(java.lang.ClassCastException e){
				String[] table = context.getResources().getStringArray(R.array.lpositions);
				StringBuilder sb = new StringBuilder(table[i-1]);
				sb.append(" ("+ context.keyToString(HarmonicaPosition.getScaleKey(k, i-1))+")");
				positions[i] = sb.toString();
			}
					
		}
		final ArrayAdapter<CharSequence> modeAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, android.R.id.text1, positions);
		modeList.setAdapter(modeAdapter);
		builder.setView(modeList);
		final Dialog dialog = builder.create();
		dialog.show();
		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				dialog.dismiss();
				// Shifts the list index down by one: the first entry sends -1 for no position, and
				// entry 3 sends position 2.
				context.setPosition(position-1);			
			}
		});
		dialog.show();

	}

	/**
	 * Opens the dialog on each tap of the view this is attached to, such as the main screen's info
	 * button.
	 */
	@Override
	public void onClick(View v) {
		showDialog();
	}

}
