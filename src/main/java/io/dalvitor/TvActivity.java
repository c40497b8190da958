package io.dalvitor;

import android.app.Activity;

public final class TvActivity extends Activity {
    public static final Object lock = new Object();
}
