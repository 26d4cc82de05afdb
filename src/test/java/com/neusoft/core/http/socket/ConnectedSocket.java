/*
 * Test helper that connects a real SocketService to a StandInSocketServer. start() opens the
 * server on any free port, starts the service, points its connector at that port and connects;
 * stop() destroys the service, disposes the connector and then stops the server.
 */
package com.neusoft.core.http.socket;

import com.neusoft.stub.socket.StandInSocketServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.InetSocketAddress;

/** For tests: SocketService started and connected to a stand-in socket server on a free port. */
public final class ConnectedSocket {

    public final StandInSocketServer server = new StandInSocketServer();
    public int port;
    private ServiceController<SocketService> controller;

    public ConnectedSocket start() throws IOException {
        // Port 0 lets the server pick a free port; the port it returns is kept for callers.
        port = server.start(0);
        controller = Robolectric.buildService(SocketService.class).startCommand(0, 0);
        SocketService service = controller.get();
        service.socketInit();
        // The address is set after socketInit and before connectT, so connectT dials the local
        // server rather than its default target.
        service.connector.setDefaultRemoteAddress(new InetSocketAddress("127.0.0.1", port));
        service.connectT();
        return this;
    }

    public void stop() {
        SocketService service = controller.get();
        // The controller is destroyed first, and the server is stopped only after the connector is
        // disposed.
        controller.destroy();
        service.connector.dispose();
        server.stop();
    }
}
