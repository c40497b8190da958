package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * The state of one install of the app's baseline profile: the profile format this device's ART
 * reads, the entries read from the APK's assets, the bytes compiled for the device and the file
 * they go to. Results reach callback through executor.
 */
public final class ProfileInstallTask {
    public final Executor executor;
    public final ProgressCallback callback;
    public final String apkName;
    public final File outputFile;
    /** The profile version this device reads, or null when its ART version takes none. */
    public final byte[] profileVersion;
    /** Set once the destination file is known to be writable. */
    public boolean aotSupported;
    public DexProfile[] profileEntries;
    public byte[] compiledProfile;

    public ProfileInstallTask(AssetManager assets, Executor executor, ProgressCallback callback, String apkName, File outputFile) {
        this.executor = executor;
        this.callback = callback;
        this.apkName = apkName;
        this.outputFile = outputFile;
        this.profileVersion = versionFor(Build.VERSION.SDK_INT);
    }

    /**
     * The profile format by Android release: 001 for 7.x, 005 for 8.0, 009 for 8.1, 010 for 9 to
     * 11 and 015 for 12 to 14; none before 7 or after 14.
     */
    private static byte[] versionFor(int sdk) {
        if (sdk >= 24 && sdk <= 25) {
            return StreamCopier.DEX_META_V1;
        }
        if (sdk == 26) {
            return StreamCopier.DEX_META_V3;
        }
        if (sdk == 27) {
            return StreamCopier.PROFILE_META_V2;
        }
        if (sdk >= 28 && sdk <= 30) {
            return StreamCopier.PROFILE_META_V1;
        }
        if (sdk >= 31 && sdk <= 34) {
            return StreamCopier.DEX_META_BASELINE;
        }
        return null;
    }

    /** Hands a result code and its detail to callback on executor. */
    public final void reportResult(int code, Object data) {
        this.executor.execute(() -> this.callback.onResult(code, data));
    }

    /** Opens an uncompressed asset of the APK; a missing or compressed one throws FileNotFoundException. */
    public final FileInputStream openAsset(AssetManager assets, String name) throws IOException {
        return assets.openFd(name).createInputStream();
    }
}
