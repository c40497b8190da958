/*
 * Hosts a ProfilesView as the whole screen. onCreate layers the selected theme style, colours the
 * system bars with the theme's background colour, restores shared AppState, and sets the view as
 * content. onDestroy removes the view's profile listener from AppState, so shared state stops
 * calling into a destroyed screen.
 */
package io.dalvitor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import unnamed.ActivityHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ProfilesView;
import unnamed.ThemeInfo;
import unnamed.ThemeManager;
import unnamed.UiUtils;

public final class ProfilesActivity extends Activity {
    public ProfilesView page;
    public static final int UNSET = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeInfo activeTheme = ThemeManager.current();
        if (activeTheme != ThemeManager.themes.get(0)) getTheme().applyStyle(activeTheme.styleRes, true);

        // The bars take colorShadow, the colour that ProfilesView paints as its background.
        UiUtils.updateSystemBarsAppearance(this, UiUtils.isDarkMode(this), UiUtils.getAppTheme(this).colorShadow);
        AppState.INSTANCE.restoreState();

        ActivityHelper controller = new ActivityHelper(13, this);
        page = new ProfilesView(this, controller);
        UiUtils.applyGroupInsetsPadding(page, false, false, false, 7);
        setContentView(page);
    }

    @Override
    public final void onDestroy() {
        // page is assigned only in onCreate, so this relies on onCreate having completed.
        AppState.removeListener(page.changeListener);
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
        // A zero fontScale keeps the inherited font scale, and uiMode carries only night bits, so
        // night mode is the only value overridden.
        _conf.fontScale = 0.0f;
        _conf.uiMode = target;
        applyOverrideConfiguration(_conf);
    }
}
