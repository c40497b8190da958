package unnamed;

// 若 holder 仍是播放器的当前项，则通知监听器：播放位置自 pos（系统时间，毫秒）起开始推进。
public final class PositionSeeker implements Consumer {
    public final long pos;
    public PositionSeeker(long pos) { this.pos = pos; }
    @Override public final void invoke(Object holder) {
        ConfigHolder h = (ConfigHolder) holder;
        AudioOutput player = h.config;
        // A holder that is no longer currentHolder is stale, so its event is dropped.
        if (h != player.currentHolder) return;
        if (player.listener != null) player.listener.onPositionAdvancing(pos);
    }
}
