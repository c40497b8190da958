package unnamed;

import android.view.View;

/**
 * The add-source overlay's paste row: the paste button at its end, and a tap on the row pastes as
 * the button does.
 */
public final class RowContent implements Callback {
    public final View content;
    public final Task2 action;
    public final int kind;

    public RowContent(View content, Task2 action, int kind) {
        this.content = content;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        ViewHolder holder = (ViewHolder) obj;
        holder.getClass();
        holder.addItem(Localizer.format("\u7c98\u8d34", new Object[0]), null, holder.theme.colorText, this.content, false, null, 0, null, this.action);
        return Unit.INSTANCE;
    }
}
