package io.dalvitor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.EmptyList;
import unnamed.EmptySetObject;
import unnamed.ItemSpec;

/** What the tests share: a local HTTP server, starting an activity, waiting on the app, finding and clicking what the screen shows. */
final class Harness {
    private Harness() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An HTTP server on 127.0.0.1 at a free port, answering each path with its body (404 for others). */
    static HttpServer serve(Map<String, String> files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String body = files.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Starts an activity as Android would (created, started, resumed, visible) and runs what it posted. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked Android to start. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no activity was started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Adds a profile as a user does: the form opened with the address (and guide) that the app
     * found on the clipboard, its 添加 button clicked; waits until the form closes (saved) or shows
     * why it did not. Returns the form.
     */
    static ProfileFormActivity addProfile(String name, String url, String epgUrl) {
        Intent intent = new Intent(app(), ProfileFormActivity.class).putExtra("clip_name", name).putExtra("clip_url", url);
        if (epgUrl != null) {
            intent.putExtra("clip_epg", epgUrl);
        }
        ProfileFormActivity form = launch(ProfileFormActivity.class, intent);
        click(form, "添加");
        waitFor("the profile form to save or to say why not", () -> !form.loading || form.isFinishing());
        return form;
    }

    /**
     * Adds a channel by hand as a user does: the channel form opened with the address and name the
     * app found on the clipboard, its 添加 button clicked (the first one makes a blank
     * configuration). Waits until the form closes.
     */
    static ManualChannelActivity addChannel(String name, String url) {
        Intent intent = new Intent(app(), ManualChannelActivity.class).putExtra("clip_name", name).putExtra("clip_url", url);
        ManualChannelActivity form = launch(ManualChannelActivity.class, intent);
        click(form, "添加");
        waitFor("the channel form to close", form::isFinishing);
        return form;
    }

    /** The three channels most tests start from, entered by hand into a blank configuration. */
    static void addThreeChannels() {
        addChannel("新闻一台", "http://127.0.0.1:9/live/news1.m3u8");
        addChannel("新闻二台", "http://127.0.0.1:9/live/news2.m3u8");
        addChannel("体育一台", "http://127.0.0.1:9/live/sport1.m3u8");
    }

    /** The launcher (MainActivity) started as from the home screen. */
    static MainActivity launchMain() {
        return launch(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /**
     * The app started again on the same data dir, as Android starts it after ending its process.
     * Robolectric runs one process and the app keeps its state in statics, so what a new process
     * would not have is dropped first: AppState's fields that say what is loaded go back to where
     * its static initialiser starts them (restoreState then reads the profiles from the settings
     * again and the selected one is loaded from its list), its listeners (the old screen's views)
     * go, and the kernel forgets its lists (its stand-in's reset). The licence, the same at each
     * start, stays loaded. Then the Application's onCreate runs and the launcher starts.
     */
    static MainActivity restart() {
        AppState.initialized = false;
        AppState.profiles = EmptyList.INSTANCE;
        AppState.activeProfile = null;
        AppState.activeSourceId = null;
        AppState.activeLoaded = false;
        AppState.loading = false;
        AppState.lastError = null;
        AppState.currentPlaylist = ItemSpec.EMPTY;
        AppState.favoriteIds = EmptySetObject.INSTANCE;
        AppState.listeners.clear();
        ShadowNative.reset();
        ((App) app()).onCreate();
        return launchMain();
    }

    /** The texts of the TV's settings panel rows. */
    static List<String> panelRows(TvActivity tv) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < tv.panelRows.getChildCount(); i++) {
            if (tv.panelRows.getChildAt(i) instanceof TextView) texts.add(((TextView) tv.panelRows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Clicks the TV's panel row whose label is label, as the remote's OK would. */
    static void clickRow(TvActivity tv, String label) {
        for (int i = 0; i < tv.panelRows.getChildCount(); i++) {
            TextView row = (TextView) tv.panelRows.getChildAt(i);
            String text = row.getText().toString();
            if (row.isClickable() && (text.equals(label) || text.startsWith(label + "    "))) {
                row.performClick();
                idle();
                return;
            }
        }
        fail(label + " is not on the page: " + panelRows(tv));
    }

    /** Clicks the TV's panel row whose label is label and enters text in the dialog it opens. */
    static void enter(TvActivity tv, String label, String text) {
        clickRow(tv, label);
        android.app.AlertDialog dialog = (android.app.AlertDialog) tv.activeDialog;
        ((android.widget.EditText) dialog.findViewById(android.R.id.custom).findFocus()).setText(text);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Presses and releases a key of the TV's remote. */
    static void press(TvActivity tv, int keyCode) {
        tv.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        tv.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's background threads work, until done holds (10 s at most). */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000L;
        while (true) {
            // The app's delayed posts come due as the looper's clock moves on with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible text views of the activity's window, in layout order. */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under root, laid out on a phone-sized screen first. */
    static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return Start.texts(root);
    }

    /**
     * The visible view under root that shows text: a text view with that text, or a view whose
     * content description is text or starts with it (cards drawn in code describe themselves:
     * "name，programme…"). Null when there is none.
     */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence description = root.getContentDescription();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                || description != null && (text.contentEquals(description) || description.toString().startsWith(text + "，"))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the activity's screen shows text (see find). */
    static boolean shows(Activity activity, String text) {
        texts(activity);
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** All that the activity's screen shows: its texts and the descriptions of the views drawn in code. */
    static String screen(Activity activity) {
        return texts(activity) + " " + descriptions(activity.getWindow().getDecorView());
    }

    /** The descriptions of the views drawn in code (channel cards) under root, for messages. */
    static List<String> descriptions(View root) {
        List<String> found = new java.util.ArrayList<>();
        if (root.getVisibility() == View.VISIBLE && !(root instanceof TextView) && root.getContentDescription() != null) {
            found.add(root.getContentDescription().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(descriptions(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** Clicks what shows text (or the nearest clickable view around it), as a user would. */
    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** The same as click, in a window of its own (a dialog's decor view). */
    static void click(View root, String text) {
        List<String> shown = texts(root);
        View view = find(root, text);
        if (view == null) {
            fail("\"" + text + "\" is not on the screen: " + shown + " " + descriptions(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
