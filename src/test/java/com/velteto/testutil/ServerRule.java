package com.velteto.testutil;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/server) in-process on a free port and points the app at it through
 * the system property stubs.server; stops it and restores the property afterwards.
 * Use as {@code @ClassRule public static ServerRule server = new ServerRule();} or call start()/stop().
 */
public class ServerRule extends ExternalResource {
    private StubServer server;
    private String before;

    public StubServer start() throws Exception {
        before = System.getProperty("stubs.server");
        server = new StubServer(StubServer.dataDir()).start(0);
        System.setProperty("stubs.server", server.url());
        return server;
    }

    public void stop() {
        if (server != null) server.stop();
        server = null;
        if (before == null) System.clearProperty("stubs.server");
        else System.setProperty("stubs.server", before);
    }

    public StubServer server() { return server; }

    @Override protected void before() throws Throwable { start(); }

    @Override protected void after() { stop(); }
}
