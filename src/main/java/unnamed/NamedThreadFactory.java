/*
 * Creates, but does not start, a named thread for the task; kind, fixed at construction, selects
 * the name and settings. A thread whose branch sets no daemon flag or priority inherits both from
 * the thread that calls newThread, as Java threads do.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Each kind picks a thread name plus daemon and priority settings. Kinds 2 and 14 build identical
 * threads, and any kind outside 0..15 gets "dalvitor.hold".
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Chooses the branch in newThread.
     */
    public final int kind;

    public NamedThreadFactory(int i) {
        this.kind = i;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable task) {
        Thread thread;
        switch (this.kind) {
            case 0:
                thread = new Thread(task, "dalvitor.avalign");
                // Daemon threads do not keep the JVM running once all non-daemon threads end;
                // priority 1 is Thread.MIN_PRIORITY.
                thread.setDaemon(true);
                thread.setPriority(1);
                return thread;
            case 1:
                // Kind 1 runs the task through a TaskRunnable of kind 5 rather than directly.
                thread = new Thread(new TaskRunnable(5, task), "dalvitor.biglist");
                return thread;
            case 2:
                thread = new Thread(task, "epg-search");
                thread.setPriority(1);
                thread.setDaemon(true);
                return thread;
            case 3:
                thread = new Thread(task, "dalvitor.diag");
                thread.setPriority(1);
                return thread;
            case 4:
                thread = new Thread(task, "dalvitor.lan");
                thread.setDaemon(true);
                return thread;
            case 5:
                thread = new Thread(task, "dalvitor.parse");
                return thread;
            case 6:
                thread = new Thread(task, "dalvitor.web.stop");
                thread.setDaemon(true);
                return thread;
            case 7:
                thread = new Thread(task, "dalvitor.preview");
                return thread;
            case 8:
                thread = new Thread(task, "dalvitor.release");
                return thread;
            case 9:
                thread = new Thread(task, "dalvitor.release.broken");
                return thread;
            case 10:
                thread = new Thread(task, "dalvitor.release.video");
                return thread;
            case 11:
                thread = new Thread(task, "dalvitor.net");
                return thread;
            case 12:
                thread = new Thread(task, "tm-asr-cap");
                thread.setDaemon(true);
                return thread;
            case 13:
                thread = new Thread(task, "dalvitor.subtrans");
                thread.setDaemon(true);
                // Math.max(1, 3) is always 3, so this thread sits two steps above the minimum
                // priority.
                thread.setPriority(Math.max(1, 3));
                return thread;
            case 14:
                thread = new Thread(task, "epg-search");
                thread.setPriority(1);
                thread.setDaemon(true);
                return thread;
            case 15:
                thread = new Thread(task, "ExoPlayer:AudioTrackReleaseThread");
                return thread;
            default:
                thread = new Thread(task, "dalvitor.hold");
                return thread;
        }
    }
}
