/*
 * Checks both reporting paths against a local TestServer. SGCrashHandler must post a crash report
 * and then pass the throwable on to the default handler, and SGErrorLogger must post only messages
 * at or above its set level while still logging every one. Each test points the singleton at the
 * server's URL before triggering it, then reads the posted JSON under its top-level key.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.telbero.android.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Crash and error reports.
 */
@RunWith(RobolectricTestRunner.class)
public class SGErrorReportingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void crashIsReportedThenHandedOn() throws Exception {
        // The default handler is process-wide. It is swapped for a recorder so a handed-on crash
        // lands in a list instead of reaching the test runner, and the finally block restores the
        // original for later tests.
        Thread.UncaughtExceptionHandler platformHandler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try (TestServer server = new TestServer()) {
            // Fetched after the recorder is set, since the assertion below expects the crash to
            // end up in handedOn.
            SGCrashHandler crashHandler = SGCrashHandler.getInstance(this.context);
            crashHandler.setServerUrl(server.url("/crash"));
            IllegalStateException crash = new IllegalStateException("broken job");
            // Called directly with an unstarted thread named "worker", so the reported thread name
            // can be checked without any thread really dying.
            crashHandler.uncaughtException(new Thread("worker"), crash);

            JsonObject report = server.next("crash");
            assertEquals("worker", report.get("thread").getAsString());
            // The trace text begins with the throwable's toString, which is the class name, a
            // colon and the message.
            assertTrue(report.get("stackTrace").getAsString().startsWith("java.lang.IllegalStateException: broken job"));
            assertEquals(List.of(crash), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(platformHandler);
        }
    }

    @Test
    public void onlyMessagesAtOrAboveTheLevelAreSent() throws Exception {
        try (TestServer server = new TestServer()) {
            SGErrorLogger logger = SGErrorLogger.getInstance(this.context);
            logger.setServerUrl(server.url("/error"));
            // With the level at ERROR (6), the WARN (5) message below falls under it and must not
            // be posted.
            logger.setLogLevel(Log.ERROR);
            logger.log(Log.WARN, "Shop", "slow answer");
            logger.log(Log.ERROR, "Shop", "no answer");

            JsonObject error = server.next("error");
            assertEquals(Log.ERROR, error.get("level").getAsInt());
            assertEquals("Shop", error.get("tag").getAsString());
            assertEquals("no answer", error.get("message").getAsString());
            // A one-second wait with no second POST proves the WARN line was not sent. ShadowLog
            // still holds both lines, so the level filters sending only, not logging.
            assertNull(server.poll(1));
            assertEquals(2, ShadowLog.getLogsForTag("Shop").size());
        }
    }
}
