/*
 * Shows a full-screen notice that the app cannot run here, as white centred text on black built
 * entirely in code.
 */
package io.dalvitor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import unnamed.Strings;


public final class UnsupportedActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String title = Strings.format("无法运行 DalviTor");
        String detail = Strings.format("安装包不是官方版本，或当前系统环境不支持（比如应用容器）。请到官网下载正式版。");
        text.setText(title + "\n\n" + detail);
        text.setTextSize(18.0f);
        // 17 is Gravity.CENTER; -1 and -16777216 are opaque white and opaque black.
        text.setGravity(17);
        text.setTextColor(-1);
        text.setBackgroundColor(-16777216);
        // Converts 32 dp to pixels, so a density of 2.0 gives 64 px on each side.
        int p = (int) (32 * getResources().getDisplayMetrics().density);
        text.setPadding(p, p, p, p);
        setContentView(text);
    }
}
