/*
 * Saves the checkbox state as the string "true" or "false" under the key to_gpu in the settings
 * activity's preferences whenever the state changes.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class GpuToggleListener implements CompoundButton.OnCheckedChangeListener {
  final AdvanceSettingsActivity settingsActivity;
  
  /**
   * Instantiates a new gpu toggle listener.
   * 
   * @param owner
   *        the settings activity
   */
  GpuToggleListener(AdvanceSettingsActivity owner) {
    settingsActivity = owner;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    SharedPreferences.Editor editor = settingsActivity.preferences.edit();
    if (isChecked) {
      editor.putString("to_gpu", "true");
    } else {
      editor.putString("to_gpu", "false");
    }
    // commit writes synchronously, so the value is stored before the callback returns.
    editor.commit();
  }
}
