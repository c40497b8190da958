/*
 * Runs work posted to one Looper for three kinds of target, chosen by classId. Id 0 drives a
 * MediaCodecAsyncWrapper: it queues plain or secure input buffers, flushes or sets parameters,
 * records codec failures in pendingError instead of throwing them, and returns each BufferRequest
 * to the shared pool. Id 1 takes a Pair of request object and response for a KeySession and
 * ignores responses whose request no longer matches the pending one. Any other id looks up a
 * session in a SessionRegistry by its key bytes.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecHandler extends Handler {
   public final int classId;
   public final Object target;

   public CodecHandler(Object obj, Looper looper, int i) {
      super(looper);
      this.classId = i;
      this.target = obj;
   }

   @Override
   public final void handleMessage(Message message) {
      int i = this.classId;
      BufferRequest bufferRequest = null;

      switch (i) {
         case 0: {
            MediaCodecAsyncWrapper mediaCodecAsyncWrapper = (MediaCodecAsyncWrapper) this.target;
            int i2 = message.what;
            if (i2 == 1) {
               bufferRequest = (BufferRequest) message.obj;
               int i3 = bufferRequest.index;
               int i4 = bufferRequest.size;
               long j = bufferRequest.presentationTimeUs;
               int i5 = bufferRequest.flags;
               try {
                  mediaCodecAsyncWrapper.codec.queueInputBuffer(i3, 0, i4, j, i5);
               } catch (RuntimeException e) {
                  // Keep only the first reported error.
                  AtomicReference pendingError = mediaCodecAsyncWrapper.pendingError;
                  // The loop repeats only while the compare-and-set fails and the slot still reads
                  // null. Once any error is stored the loop stops, so later errors are dropped.
                  while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {}
               }
            } else if (i2 == 2) {
               bufferRequest = (BufferRequest) message.obj;
               int i6 = bufferRequest.index;
               MediaCodec.CryptoInfo cryptoInfo = bufferRequest.cryptoInfo;
               long j2 = bufferRequest.presentationTimeUs;
               int i7 = bufferRequest.flags;
               try {
                  // The secure queue call holds MediaCodecAsyncWrapper.poolLock, so it cannot
                  // overlap other code that synchronizes on that lock.
                  synchronized (MediaCodecAsyncWrapper.poolLock) {
                     mediaCodecAsyncWrapper.codec.queueSecureInputBuffer(i6, 0, cryptoInfo, j2, i7);
                  }
               } catch (RuntimeException e2) {
                  AtomicReference pendingError = mediaCodecAsyncWrapper.pendingError;
                  while (!pendingError.compareAndSet(null, e2) && pendingError.get() == null) {}
               }
            } else if (i2 == 3) {
               mediaCodecAsyncWrapper.flushLock.flush();
            } else if (i2 == 4) {
               Bundle bundle = (Bundle) message.obj;
               try {
                  mediaCodecAsyncWrapper.codec.setParameters(bundle);
               } catch (RuntimeException e3) {
                  AtomicReference pendingError = mediaCodecAsyncWrapper.pendingError;
                  while (!pendingError.compareAndSet(null, e3) && pendingError.get() == null) {}
               }
            } else {
               // An unknown what code is not thrown on this thread. It is reported through
               // pendingError like a codec failure.
               AtomicReference pendingError = mediaCodecAsyncWrapper.pendingError;
               IllegalStateException e4 = new IllegalStateException(String.valueOf(i2));
               while (!pendingError.compareAndSet(null, e4) && pendingError.get() == null) {}
            }
            // Only what 1 and 2 carry a BufferRequest. It goes back to the pool after the codec
            // call, whether that call succeeded or failed, so the request object can be reused.
            if (bufferRequest != null) {
               ArrayDeque arrayDeque = MediaCodecAsyncWrapper.pool;
               synchronized (arrayDeque) {
                  arrayDeque.add(bufferRequest);
               }
            }
            return;
         }
         case 1: {
            // Both what codes expect message.obj to be a Pair: first is the request object that
            // was sent, second is the response or the error it produced.
            Pair pair = (Pair) message.obj;
            Object obj = pair.first;
            Object obj2 = pair.second;
            int i8 = message.what;
            if (i8 != 1) {
               if (i8 == 2) {
                  KeySession keySession = (KeySession) this.target;
                  // The identity comparison with pendingProvision drops a response to a superseded
                  // request. Nothing happens unless the session is still open.
                  if (obj == keySession.pendingProvision && keySession.isOpen()) {
                     keySession.pendingProvision = null;
                     ActionGroup callback;
                     // The pending transform is built and cleared under stateLock before the
                     // response is handled.
                     synchronized (keySession.stateLock) {
                        ValueTransformer valueTransformer = keySession.pendingTransform;
                        callback = new ActionGroup(28);
                        ((ArrayTypeBuilder) valueTransformer.builder).build();
                        keySession.pendingTransform = null;
                     }
                     if ((obj2 instanceof Exception) || (obj2 instanceof NoSuchMethodError)) {
                        keySession.fail((Throwable) obj2, false);
                     } else {
                        try {
                           byte[] bArr = ((ProvisionResponse) obj2).data;
                           ExoMediaDrm drmSession2 = keySession.drm;
                           byte[] bArr3 = drmSession2.getKeyRequest(keySession.sessionKey, bArr);
                           // keySetId is replaced only when one is already held and the returned
                           // bytes are non-empty; otherwise the old value stays.
                           if (keySession.keySetId != null && bArr3 != null && bArr3.length != 0) {
                              keySession.keySetId = bArr3;
                           }
                           keySession.state = 4;
                           ListenerHolder listenerHolder = keySession.listenerHolder;
                           Set listeners;
                           // Only the reference to the listener set is read under the lock.
                           // Iteration and the notifyResult calls run outside it.
                           synchronized (listenerHolder.lock) {
                              listeners = listenerHolder.listeners;
                           }
                           for (ListenerBroadcaster listenerBroadcaster : (Set<ListenerBroadcaster>) listeners) {
                              listenerBroadcaster.notifyResult(callback);
                           }
                        } catch (Exception | NoSuchMethodError e10) {
                           keySession.fail(e10, true);
                        }
                     }
                  }
               }
            } else {
               KeySession keySession2 = (KeySession) this.target;
               ActivityHost activityHost = keySession2.host;
               // This response is accepted in state 2 as well as when the session is open, but
               // again only for the pending request object.
               if (obj == keySession2.pendingLicense && (keySession2.state == 2 || keySession2.isOpen())) {
                  keySession2.pendingLicense = null;
                  if (obj2 instanceof Exception) {
                     activityHost.handleFailure((Exception) obj2, false);
                  } else {
                     try {
                        keySession2.drm.provideProvisionResponse(((ProvisionResponse) obj2).data);
                     } catch (Exception e12) {
                        activityHost.handleFailure(e12, true);
                        // When the response is rejected, the host handles the failure and the
                        // pending sessions are left untouched.
                        return;
                     }
                     activityHost.current = null;
                     HashSet hashSet = (HashSet) activityHost.pending;
                     // The pending set is copied and then cleared before the loop, so sessions
                     // added during the finish calls are not visited in this pass. Only sessions
                     // reporting isReady are finished with true.
                     ReadOnlyList readOnlyList = ReadOnlyList.copyOf(hashSet);
                     hashSet.clear();
                     ChainedIterator iterator = readOnlyList.listIterator(0);
                     while (iterator.hasNext()) {
                        KeySession keySession3 = (KeySession) iterator.next();
                        if (keySession3.isReady()) {
                           keySession3.finish(true);
                        }
                     }
                  }
               }
            }
            return;
         }
         default: {
            byte[] bArr4 = (byte[]) message.obj;
            if (bArr4 != null) {
               ArrayList sessions = ((SessionRegistry) this.target).sessions;
               int size = sessions.size();
               for (int index = 0; index < size; index++) {
                  KeySession keySession4 = (KeySession) sessions.get(index);
                  // Every session up to and including the match is refreshed, and only the first
                  // session whose key equals the bytes is considered.
                  keySession4.refresh();
                  if (Arrays.equals(keySession4.sessionKey, bArr4)) {
                     // Only what 2 on a session in state 4 leads to finish(false). Any other match
                     // ends the handler without action, and a null obj does nothing.
                     if (message.what != 2 || keySession4.state != 4) {
                        return;
                     }
                     String buildInfo = BuildInfo.description;
                     keySession4.finish(false);
                     return;
                  }
               }
            }
            return;
         }
      }
   }
}
