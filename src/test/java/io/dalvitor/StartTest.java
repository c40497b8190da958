package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.StringUtils2;

/** The start: App.onCreate loads the kernel, and the launcher's first page is the channel page with the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnTheChannelPageWithItsBar() throws Exception {
        assertNull(StringUtils2.kernelError);
        Activity activity = Start.launch();
        assertEquals(MainActivity.class, activity.getClass());
        List<String> texts = Start.texts(activity.getWindow().getDecorView());
        // No profile yet: the channel page offers to add one.
        assertTrue(texts.toString(), texts.containsAll(List.of("频道", "暂无配置", "添加配置")));
        // The bar: channels, the two chosen tabs (favourites and profiles unless changed), settings.
        List<String> bar = new ArrayList<>();
        for (Object item : ((MainActivity) activity).navItems) {
            View label = ((LinearLayout) item).getChildAt(1);
            bar.add(((TextView) label).getText().toString());
        }
        assertEquals(List.of("频道", "收藏", "配置", "设置"), bar);
    }
}
