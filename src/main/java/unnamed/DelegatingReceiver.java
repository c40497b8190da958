/*
 * Broadcast receiver whose behaviour depends on kind: kind 0 parses the intent with the target
 * ReceiverCallback's filter and flags and delivers the result, and any other kind posts a
 * DispatchTask5 to the target StateBroadcaster's executor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DelegatingReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DelegatingReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                // Skips the sticky broadcast replayed at registration, so only broadcasts sent
                // later are delivered.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                ReceiverCallback receiverCallback = (ReceiverCallback) this.target;
                receiverCallback.deliver(BroadcastParser.parse(context, intent, receiverCallback.filter, receiverCallback.flags));
                return;
            default:
                ((StateBroadcaster) this.target).executor.execute(new DispatchTask5(this, context, 7));
                return;
        }
    }
}
