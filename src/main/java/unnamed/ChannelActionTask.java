/*
 * Runs one channel-editing action chosen by kind when invoked. Kind 0 commits the fields held in
 * state to ChannelStore. The other kinds open a text input dialog for the link, the name or the
 * group, each wired to a TextFieldSetter over the same state. The dialogs and the commit share
 * that one state object, so values written back by the dialogs are what a kind 0 task later saves.
 * Every branch returns Unit.INSTANCE.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class ChannelActionTask implements Task2 {
    public final int kind;
    public final RendererFactory state;
    public final TvActivity activity;

    /**
     * Builds the commit action; kind is fixed at 0.
     */
    public ChannelActionTask(RendererFactory state, TvActivity tvActivity) {
        this.kind = 0;
        this.state = state;
        this.activity = tvActivity;
    }

    /**
     * Builds a dialog action: 1 edits the link, 2 the name, and any other value the group.
     */
    public ChannelActionTask(TvActivity tvActivity, RendererFactory state, int i) {
        this.kind = i;
        this.activity = tvActivity;
        this.state = state;
    }

    @Override // unnamed.Task2
    public final Object invoke() {
        int i = this.kind;
        RendererFactory state = this.state;
        switch (i) {
            case 0: {
                Object lock = TvActivity.lock;
                state.useSpecialPath = true;
                TvActivity tvActivity = this.activity;
                tvActivity.saveFocusAndRefresh();
                // A null context selects addChannel; otherwise addChannelFromPlaylist also
                // receives the channel. Both calls get the same four text fields of state and the
                // same completion callback.
                Channel2 channel = (Channel2) state.context;
                ResultCallback3 onComplete = new ResultCallback3(state, tvActivity, channel, 1);
                ChannelStore channelStore = ChannelStore.INSTANCE;
                if (channel == null) {
                    ChannelStore.addChannel((String) state.language, (String) state.metadata, (String) state.uri, (String) state.name, onComplete);
                } else {
                    ChannelStore.addChannelFromPlaylist(channel, (String) state.language, (String) state.metadata, (String) state.uri, (String) state.name, onComplete);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Object lock = TvActivity.lock;
                TvActivity.showInputDialog(this.activity, Localizer.format("链接", new Object[0]), ((String) state.uri).length() == 0 ? "http://" : (String) state.uri, null, new TextFieldSetter(state, 1), 28);
                return Unit.INSTANCE;
            }
            case 2: {
                Object lock = TvActivity.lock;
                TvActivity.showInputDialog(this.activity, Localizer.format("名称", new Object[0]), (String) state.language, null, new TextFieldSetter(state, 0), 28);
                return Unit.INSTANCE;
            }
            default: {
                Object lock = TvActivity.lock;
                TvActivity.showInputDialog(this.activity, Localizer.format("所属分组", new Object[0]), (String) state.metadata, null, new TextFieldSetter(state, 2), 28);
                return Unit.INSTANCE;
            }
        }
    }
}
