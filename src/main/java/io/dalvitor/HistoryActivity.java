/*
 * Hosts a HistoryView as the whole screen. onCreate layers the selected theme style, colours the
 * system bars with the theme's status bar colour, restores shared AppState, and then builds the
 * view around an ActivityHelper. onResume asks the view to refresh if the day has changed, and
 * onPause clears its pendingRefresh flag. onDestroy unregisters the view's listener from the
 * static HistorySaveListeners list.
 */
package io.dalvitor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import unnamed.ActivityHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.HistorySaveListeners;
import unnamed.HistoryView;
import unnamed.ThemeInfo;
import unnamed.ThemeManager;
import unnamed.UiUtils;

public final class HistoryActivity extends Activity {
    public HistoryView page;
    public static final int UNSET = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeInfo activeTheme = ThemeManager.current();
        // No style is layered when the active theme is the first entry of ThemeManager.themes; any
        // other theme's style is forced over the activity theme.
        if (activeTheme != ThemeManager.themes.get(0)) getTheme().applyStyle(activeTheme.styleRes, true);

        UiUtils.updateSystemBarsAppearance(this, UiUtils.isDarkMode(this), UiUtils.getAppTheme(this).colorShadow);
        AppState.INSTANCE.restoreState();

        ActivityHelper controller = new ActivityHelper(6, this);
        page = new HistoryView(this, controller);
        UiUtils.applyGroupInsetsPadding(page, false, false, false, 7);
        setContentView(page);
    }

    @Override
    public final void onResume() {
        super.onResume();
        page.refreshIfNewDay();
    }

    @Override
    public final void onPause() {
        super.onPause();
        page.pendingRefresh = false;
    }

    @Override
    public final void onDestroy() {
        // The listener list is static, so without this removal it would keep calling into a
        // destroyed page.
        HistorySaveListeners.listeners.remove(page.changeListener);
        super.onDestroy();
    }

    // Applies the light or dark appearance chosen in the settings, if one is forced.
    @Override
    public final void attachBaseContext(Context base) {
        base.getClass();
        super.attachBaseContext(base);
        String appearMode = AppSettings.getAppearance();
        int target;
        switch (appearMode) {
            case "light": target = Configuration.UI_MODE_NIGHT_NO; break;
            case "dark": target = Configuration.UI_MODE_NIGHT_YES; break;
            default: return;
        }
        final Configuration _conf = new Configuration();
        // A zero fontScale keeps the inherited font scale, and uiMode holds only night bits, so
        // the override changes night mode alone.
        _conf.fontScale = 0.0f;
        _conf.uiMode = target;
        applyOverrideConfiguration(_conf);
    }
}
