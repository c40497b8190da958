/*
 * Runs one posted step of an AsrController session, chosen by kind, and does nothing if the
 * session has moved on. Kind 0 compares its generation with engineGeneration under engineLock and
 * destroys the engine handle. The other kinds compare against sessionToken. Kinds 1 and 2 stop
 * everything and report a model load failure through messageSink; kind 3 stops only while the
 * fallback engine is active; any other kind clears restartTask and starts recognition again if
 * canStart allows.
 */
package unnamed;

import io.dalvitor.AsrFallback;

/**
 * AsrController 的会话任务，仅在 generation 仍属当前会话时生效。
 */
public final class SessionTask implements Runnable {
    public final int kind; // 0 = 释放本机识别实例，1/2 = 模型加载失败，3 = 停止回退识别，其余 = 重新开始识别
    public final AsrController session;
    public final long generation;

    public SessionTask(AsrController audioSplitterVar, long j, int i) {
        this.kind = i;
        this.session = audioSplitterVar;
        this.generation = j;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AsrController session = this.session;
                long generation = this.generation;
                // Runs under engineLock against engineGeneration; a zero engineHandle means
                // nothing to destroy, and resetting it to 0 keeps a second task from destroying
                // twice.
                synchronized (session.engineLock) {
                    if (session.engineGeneration.get() == generation && session.engineHandle != 0L) {
                        AsrFallback.destroy(session.engineHandle);
                        session.engineHandle = 0L;
                        session.pendingText = null;
                    }
                }
                return;
            }
            case 1: {
                AsrController session1 = this.session;
                long generation1 = this.generation;
                // A task whose generation no longer equals sessionToken does nothing, so a failure
                // from an earlier session cannot stop a newer one.
                if (session1.sessionToken == generation1) {
                    session1.stopAll(false);
                    session1.messageSink.invoke(Localizer.format("本机语音模型加载失败", new Object[0]));
                }
                return;
            }
            case 2: {
                AsrController session2 = this.session;
                long generation2 = this.generation;
                if (session2.sessionToken == generation2) {
                    session2.stopAll(false);
                    session2.messageSink.invoke(Localizer.format("本机语音模型加载失败", new Object[0]));
                }
                return;
            }
            case 3: {
                AsrController session3 = this.session;
                long generation3 = this.generation;
                // Also requires the engine type to be FALLBACK, so a session that has switched
                // engines keeps running.
                if (session3.sessionToken == generation3 && session3.engineType == AsrMode.FALLBACK) {
                    session3.stopAll(false);
                }
                return;
            }
            default: {
                AsrController session4 = this.session;
                long generation4 = this.generation;
                // restartTask is cleared before the token check, so even a stale restart task
                // frees that field.
                session4.restartTask = null;
                if (session4.sessionToken == generation4 && session4.canStart()) {
                    session4.startRecognition();
                }
                return;
            }
        }
    }
}
