/*
 * Handles a dialog choice in one of two ways set by mode: mode 0 clears and saves the trace
 * history, and any other mode applies the clicked theme as the skin.
 */
package unnamed;

import android.content.DialogInterface;

public final class ChoiceClickListener5 implements DialogInterface.OnClickListener
{
 public final int mode;

 public ChoiceClickListener5(int i) { mode = i; }

 @Override public final void onClick(final DialogInterface d, final int which) {
  switch (mode) {
   case 0: if (!TraceHistory.getHistory().isEmpty()) { TraceHistory.getHistory().clear(); TraceHistory.saveHistory(); } break;
   default:
    d.dismiss();
    final String key = ((ThemeInfo) ThemeManager.themes.get(which)).key;
    String current = AppSettings.currentSkin;
    // Lazily loads the cached skin from preferences, falling back to "sea", so the comparison
    // below always has a value to check against.
    if (current == null) {
     current = AppSettings.getPreferences().getString("skin", "sea");
     if (current == null) current = "sea";
     AppSettings.currentSkin = current;
    }
    if (!key.equals(current)) {
     AppSettings.currentSkin = key;
     AppSettings.getPreferences().edit().putString("skin", key).commit();
     AppSettings.notifyListeners("skin");
    }
    break;
  }
 }
}
