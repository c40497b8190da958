package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the system installer's status for the update's install session
 * ("io.dalvitor.UPDATE_STATUS"). Only the current attempt counts. A confirmation request opens
 * the installer's confirmation; a user cancel offers the update again; any other failure is shown
 * with the installer's message.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final int kind;

    public ConnectivityReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra("io.dalvitor.UPDATE_ATTEMPT", 0L) != AppUpdater.lastUpdateCheck) {
            return;
        }
        UpdateState current = AppUpdater.state;
        DataSourceListener channel = current instanceof ListenerWrapper ? ((ListenerWrapper) current).listener
                : current instanceof PendingInstallState ? ((PendingInstallState) current).channel : null;
        int sessionId = intent.getIntExtra("android.content.pm.extra.SESSION_ID", -1);
        // 1 is PackageInstaller.STATUS_FAILURE, taken when no status came.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        switch (status) {
            case -1: {
                // STATUS_PENDING_USER_ACTION: the installer's own intent asks the user to confirm.
                Intent confirm = intent.getParcelableExtra("android.intent.extra.INTENT");
                if (confirm == null || channel == null) {
                    break;
                }
                PendingInstallState pending = new PendingInstallState(channel, sessionId, confirm);
                AppUpdater.setState(pending);
                AppUpdater.openInstaller(pending);
                return;
            }
            case 0:
                // STATUS_SUCCESS: the new version replaces this one.
                AppUpdater.cancelUpdate(IdleState.INSTANCE);
                return;
            case 3:
                // STATUS_FAILURE_ABORTED: the user declined; the update stays available.
                AppUpdater.refreshUpdateStatus(sessionId);
                if (channel != null) {
                    AppUpdater.cancelUpdate(new ScopedHolder(channel));
                    return;
                }
                break;
            default:
                break;
        }
        AppUpdater.refreshUpdateStatus(sessionId);
        String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        AppUpdater.cancelUpdate(new NamedConfig(Localizer.format("安装失败：{0}",
                new Object[]{message != null ? message : String.valueOf(status)}), channel));
    }
}
