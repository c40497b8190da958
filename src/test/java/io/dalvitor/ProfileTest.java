package io.dalvitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding an M3U profile from its address; its channels then fill the channel page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // A subscription is a Pro feature: this job runs as a paid user.
        ShadowNative.paid = true;
        server = Harness.serve(Map.of("/list.m3u", M3u.LIST));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void addedListFillsTheChannelPage() {
        ProfileFormActivity form = Harness.addProfile("测试源", Harness.url(server, "/list.m3u"), null);
        assertTrue(Harness.texts(form).toString(), form.isFinishing());

        List<String> texts = Harness.texts(Harness.launchMain());
        assertTrue(texts.toString(), texts.containsAll(List.of("新闻一台", "新闻二台", "体育一台")));
    }

    @Test
    public void groupsFollowTheListsGroupTitles() {
        Harness.addProfile("测试源", Harness.url(server, "/list.m3u"), null);
        MainActivity main = Harness.launchMain();
        Harness.click(main, "全部频道");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<String> groups = Harness.texts(picker.getWindow().getDecorView());
        assertTrue(groups.toString(), groups.containsAll(List.of("新闻", "体育")));

        Harness.click(picker.getWindow().getDecorView(), "体育");
        List<String> texts = Harness.texts(main);
        assertTrue(texts.toString(), texts.contains("体育一台"));
        assertFalse(texts.toString(), texts.contains("新闻一台"));
    }

    @Test
    public void unreachableOrNonHttpAddressIsNotSaved() throws Exception {
        ProfileFormActivity form = Harness.addProfile("坏源", Harness.closedPortUrl("/list.m3u"), null);
        assertFalse(form.isFinishing());
        assertTrue(Harness.texts(form).toString(), Harness.texts(form).stream().anyMatch(t -> t.startsWith("导入失败：")));

        ProfileFormActivity ftp = Harness.addProfile("坏源", "ftp://127.0.0.1/list.m3u", null);
        assertFalse(ftp.isFinishing());
        assertTrue(Harness.texts(ftp).toString(), Harness.texts(ftp).contains("订阅地址须以 http(s):// 开头"));
    }
}
