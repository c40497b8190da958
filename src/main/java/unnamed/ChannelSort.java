package unnamed;

/**
 * Told by the multi-view manager of what happens to its windows: a window's channel changed, the
 * layout changed, the views must be refreshed, multi-view closed, or it was shown or hidden.
 */
public interface ChannelSort {
    void notifyChannelChanged(Channel2 channel);

    void notifyLayoutChanged();

    void refresh();

    void onMultiviewClosed();

    void notifyVisibilityChanged(boolean visible);
}
