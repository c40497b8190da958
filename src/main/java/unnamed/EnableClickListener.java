package unnamed;

import android.view.View;

/**
 * The "开启" button of the channel page's preview hint: turns card previews on. The hint is shown
 * only while previews are off, and goes once the setting is no longer "off".
 */
public final class EnableClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AppSettings.setPreview("always");
    }
}
