package io.dalvitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Channel search on the channel page: typing in 频道或节目 lists the channels whose names hold it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() {
        Harness.addChannel("新闻一台", "http://127.0.0.1:9/live/news1.m3u8");
        Harness.addChannel("新闻二台", "http://127.0.0.1:9/live/news2.m3u8");
        Harness.addChannel("体育一台", "http://127.0.0.1:9/live/sport1.m3u8");
        Harness.addChannel("体育二台", "http://127.0.0.1:9/live/sport2.m3u8");
        Harness.addChannel("电影一台", "http://127.0.0.1:9/live/movie1.m3u8");
    }

    @Test
    public void typedQueryListsMatchingChannels() {
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "电影一台"));
        Harness.click(main, "搜索");
        EditText field = searchField(main.getWindow().getDecorView());
        field.setText("体育");
        Harness.waitFor("the search results", () -> Harness.shows(main, "「体育」· 2 个结果"));
        assertTrue(Harness.screen(main), Harness.shows(main, "体育一台") && Harness.shows(main, "体育二台"));
        assertFalse(Harness.screen(main), Harness.shows(main, "新闻一台") || Harness.shows(main, "电影一台"));

        field.setText("天气");
        Harness.waitFor("no results", () -> Harness.shows(main, "无结果"));
        assertFalse(Harness.screen(main), Harness.shows(main, "体育一台"));
    }

    /** The search field: the text field whose hint is 频道或节目. */
    private static EditText searchField(View root) {
        if (root instanceof EditText && "频道或节目".contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = searchField(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
