package io.dalvitor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CrashReporter;

/** A crash: an exception no one catches on a thread is saved by the app's handler for the next start's report. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    @Test
    public void uncaughtExceptionIsSavedInTheCrashDir() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("频道表坏了");
        }, "list-worker");
        worker.start();
        worker.join();

        File[] saved = CrashReporter.getCrashDir().listFiles((dir, name) -> name.startsWith("java-") && name.endsWith(".txt"));
        // Each App that Robolectric creates in this JVM wraps the default handler once more, so an
        // earlier test's handler may save the same crash too.
        // Other threads of the app may have left reports of their own beside it.
        String reports = "";
        for (File file : saved) {
            reports += new String(Files.readAllBytes(file.toPath()), UTF_8);
        }
        assertTrue(reports, reports.contains("线程 list-worker"));
        assertTrue(reports, reports.contains("java.lang.IllegalStateException: 频道表坏了"));
    }
}
