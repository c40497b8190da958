package unnamed;

import android.app.Activity;

/**
 * Acts on the host's buffer controller according to kind. Kind 0 drains at once; any other value
 * first clears isStopped and flushes pending work.
 * Built with a ProfilesView instead, it is a Supplier whose kind selects the branch in get.
 */
public final class ActionRunnable implements Runnable, Task2 {
    public final RemoteStreamLoader host;
    public final int kind;
    public final ProfilesView view;

    public ActionRunnable(RemoteStreamLoader host, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = null;
    }

    /**
     * kind selects the branch in get.
     */
    public ActionRunnable(ProfilesView profilesView, int i) {
        this.kind = i;
        this.view = profilesView;
        this.host = null;
    }

    @Override
    public final void run() {
        RemoteStreamLoader host = this.host;

        switch(this.kind) {
            case 0:
                host.bufferController.drain(true);
                return;
            default:
                FrameQueue queue = host.bufferController;
                boolean shouldDrain;

                // Checking and setting isPaused under the lock lets only one runnable start a
                // drain. The drain itself runs after the lock is released.
                synchronized(queue.lock) {
                    shouldDrain = false;
                    queue.isStopped = false;
                    queue.flushPending();
                    // Start draining only if not already doing so and there is work left.
                    if (!queue.isPaused && (!queue.pending.isEmpty() || queue.endRequested)) {
                        queue.isPaused = true;
                        shouldDrain = true;
                    }
                }

                if (shouldDrain) {
                    queue.drain(true);
                }
                return;
        }
    }

    @Override // unnamed.Task2
    public final Object invoke() {
        // Kinds 3 and 4 and all other values refresh with 6, 4 and 2 respectively. Kind 2 runs the
        // prepared action only when prepare returns one. Every branch returns Unit.INSTANCE.
        int i = this.kind;
        ProfilesView profilesView = this.view;
        switch (i) {
            case 0:
                Objects.openFrom(profilesView.activity);
                return Unit.INSTANCE;
            case 1:
                ActivityActions.run(profilesView.activity);
                return Unit.INSTANCE;
            case 2: {
                Activity activity = profilesView.activity;
                ActivityCallback callback = new ActivityCallback(activity, false, 1);
                Task2 action = ActivityActions.prepare(activity, callback);
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 3:
                ProfilesView.openProfileForm(profilesView, null, 6);
                return Unit.INSTANCE;
            case 4:
                ProfilesView.openProfileForm(profilesView, null, 4);
                return Unit.INSTANCE;
            default:
                ProfilesView.openProfileForm(profilesView, null, 2);
                return Unit.INSTANCE;
        }
    }
}
