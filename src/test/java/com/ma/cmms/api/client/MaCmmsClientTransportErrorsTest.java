/*
 * Runs the client against a real local server and a closed port to check that an HTTP status, a
 * refused connection and an invalid base URI give error codes 110 and 130.
 */
package com.ma.cmms.api.client;

import com.ma.cmms.api.rpc.RpcRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import junit.framework.TestCase;

/**
 * Failures of the real HTTP transport, which the client suite only reaches through a mock
 * transport or an unknown host.
 */
public class MaCmmsClientTransportErrorsTest extends TestCase {

    public void testStatusOtherThan200GivesError110() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 means no body, so the 503 alone has to produce code 110.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            MaCmmsClient client = new MaCmmsClient(null, "http://localhost:" + server.getAddress().getPort() + "/t/api/");
            assertEquals(110, client.rpc(new RpcRequest("Ping", "", null)).getError().getCode());
        } finally {
            server.stop(0);
        }
    }

    public void testRefusedConnectionAndInvalidUriGiveError130() throws Exception {
        int closedPort;
        // The socket is closed once its port is read, so nothing listens there and the connection
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        MaCmmsClient client = new MaCmmsClient(null, "http://localhost:" + closedPort + "/t/api/");
        assertEquals(130, client.rpc(new RpcRequest("Ping", "", null)).getError().getCode());

        // The spaces make the URI invalid, so HttpPost throws IllegalArgumentException before
        // connecting, and send maps that to 130 too.
        client.setBaseUri("http://local host/t api/");
        assertEquals(130, client.rpc(new RpcRequest("Ping", "", null)).getError().getCode());
    }
}
