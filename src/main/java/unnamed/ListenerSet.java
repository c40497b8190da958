/*
 * Keeps a set of listeners and delivers events to them in order on one thread. queueEvent stores
 * an event with a snapshot of the current listeners, flushEvents runs the queued events, and
 * sendEvent does both. When a looper, handler factory and ResultCallback are all given,
 * flushEvents also sends message 1 to the front of that handler's queue if none is pending.
 * release marks the set released so later adds are dropped, and reports each listener still
 * loading to the callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerSet {
    public final Thread thread;
    public final CopyOnWriteArraySet listeners;
    public final ArrayDeque flushingQueue;
    public final ArrayDeque pendingQueue;
    public final ResultCallback callback;
    public final Object lock;
    public final HandlerMessenger eventHandler;
    public boolean released;
    public boolean checkThread;

    public ListenerSet(CopyOnWriteArraySet listeners, Looper looper, Thread thread, HandlerFactory handlerFactory, ResultCallback resultCallback, boolean checkThread) {
        this.thread = thread;
        this.listeners = listeners;
        this.callback = resultCallback;
        this.lock = new Object();
        this.flushingQueue = new ArrayDeque();
        this.pendingQueue = new ArrayDeque();
        // eventHandler is null unless looper, handler factory and callback are all non-null.
        this.eventHandler = (looper == null || handlerFactory == null || resultCallback == null) ? null : handlerFactory.createHandler(looper, new MessageDispatcher(0, this));
        this.checkThread = checkThread;
    }

    public final void add(Object obj) {
        obj.getClass();
        // add does no thread check; the lock orders it with release, so nothing is added after
        // released is set.
        synchronized (this.lock) {
            if (this.released) {
                return;
            }
            this.listeners.add(new KeyHolder(obj));
        }
    }

    public final void flushEvents() {
        verifyThread();
        ArrayDeque pending = this.pendingQueue;
        if (pending.isEmpty()) {
            return;
        }
        if (this.callback != null) {
            HandlerMessenger handlerWrapper = this.eventHandler;
            handlerWrapper.getClass();
            Handler handler = handlerWrapper.handler;
            // The hasMessages check keeps at most one message 1 queued at a time.
            if (!handler.hasMessages(1)) {
                MessageHolder pendingMessage = HandlerMessenger.obtain();
                Message message = handler.obtainMessage(1);
                pendingMessage.message = message;
                message.getClass();
                handler.sendMessageAtFrontOfQueue(message);
                pendingMessage.recycle();
            }
        }
        ArrayDeque flushing = this.flushingQueue;
        // Example: if an event run here calls sendEvent, flushing is not empty, so the nested call
        // only appends its events and this outer loop runs them after the current one.
        boolean wasEmpty = flushing.isEmpty();
        flushing.addAll(pending);
        pending.clear();
        // Only the outermost call drains the queue, so nested events keep their order
        if (wasEmpty) {
            while (!flushing.isEmpty()) {
                ((Runnable) flushing.peekFirst()).run();
                flushing.removeFirst();
            }
        }
    }

    public final void queueEvent(int eventId, Consumer consumer) {
        verifyThread();
        // The copy fixes who receives this event, so listeners added or removed before the flush
        // do not change it.
        CopyOnWriteArraySet snapshot = new CopyOnWriteArraySet(this.listeners);
        ListenerEvent bufferEvent = new ListenerEvent(snapshot, eventId, consumer);
        this.pendingQueue.add(bufferEvent);
    }

    public final void release() {
        verifyThread();
        synchronized (this.lock) {
            this.released = true;
        }
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            KeyHolder holder = (KeyHolder) iterator.next();
            ResultCallback resultCallback = this.callback;
            holder.ready = true;
            if (resultCallback != null && holder.loading) {
                holder.loading = false;
                resultCallback.onResult(holder.key, holder.listeners.build());
            }
        }
        this.listeners.clear();
    }

    public final void sendEvent(int eventId, Consumer consumer) {
        queueEvent(eventId, consumer);
        flushEvents();
    }

    public final void verifyThread() {
        // With checkThread false no check is made; the one-argument constructor turns it on.
        if (this.checkThread) {
            AppHelper.checkState(Thread.currentThread() == this.thread);
        }
    }

    /**
     * No looper, handler factory or callback, so no handler is created and release reports
     * nothing; thread checks are on.
     */
    public ListenerSet(Thread thread) {
        this(new CopyOnWriteArraySet(), null, thread, null, null, true);
    }
}
