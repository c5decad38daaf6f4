package robo;

import standin.StandInServer;

/** Starts the stand-in server (stubs/standin) once, before a test's first request. */
public final class StandIn {

    private StandIn() {
    }

    public static void ensureStarted() {
        StandInServer.start();
    }
}
