/*
 * Runnable that finishes one language-pack request for an AsrController. It withdraws the related
 * pending runnable, marks the request done and logs the outcome. It then updates
 * LanguagePackRegistry's shared flags and maps and reports to the callback unless the controller
 * is listening.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LanguagePackTask implements Runnable {
    public final AsrController owner;
    public final ResultHolder state;
    public final AtomicBoolean doneFlag;
    public final boolean useGoogle;
    public final String langCode;
    public final boolean success;
    public final boolean finished;
    public final LanguagePackCallback listener;

    public LanguagePackTask(AsrController owner, ResultHolder state, AtomicBoolean doneFlag,
                            boolean useGoogle, String langCode, boolean success, boolean finished, LanguagePackCallback listener) {
        this.owner = owner;
        this.state = state;
        this.doneFlag = doneFlag;
        this.useGoogle = useGoogle;
        this.langCode = langCode;
        this.success = success;
        this.finished = finished;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AsrController asrController = this.owner;
        ResultHolder holder = this.state;
        AtomicBoolean done = this.doneFlag;
        boolean google = this.useGoogle;
        String code = this.langCode;
        boolean succeeded = this.success;
        boolean completed = this.finished;
        LanguagePackCallback callback = this.listener;
        // holder.value is removed from both the controller's task list and the main handler queue,
        // so it cannot still run after this result.
        asrController.pendingTasks.remove((Runnable) holder.value);
        asrController.mainHandler.removeCallbacks((Runnable) holder.value);
        done.set(true);
        // The log text is one of three, picked by success alone or by success together with
        // finished.
        String message = succeeded ? (completed ? "下好了" : "下载失败") : "已排队";
        Log.i("DalviTor", "听声：" + (google ? "Google 服务" : "系统默认") + "语言包 " + code + " " + message);
        if (succeeded && !completed) {
            LanguagePackRegistry.loadedFlags.add(google);
        }
        // Pending entries for this service flag are dropped only if requestedFlags holds no entry
        // for it.
        if (succeeded && completed && !LanguagePackRegistry.requestedFlags.containsKey(google)) {
            LanguagePackRegistry.pendingCallbacks.remove(Boolean.valueOf(google));
            LanguagePackRegistry.pendingStates.remove(Boolean.valueOf(google));
        }
        // While the controller is listening the callback is skipped, though the registry updates
        // above have already happened.
        if (!asrController.listening) {
            callback.onResult(succeeded, completed);
        }
    }
}
