package com.galmerio.servicenavigation;

import com.galmerio.servicenavigation.common.ServerAddress;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;

import standin.StandInServers;

/** Starts the stand-in servers in this JVM once, unless they already run (.ci/run, README). */
public final class StandIns {

    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        String address = System.getProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + StandInServers.DEFAULT_PORT);
        System.setProperty(ServerAddress.PROPERTY, address);
        try {
            StandInServers.start(URI.create(address).getPort());
        } catch (BindException alreadyRunning) {
            // served by the stand-ins that were started outside the tests
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }
}
