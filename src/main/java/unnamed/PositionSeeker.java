package unnamed;

// 若 holder 仍是播放器的当前项，则通知监听器跳转到 pos。
public final class PositionSeeker implements Consumer {
    public final long pos;
    public PositionSeeker(long pos) { this.pos = pos; }
    @Override public final void invoke(Object holder) {
        ConfigHolder h = (ConfigHolder) holder;
        Player player = h.player;
        // A holder that is no longer current2 is stale, so its seek is dropped.
        if (h != player.current2) return;
        if (player.listener != null) player.listener.onSeek(pos);
    }
}
