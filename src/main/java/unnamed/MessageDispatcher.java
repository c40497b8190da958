/*
 * Handles Handler messages in one of two modes chosen at construction. Kind 0 passes results
 * gathered for listener keys to a callback. Every other kind routes message codes 1 to 4 to the
 * timeout check of one component of a ComponentHub.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

public final class MessageDispatcher implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        boolean z = false;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ListenerSet listenerSet = (ListenerSet) obj;
                ResultCallback resultCallback = listenerSet.callback;
                for (KeyHolder keyHolder : (CopyOnWriteArraySet<KeyHolder>) listenerSet.listeners) {
                    // Only holders that are loading and not yet ready are flushed. The builder is
                    // swapped and loading is cleared before onResult, so anything added during the
                    // callback goes into a fresh batch.
                    if (!keyHolder.ready && keyHolder.loading) {
                        TypeSet build = keyHolder.listeners.build();
                        keyHolder.listeners = new TypeSetBuilder();
                        keyHolder.loading = false;
                        resultCallback.onResult(keyHolder.key, build);
                    }
                    HandlerMessenger handlerMessenger = listenerSet.eventHandler;
                    // Stop early when another flush is already queued.
                    if (handlerMessenger.handler.hasMessages(1)) {
                        break;
                    }
                }
                z = true;
                break;
            default:
                ComponentHub componentHub = (ComponentHub) obj;
                int i = message.what;
                if (i == 1) {
                    componentHub.keyHolder.checkTimeout();
                } else if (i == 2) {
                    componentHub.lifecycle.checkTimeout();
                } else if (i == 3) {
                    componentHub.captionReader.checkTimeout();
                } else if (i == 4) {
                    componentHub.jobs.checkTimeout();
                } else {
                    // Unknown codes return false, which lets the Handler's own handleMessage
                    // process the message.
                    return z;
                }
                z = true;
                break;
        }
        return z;
    }
}
