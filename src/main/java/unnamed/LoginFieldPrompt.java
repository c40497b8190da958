/*
 * Opens the text input dialog for one of seven login fields, chosen by step, with a localized
 * title and the field's current value pre-filled. The task holds seven string values: fieldValue
 * for the field being edited, plus hint1 to hint6 for the other six in slot order. It builds a
 * StringOptionCallback with fieldValue put back in its slot, so the callback sees all seven values
 * in fixed order. The enabled and secure flags pass through unchanged. Each step pairs with its
 * own callback mode: steps 0 to 5 use 3, 6, 8, 4, 7 and 2, and the default uses 5.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class LoginFieldPrompt implements Task2 {

    public final int step;

    public final Profile owner;

    public final TvActivity activity;

    /**
     * The current text of the field this step edits, shown as the dialog's initial text and placed
     * at the step's slot in the callback.
     */
    public final String fieldValue;

    /**
     * Together with hint2 to hint6, the six other slot values, in slot order with the edited slot
     * left out.
     */
    public final String hint1;

    public final String hint2;

    public final String hint3;

    public final String hint4;

    public final String hint5;

    public final String hint6;

    public final boolean enabled;

    public final boolean secure;

    public LoginFieldPrompt(
        final int step,
        final Profile owner,
        final TvActivity activity,
        final String fieldValue,
        final String hint1,
        final String hint2,
        final String hint3,
        final String hint4,
        final String hint5,
        final String hint6,
        final boolean enabled,
        final boolean secure) {
        this.step = step;
        this.activity = activity;
        this.fieldValue = fieldValue;
        this.hint1 = hint1;
        this.hint2 = hint2;
        this.hint3 = hint3;
        this.hint4 = hint4;
        this.hint5 = hint5;
        this.hint6 = hint6;
        this.enabled = enabled;
        this.secure = secure;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        String title;
        StringOptionCallback callback;
        // each step opens the input dialog for one field; the callback receives the edited value in that field's slot
        switch (this.step) {
            case 0: {
                Object lock = TvActivity.lock;
                title = Localizer.format("服务器地址", new Object[0]);
                // Step 0 edits slot 0, so fieldValue leads and the six hints follow in order.
                callback = new StringOptionCallback(3, this.owner, this.activity, this.fieldValue, this.hint1, this.hint2, this.hint3, this.hint4, this.hint5, this.hint6, this.enabled, this.secure);
                TvActivity.showInputDialog(this.activity, title, this.fieldValue, null, callback, 28);
                return Unit.INSTANCE;
            }
            case 1: {
                Object lock = TvActivity.lock;
                title = Localizer.format("MAC 地址", new Object[0]);
                callback = new StringOptionCallback(6, this.owner, this.activity, this.hint1, this.fieldValue, this.hint2, this.hint3, this.hint4, this.hint5, this.hint6, this.enabled, this.secure);
                TvActivity.showInputDialog(this.activity, title, this.fieldValue, null, callback, 28);
                return Unit.INSTANCE;
            }
            case 2: {
                Object lock = TvActivity.lock;
                title = Localizer.format("用户名", new Object[0]);
                callback = new StringOptionCallback(8, this.owner, this.activity, this.hint1, this.hint2, this.fieldValue, this.hint3, this.hint4, this.hint5, this.hint6, this.enabled, this.secure);
                TvActivity.showInputDialog(this.activity, title, this.fieldValue, null, callback, 28);
                return Unit.INSTANCE;
            }
            case 3: {
                Object lock = TvActivity.lock;
                title = Localizer.format("密码", new Object[0]);
                // Example for step 3: the callback receives hint1, hint2, hint3, fieldValue,
                // hint4, hint5 and hint6, which puts the edited value in slot 3.
                callback = new StringOptionCallback(4, this.owner, this.activity, this.hint1, this.hint2, this.hint3, this.fieldValue, this.hint4, this.hint5, this.hint6, this.enabled, this.secure);
                TvActivity.showInputDialog(this.activity, title, this.fieldValue, null, callback, 28);
                return Unit.INSTANCE;
            }
            case 4: {
                Object lock = TvActivity.lock;
                title = Localizer.format("设备 ID", new Object[0]);
                callback = new StringOptionCallback(7, this.owner, this.activity, this.hint1, this.hint2, this.hint3, this.hint4, this.fieldValue, this.hint5, this.hint6, this.enabled, this.secure);
                TvActivity.showInputDialog(this.activity, title, this.fieldValue, null, callback, 28);
                return Unit.INSTANCE;
            }
            case 5: {
                Object lock = TvActivity.lock;
                title = Localizer.format("设备 ID 2", new Object[0]);
                callback = new StringOptionCallback(2, this.owner, this.activity, this.hint1, this.hint2, this.hint3, this.hint4, this.hint5, this.fieldValue, this.hint6, this.enabled, this.secure);
                TvActivity.showInputDialog(this.activity, title, this.fieldValue, null, callback, 28);
                return Unit.INSTANCE;
            }
            // Any step other than 0 to 5, including a negative one, edits the last slot, so
            // fieldValue is passed seventh.
            default: {
                Object lock = TvActivity.lock;
                title = Localizer.format("序列号", new Object[0]);
                callback = new StringOptionCallback(5, this.owner, this.activity, this.hint1, this.hint2, this.hint3, this.hint4, this.hint5, this.hint6, this.fieldValue, this.enabled, this.secure);
                TvActivity.showInputDialog(this.activity, title, this.fieldValue, null, callback, 28);
                return Unit.INSTANCE;
            }
        }
    }
}
