package unnamed;

import android.content.Context;

import io.dalvitor.App;

import java.io.File;

/**
 * Deletes a speech model (first: a context, second: its AsrPack) off the main thread, then has
 * the translator settings (third) show the change on the main thread.
 */
public final class ClearSpeechModelsTask implements Runnable {
    public final Context context;
    public final AsrPack pack;
    public final TranslatorSettings settings;
    public final int kind;

    public ClearSpeechModelsTask(Context context, AsrPack pack, TranslatorSettings settings, int kind) {
        this.context = context;
        this.pack = pack;
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public final void run() {
        File modelDir = new File(new File(this.context.getNoBackupFilesDir(), "asr"), this.pack.id);
        FileIo.deleteRecursively(modelDir);
        final TranslatorSettings settings = this.settings;
        App.mainHandler.post(() -> settings.onSettingsChanged.invoke());
    }
}
