package unnamed;

/**
 * The history page's actions, as ClickListener2 runs them: mode 0 asks to clear the history, any
 * other mode reloads the page once the history changed.
 */
public final class ClearHistoryAction implements Task2, HistoryListener {
    public final ClickListener2 action;

    public ClearHistoryAction(HistoryView view, int mode) {
        this.action = new ClickListener2(view, mode);
    }

    @Override
    public final Object invoke() {
        return action.invoke();
    }

    @Override
    public final void onHistoryChanged() {
        action.invoke();
    }
}
