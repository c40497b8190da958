package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

/**
 * Runs a profile installer after the app's first frame: 5 to 6 seconds later, so start-up isn't
 * slowed, the installer writes the app's profile on a background thread.
 */
public final class InitializerFrameCallback implements Choreographer.FrameCallback {
    private static final int DELAY_MS = 5000;

    public final ProfileInstallerInitializer initializer;
    public final Context context;

    public InitializerFrameCallback(ProfileInstallerInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        Handler handler = new Handler(Looper.getMainLooper());
        int extra = new Random().nextInt(Math.max(DELAY_MS / 5, 1));
        handler.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(this.context)).start(),
                DELAY_MS + extra);
    }
}
