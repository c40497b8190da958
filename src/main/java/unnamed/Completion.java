package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

/**
 * Stores the interests picked on the today page (kind 14): their tag bits go to the
 * recommendation engine, then the page asks for its recommendations again.
 */
public final class Completion implements Task2 {
    public final MutableLong selected;
    public final TodayRecommendView view;
    public final int kind;

    public Completion(MutableLong selected, TodayRecommendView view, int kind) {
        this.selected = selected;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Native.writeStrings(this.selected.value, null, "");
        App.mainHandler.post(new MenuResultRunnable(this.view, 3));
        return Unit.INSTANCE;
    }
}
