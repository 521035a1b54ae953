/*
 * Shows the advanced settings screen. It loads the frame rate choice and three on/off flags from
 * the "livewallpapertemplatesettings" preferences into one spinner and three check boxes. Each
 * control gets a listener object built with this activity. The screen reports RESULT_CANCELED and
 * closes itself whenever it pauses.
 */
package com.ixnedex.trueweathercities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

public class AdvanceSettingsActivity extends Activity
{
	/**
	 * Holds the stored strings. selectSpinnerValue finds a stored value's index here and selects
	 * that same index in the spinner, which shows frameRateAdapter's labels, so both arrays must
	 * list the choices in the same order.
	 */
	public ArrayAdapter frameRateValuesAdapter = null;
	public ArrayAdapter frameRateAdapter = null;

    SharedPreferences preferences;
	
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        preferences = getSharedPreferences("livewallpapertemplatesettings", MODE_PRIVATE);
        setContentView(R.layout.advance_settings);
        // A caller waiting for a result gets RESULT_CANCELED unless a later setResult replaces it.
        setResult(RESULT_CANCELED);
        frameRateAdapter = ArrayAdapter.createFromResource(this, R.array.frame_rate, android.R.layout.simple_spinner_item);
		if (frameRateAdapter != null) {
			frameRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		frameRateValuesAdapter = ArrayAdapter.createFromResource(this, R.array.frame_rate_values, android.R.layout.simple_spinner_item);
		
		Spinner frameRate = (Spinner)findViewById(R.id.frame_rate);
		frameRate.setAdapter(frameRateAdapter);
        // The value is stored as text, and "35" is used when nothing has been saved. If the text
        // matches no entry, the spinner keeps its first row.
        String valueFPS = preferences.getString("fps", "35");
		SettingsActivity.selectSpinnerValue(frameRate, valueFPS, frameRateValuesAdapter);
		frameRate.setOnItemSelectedListener(new FpsSelectListener(this));
		
		CheckBox hires = ((CheckBox)findViewById(R.id.hires_check));
        String _hires = preferences.getString("24_colors", "true");
		// Boolean.valueOf gives true only for "true" in any letter case, so any other stored text
		// leaves the box unchecked.
		if (Boolean.valueOf(_hires).booleanValue()) {
			hires.setChecked(true);
		}
		else {
			hires.setChecked(false);
		}
		hires.setOnCheckedChangeListener(new ColorSwitchListener(this));
		
		CheckBox to_gpu = ((CheckBox)findViewById(R.id.gpu_load));
        String _to_gpu = preferences.getString("to_gpu", "false");
		if (Boolean.valueOf(_to_gpu).booleanValue()) {
			to_gpu.setChecked(true);
		}
		else {
			to_gpu.setChecked(false);
		}
		to_gpu.setOnCheckedChangeListener(new GpuToggleListener(this));
		
		CheckBox low_gfx = ((CheckBox)findViewById(R.id.low_graphics));
        String _low_gfx = preferences.getString("low_graphics", "false");
		if (Boolean.valueOf(_low_gfx).booleanValue()) {
			low_gfx.setChecked(true);
		}
		else {
			low_gfx.setChecked(false);
		}
		low_gfx.setOnCheckedChangeListener(new LowGraphicsCheckListener(this));
    }
	
	@Override
	protected void onPause()
	{
		org.anddev.andengine.f.a_2.a("ON PAUUUUUUUUUUUUUUUUUUUUUUSE");
		super.onPause();
		// Finishing on every pause means that leaving this screen, even briefly, closes it.
		// Opening it again runs onCreate and reloads every value from the preferences.
		finish();
	}

}
