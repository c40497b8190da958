package unnamed;

import android.content.Context;
import android.net.Uri;

import io.dalvitor.App;

import java.io.File;

/**
 * Copies a downloaded update into the shared Downloads folder (UiUtils.saveApkToDownloads) off
 * the main thread, then tells the caller on the main thread, through callback, where it went or
 * why it failed.
 */
public final class InstallTask implements Runnable {
    public final Context appContext;
    public final File file;
    public final String fileName;
    public final Callback callback;
    public final Context context;

    public InstallTask(Context appContext, File file, String fileName, Callback callback, Context context) {
        this.appContext = appContext;
        this.file = file;
        this.fileName = fileName;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        String message;
        try {
            Uri uri = UiUtils.saveApkToDownloads(appContext, file, fileName);
            message = uri == null
                    ? Strings.format("无权写入「下载」目录", new Object[0])
                    : Strings.format("已存到「下载」：{0}，请在文件管理中打开安装", new Object[]{fileName});
        } catch (Throwable e) {
            String reason = e.getMessage();
            message = Strings.format("保存安装包失败：{0}", new Object[]{reason == null ? e.getClass().getSimpleName() : reason});
        }
        String shown = message;
        App.mainHandler.post(() -> callback.invoke(shown));
    }
}
