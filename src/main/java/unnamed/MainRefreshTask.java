package unnamed;

import io.dalvitor.MainActivity;

/**
 * MainActivity's callbacks: kind 0 handles the back key for the page shown, any other kind
 * follows a change of the licence state (the bottom tabs and the trial notice).
 */
public final class MainRefreshTask implements Task2 {
    public final MainActivity activity;
    public final int kind;

    public MainRefreshTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        if (kind == 0) {
            activity.handleBack();
            return Unit.INSTANCE;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        // The tab bar exists only in the phone layout.
        if (!activity.navItems.isEmpty()) {
            activity.buildNavItems();
        }
        activity.showProNotice();
        return Unit.INSTANCE;
    }
}
