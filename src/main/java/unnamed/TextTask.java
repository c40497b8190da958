/*
 * A Runnable that records its text as a recent search when run. Both kind values take the same
 * path, so kind has no effect.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class TextTask implements Runnable {
    public final int kind;
    public final String text;

    public TextTask(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Object obj = TvActivity.lock;
                AppSettings.addSearchRecent(this.text);
                break;
            default:
                Object obj2 = TvActivity.lock;
                AppSettings.addSearchRecent(this.text);
                break;
        }
    }
}
