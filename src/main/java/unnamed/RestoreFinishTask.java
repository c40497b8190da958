/*
 * Finishes a restore off the main thread: it may install the backup's rewrite and header rules,
 * then builds a summary from the counts and flags it was handed and posts it to done on the main
 * handler. The constructor sets every field once, and run only reads them.
 */
package unnamed;

import io.dalvitor.App;

import java.util.List;
import java.util.Set;

/**
 * The last part of a restore, on App.executor: the backup's URL rewrite and header rules are
 * installed (only when applyRewrite is set), then done gets the summary on the main thread.
 */
public final class RestoreFinishTask implements Runnable {
    public final boolean applyRewrite;
    public final String rewrite;
    public final String headers;
    public final List merged;
    public final Counter favCount;
    public final boolean sameDeviceKind;
    public final Set quarantined;
    public final boolean hasRewriteRules;
    public final Callback done;

    public RestoreFinishTask(boolean applyRewrite, String rewrite, String headers, List merged, Counter favCount, boolean sameDeviceKind, Set quarantined, boolean hasRewriteRules, Callback done) {
        this.applyRewrite = applyRewrite;
        this.rewrite = rewrite;
        this.headers = headers;
        this.merged = merged;
        this.favCount = favCount;
        this.sameDeviceKind = sameDeviceKind;
        this.quarantined = quarantined;
        this.hasRewriteRules = hasRewriteRules;
        this.done = done;
    }

    @Override
    public final void run() {
        if (this.applyRewrite) {
            // A blank text is skipped, so an empty rewrite or header section leaves the installed
            // rules untouched by this task.
            if (!StringUtils.isBlank(this.rewrite)) {
                RewriteRules.INSTANCE.saveTempRewrite(this.rewrite);
            }
            if (!StringUtils.isBlank(this.headers)) {
                HeaderRules.instance.installRules(this.headers);
            }
        }

        // The merged-profile count always opens the summary; each later clause is appended only
        // when its condition holds, so 3 profiles and 2 favourites with nothing else give two
        // parts.
        StringBuilder summary = new StringBuilder(Strings.format("已恢复 {0} 个配置", new Object[]{Integer.valueOf(this.merged.size())}));
        if (this.favCount.count > 0) {
            summary.append(Strings.format("、{0} 个收藏", new Object[]{Integer.valueOf(this.favCount.count)}));
        }
        if (!this.quarantined.isEmpty()) {
            summary.append(Strings.format("；{0} 个配置超出数量限制，未恢复", new Object[]{Integer.valueOf(this.quarantined.size())}));
        }
        if (!this.sameDeviceKind) {
            summary.append(Strings.format("；备份来自其他类型的设备，只恢复了配置的设置", new Object[0]));
        }
        // Added only when the backup had rules that the block above did not install because
        // applyRewrite was off.
        if (this.hasRewriteRules && !this.applyRewrite) {
            summary.append(Strings.format("；跳转与请求头规则未恢复", new Object[0]));
        }
        // Kind 1 hands the text to done wrapped in Results, as a restore's result.
        App.mainHandler.post(new DataCallback(this.done, summary.toString(), 1));
    }
}
