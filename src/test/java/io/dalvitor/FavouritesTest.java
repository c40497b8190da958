package io.dalvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites: the heart in the player keeps the channel, and the 收藏 page lists it. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Before
    public void setUp() {
        // Channels entered by hand go into a blank configuration, which an unpaid user has.
        Harness.addThreeChannels();
    }

    @Test
    public void favouritedChannelShowsOnTheFavouritesPage() {
        MainActivity main = Harness.launchMain();
        Harness.waitFor("the channel page", () -> Harness.shows(main, "体育一台"));
        Harness.click(main, "新闻二台");
        PlayerActivity player = (PlayerActivity) Harness.follow(main);
        Harness.click(player, "收藏");
        assertEquals("取消收藏", player.heart.getContentDescription().toString());
        player.finish();

        Harness.click(main, "收藏");
        Harness.waitFor("the favourite on the 收藏 page", () -> Harness.shows(main, "新闻二台"));
        assertFalse(Harness.shows(main, "新闻一台"));
    }
}
