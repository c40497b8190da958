package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.view.KeyEvent;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNsdManager;

import unnamed.Channel2;
import unnamed.ChannelStore;
import unnamed.NsdOwner;
import unnamed.WebServerController;

/**
 * 发送到电视 in one process on 127.0.0.1: a TV (the launcher on a leanback device) with its menu open
 * runs its web server and announces it; the phone finds it as NSD reports it, the TV's user allows
 * the phone, and the phone sends its blank configuration with three channels.
 */
@RunWith(RobolectricTestRunner.class)
public class SendToTvTest {
    private final ShadowNsdManager nsd = Shadow.extract(Harness.app().getSystemService(NsdManager.class));

    @Test
    public void phoneSendsABlankConfigurationToTheTv() throws Exception {
        // The phone's blank configuration with three channels (in this one process the TV holds it too).
        Harness.addThreeChannels();

        // The TV as the phone's hint has it: MENU → 播放源 → 添加播放源 → 用手机添加 shows the address and the
        // 配对码, and with its menu open (局域网发现 is on unless switched off) it announces its web server.
        ConnectivityManager network = Harness.app().getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByName("192.168.1.20"), 24));
        shadowOf(network).setLinkProperties(network.getActiveNetwork(), link);
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", true);
        TvActivity tv = (TvActivity) Harness.follow(Harness.launchMain());
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Harness.click(tv, "播放源");
        Harness.click(tv, "添加播放源");
        Harness.click(tv, "用手机添加");
        Harness.waitFor("the TV to announce its web server", () -> announced() != null);
        NsdServiceInfo announced = announced();
        assertTrue(Harness.screen(tv), Harness.shows(tv, "用手机浏览器打开    http://192.168.1.20:" + announced.getPort()));
        assertTrue(Harness.screen(tv), WebServerController.pair.length() == 16 && Harness.shows(tv, "配对码    " + WebServerController.pair));
        shadowOf(Harness.app().getPackageManager()).setSystemFeature("android.software.leanback", false);

        // The phone: 设置 → 发送到电视.
        MainActivity main = Harness.launchMain();
        Harness.click(main, "设置");
        Harness.click(main, "发送到电视");
        SendToTvActivity gone = (SendToTvActivity) Harness.follow(main);

        // A TV found at a port where nothing listens.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        found(announced, "旧电视", closed);
        Harness.click(gone, "旧电视");
        Harness.waitFor("连不上电视", () -> Harness.shows(gone, "连不上电视"));
        gone.finish();

        // Again, and the TV is listed by the name it announces; the TV's user allows the phone.
        Harness.click(main, "发送到电视");
        SendToTvActivity phone = (SendToTvActivity) Harness.follow(main);
        found(announced, announced.getServiceName(), announced.getPort());
        Harness.click(phone, Build.MODEL);
        Harness.waitFor("the TV to ask", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor("what the TV has", () -> Harness.shows(phone, "我的频道"));

        // The TV already holds this configuration (the same process): the phone ticks it to replace it.
        Harness.click(phone, "我的频道");
        Harness.click(phone, "发送 1 个到电视");
        Harness.waitFor("the send to finish", () -> Harness.shows(phone, "完成"));
        assertTrue(Harness.screen(phone), Harness.shows(phone, "已发送 · 3 个频道"));
        assertEquals("已添加「我的频道」· 3 个频道", tv.lastSource);
        List<String> names = new ArrayList<>();
        for (Object channel : ChannelStore.getVisibleChannels(ChannelStore.activeSourceId, null)) {
            names.add(((Channel2) channel).name);
        }
        assertEquals(List.of("新闻一台", "新闻二台", "体育一台"), names);
        // The finished screen's 完成 bar can be tapped, and closes it.
        assertTrue(phone.sendBar.isEnabled());
        Harness.click(phone, "完成");
        assertTrue(phone.isFinishing());
    }

    /** What the TV registered with NSD: its name, type, port and id. */
    private NsdServiceInfo announced() {
        NsdServiceInfo probe = new NsdServiceInfo();
        probe.setServiceName(Build.MODEL);
        probe.setServiceType(NsdOwner.SERVICE_TYPE);
        NsdManager.RegistrationListener listener = nsd.getRegistrationListener(probe);
        return listener == null ? null : nsd.getRegisteredServiceInfo(listener);
    }

    /** NSD tells the phone's search of a service, and resolves it to 127.0.0.1 at port. */
    private void found(NsdServiceInfo announced, String name, int port) throws Exception {
        List<NsdManager.DiscoveryListener> searches = nsd.getDiscoveryListeners(NsdOwner.SERVICE_TYPE);
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName(name);
        service.setServiceType(NsdOwner.SERVICE_TYPE);
        searches.get(searches.size() - 1).onServiceFound(service);
        Harness.idle();
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(name);
        resolved.setServiceType(NsdOwner.SERVICE_TYPE);
        resolved.setHost(InetAddress.getByName("127.0.0.1"));
        resolved.setPort(port);
        resolved.setAttribute("id", new String(announced.getAttributes().get("id"), "UTF-8") + (port == announced.getPort() ? "" : "-old"));
        List<NsdManager.ResolveListener> resolving = nsd.getResolveListeners(service);
        resolving.get(resolving.size() - 1).onServiceResolved(resolved);
        Harness.idle();
    }
}
