package com.brarofen.ymir;

import com.brarofen.logv3.server.LogServerStandIn;
import com.brarofen.update.UpdateTestSupport;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import updateserver.UpdateServer;

/**
 * The start: launches HomeActivity under Robolectric over the storage folder given as the first
 * argument or as -Dymir.storage (made with sample pictures and videos when it does not exist yet), with the stand-in
 * servers running (the update server serves the .apk files of -Dymir.updates), and writes target/home.png. See
 * README, "Start".
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        String storage = args.length > 0 ? args[0] : System.getProperty("ymir.storage");
        if (storage == null) {
            System.err.println("usage: Start <storage folder>  (or -Dymir.storage=<storage folder>)");
            System.exit(2);
        }
        System.setProperty("ymir.storage", storage);
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        UpdateServer updateServer;
        LogServerStandIn logServer;
        try {
            String updates = System.getProperty("ymir.updates");
            File apks = updates != null ? new File(updates) : Files.createTempDirectory("ymir-update-server").toFile();
            System.setProperty("ymir.updates", apks.getAbsolutePath());
            // On the app's update_server_url; the update service binds its remote service, as the system does.
            updateServer = UpdateTestSupport.startServer(apks);
            logServer = new LogServerStandIn(18642, new File("target/log-server-events.txt"));
            logServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in servers", e);
        }
        System.out.println("[start] update server " + updateServer.url() + " serving " + System.getProperty("ymir.updates")
                + ", log server http://127.0.0.1:18642" + LogServerStandIn.PATH);
        Result result = new JUnitCore().run(Request.method(StartRun.class, "launchHome"));
        updateServer.stop();
        logServer.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
