/*
 * Handles a long press on a channel row. It looks up the channel at the view holder's current
 * position. In select mode it only toggles that channel; otherwise it builds a popup menu anchored
 * on the given view and hands item clicks to a PopupMenuHandler, which gets the channel, the page
 * view and the channel's editable entry, if any. A press on a position with no channel does
 * nothing.
 */
package unnamed;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.Iterator;
import java.util.List;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelViewHolder positions;
    public final ChannelPageView listFragment;
    public final View anchor;

    public ChannelLongClickListener(ChannelViewHolder viewHolder, ChannelPageView channelPageFragment, View view) {
        this.positions = viewHolder;
        this.listFragment = channelPageFragment;
        this.anchor = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The position is read when the press happens, not when the listener was built, so the
        // lookup follows the holder if its position changes after construction.
        int position = this.positions.getPosition();
        int i2 = ChannelPageView.firstIndex;
        Channel2 channel = this.listFragment.channelAt(position);
        if (channel != null) {
            // In select mode a long press toggles the channel, as a click does, and no popup opens.
            if (this.listFragment.selectMode) {
                this.listFragment.toggleSelection(channel, this.anchor);
                return true;
            }
            PreloadManager.release();
            PopupMenu popupMenu = new PopupMenu(this.listFragment.getContext(), this.anchor, 17);
            ChannelStore channelStore = ChannelStore.INSTANCE;
            boolean favorite = ChannelStore.isFavorite(channel);
            // The label depends on isFavorite, but the item id is 1 in both cases, so one id
            // serves both adding and removing the favorite.
            popupMenu.getMenu().add(0, 1, 0, favorite ? Localizer.format("取消收藏", new Object[0]) : Localizer.format("收藏", new Object[0]));
            SynchronizedLazy settingsHolder = AppSettings.preferencesHolder;
            // The refresh item is always added. It is enabled only when the preview setting is not
            // "off" and PreviewManager allows it for this channel; when disabled it carries a
            // different label.
            boolean menuRemoteRefreshEnabled = AppSettings.getPreview().equals("off") ? false : PreviewManager.isEnabledFor(channel);
            popupMenu.getMenu().add(0, 2, 1, menuRemoteRefreshEnabled ? Localizer.format("刷新预览图", new Object[0]) : Localizer.format("刷新预览图（已关闭）", new Object[0])).setEnabled(menuRemoteRefreshEnabled);
            List<Channel2> similarList = ChannelStore.findSimilarChannels(channel);
            Channel2 defaultVariant = ChannelStore.pickChannel(channel);
            Menu menuModel = popupMenu.getMenu();
            String copyPlaybackLinkText = Localizer.format("拷贝播放链接", new Object[0]);
            String str4 = "";
            // A line suffix is added only when there is more than one similar channel; with a
            // single variant the copy label stays plain.
            if (similarList.size() > 1) {
                // index of the picked variant among the similar channels, -1 if absent
                Iterator<Channel2> channelEntryIterator = similarList.iterator();
                int i4 = 0;
                while (true) {
                    if (!channelEntryIterator.hasNext()) {
                        i4 = -1;
                        break;
                    }
                    if (StringUtils3.areEqual(channelEntryIterator.next().getKey(), defaultVariant.getKey())) {
                        break;
                    }
                    i4++;
                }
                // The suffix is 1-based. With three similar channels where the picked one is
                // second, the loop stops at i4 = 1 and the label shows 2. If no key matches, i4 is
                // -1 and the label shows 0.
                str4 = Localizer.format("（线路 {0}）", i4 + 1);
            }
            menuModel.add(0, 3, 2, copyPlaybackLinkText.concat(str4));
            popupMenu.getMenu().add(0, 4, 3, Localizer.format("频道请求头…", new Object[0]));
            popupMenu.getMenu().add(0, 7, 3, Localizer.format("节目单…", new Object[0]));
            popupMenu.getMenu().add(0, 8, 3, Localizer.format("隐藏频道", new Object[0]));
            popupMenu.getMenu().add(0, 9, 3, Localizer.format("选择多个", new Object[0]));
            ChannelStore channelStoreInstance = ChannelStore.INSTANCE;
            Channel2 channelEntry = ChannelStore.getChannelEntry(channel);
            // Edit and delete go in group 1 and appear only when getChannelEntry returns an entry;
            // the same possibly null entry is passed to the handler.
            if (channelEntry != null) {
                popupMenu.getMenu().add(1, 5, 4, Localizer.format("编辑频道…", new Object[0]));
                popupMenu.getMenu().add(1, 6, 5, Localizer.format("删除频道", new Object[0]));
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenuHandler(channel, this.listFragment, channelEntry, 0));
            popupMenu.show();
        }
        // Returning true consumes the long press even when no channel was found at the position.
        return true;
    }
}
