package unnamed;

/**
 * The profiles page's callbacks, chosen by kind: 0 follows a change of the profiles and redraws
 * the list; 1 fills the card shown while there is no profile yet with the row that adds one, the
 * same action as the header's add button.
 */
public final class ChangeListener2 implements Callback {
    public final ProfilesView view;
    public final int kind;

    public ChangeListener2(ProfilesView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        ProfilesView view = this.view;
        switch (this.kind) {
            case 0:
                view.refresh();
                return Unit.INSTANCE;
            default:
                // Title and icon colours follow the theme; the row has no value, content or
                // subtitle.
                ViewHolder.addItem$default((ViewHolder) arg, Localizer.format("添加配置", new Object[0]), null, 0, null, false, 2131034112, 0, null, new ActionRunnable(view, 1), 222);
                return Unit.INSTANCE;
        }
    }
}
