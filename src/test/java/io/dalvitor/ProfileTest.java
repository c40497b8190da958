package io.dalvitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelStore;

/** The profile form's checks on what it is given, before anything is fetched or saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void addressesThatAreNotHttpAreRefused() {
        int profiles = ChannelStore.profiles.size();
        ProfileFormActivity ftp = Harness.addProfile("坏源", "ftp://127.0.0.1/list.m3u", null);
        assertFalse(ftp.isFinishing());
        List<String> texts = Harness.texts(ftp);
        assertTrue(texts.toString(), texts.contains("订阅地址须以 http(s):// 开头"));

        ProfileFormActivity guide = Harness.addProfile("坏源", "http://127.0.0.1/list.m3u", "file:///sdcard/guide.xml");
        assertFalse(guide.isFinishing());
        assertTrue(Harness.texts(guide).toString(), Harness.texts(guide).contains("节目单地址须以 http(s):// 开头"));
        assertTrue(profiles == ChannelStore.profiles.size());
    }

    /** An Xtream Codes form masks the password typed in it, and not the server's address. */
    @Test
    public void xtreamPasswordIsMasked() {
        ProfileFormActivity form = Harness.launch(ProfileFormActivity.class, new Intent(Harness.app(), ProfileFormActivity.class).putExtra("xtream", true));
        assertTrue(form.getPassView().getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(form.getServerView().getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
