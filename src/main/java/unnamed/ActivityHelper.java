package unnamed;

import android.app.Activity;
import android.media.MediaDrm;

/**
 * One small action on one target, chosen by the kind given at construction: closing a screen or
 * dialog, releasing a DRM session, stopping a model download, or describing a
 * translation error for the debug log.
 */
public final class ActivityHelper implements Task2 {
    public final int kind;
    public final Object target;

    public ActivityHelper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Runs the today page's Subscription (it refreshes the page) on the thread it is posted to. */
    public ActivityHelper(TodayRecommendView view, Subscription refresh) {
        this(30, refresh);
    }

    /** invoke under the name a remote stream loader asks for its next buffer by (kind 18). */
    public final Object nextBuffer() {
        return invoke();
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            case 10:
            case 20:
                // The close button of a list dialog.
                ((ListOwner) this.target).dismiss();
                return Unit.INSTANCE;
            case 5:
                // The close button of the info panel runs the panel's own close action.
                return ((PlayerAction) this.target).invoke();
            case 6:
            case 13:
                // The back button of a full-screen page ends its activity.
                ((Activity) this.target).finish();
                return Unit.INSTANCE;
            case 16: {
                // A DRM session that arrived too late is released: crypto, then the session, then
                // the MediaDrm. Each step is best effort, so a failure does not stop the others.
                DrmIds session = (DrmIds) this.target;
                MediaDrm drm = session.drm;
                try {
                    session.crypto.release();
                } catch (Throwable ignored) {
                }
                try {
                    drm.closeSession(session.sessionId);
                } catch (Throwable ignored) {
                }
                try {
                    drm.close();
                } catch (Throwable ignored) {
                }
                return Unit.INSTANCE;
            }
            case 18: {
                // A buffer for a remote stream loader to read into: one from its decoder's pool,
                // else a new one. A canceled loader gets none.
                RemoteStreamLoader loader = (RemoteStreamLoader) this.target;
                if (loader.canceled) {
                    return null;
                }
                byte[] pooled = loader.player.frameQueue.poll();
                return pooled != null ? pooled : new byte[65536];
            }
            case 23:
                return "翻译失败：" + ((TranslateException) this.target).getUserMessage();
            case 29:
                ModelDownloadManager.INSTANCE.cancel((AsrPack) this.target);
                return Unit.INSTANCE;
            case 30:
                return ((Subscription) this.target).invoke(null);
            default:
                throw new IllegalArgumentException("Unknown action kind " + this.kind);
        }
    }
}
