/*
 * Drives the TV screen through the harness to create a hand-entered configuration, add a channel
 * to it, restart the app and rename that channel. After each save it checks both the visible
 * channel rows and the channels stored for the configuration. The configuration id is taken once
 * its page is open and is reused across the restart, so every stored list read here comes from the
 * same configuration.
 */
package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppState;
import unnamed.Channel2;

/** On a TV, a hand-entered configuration's 添加频道 adds a channel (kept after a restart), and the channel's 编辑频道… renames it. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelEditTest {
    @Test
    public void addAndEditChannel() {
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", true);
        TvActivity tv = (TvActivity) Harness.follow(Harness.launchMain());
        Harness.click(tv, "添加播放源");
        Harness.click(tv, "我的频道");
        // The active source id is read only after the new configuration's page shows, so it names
        // the configuration just made.
        Harness.waitFor("its page", () -> "我的频道".equals(Harness.panelRows(tv).get(0)));
        String profile = AppState.activeSourceId;

        // The first save has a name but no link: it is refused with a toast, and the configuration
        // still stores no channel.
        Harness.clickRow(tv, "添加频道");
        Harness.enter(tv, "名称", "体育一台");
        Harness.clickRow(tv, "保存");
        Harness.waitFor("the app's answer", () -> "没有填地址".contentEquals(tv.toast.getText()));
        assertEquals(List.of(), stored(profile));
        // The name stays in the form, so adding the link and saving again stores one channel,
        // 体育一台.
        Harness.enter(tv, "链接", "http://127.0.0.1:9/live/sport1.m3u8");
        Harness.clickRow(tv, "保存");
        Harness.waitFor("体育一台 in the rows", () -> TvChannelMenuTest.names(tv).equals(List.of("体育一台")));
        assertEquals(List.of("体育一台"), stored(profile));

        // After the restart the row can only come from storage, so the channel must have outlived
        // the activity.
        TvActivity again = (TvActivity) Harness.follow(Harness.restart());
        Harness.waitFor("the rows after the restart", () -> TvChannelMenuTest.names(again).equals(List.of("体育一台")));
        TvChannelMenuTest.choose(again, "编辑频道…");
        // The edit page opens filled in: its title row, then the link and the name, each label and
        // value four spaces apart.
        assertEquals(List.of("编辑频道", "链接    http://127.0.0.1:9/live/sport1.m3u8", "名称    体育一台"), Harness.panelRows(again).subList(0, 3));
        Harness.enter(again, "名称", "体育高清");
        Harness.clickRow(again, "保存");
        Harness.waitFor("体育高清 in the rows", () -> TvChannelMenuTest.names(again).equals(List.of("体育高清")));
        assertEquals(List.of("体育高清"), stored(profile));
        // A successful edit leaves no panel open.
        assertEquals(View.GONE, again.panel.getVisibility());
    }

    /** The names of the channels the configuration holds. */
    private static List<String> stored(String profile) {
        // channelsOf yields plain objects, so each is cast to Channel2 to read its name; a
        // configuration with no channels gives the empty list the first check expects.
        List<String> names = new ArrayList<>();
        for (Object channel : AppState.channelsOf(profile)) {
            names.add(((Channel2) channel).name);
        }
        return names;
    }
}
