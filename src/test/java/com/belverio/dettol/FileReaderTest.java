/*
 * Checks FileReader.readListFromServer against the local server that QuotesServer.start makes the
 * JVM's HTTP proxy. A known list URL yields its four entries. An unknown path or an unreachable
 * proxy yields an empty list rather than an exception.
 */
package com.belverio.dettol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import example.quotes.QuotesServer;

import org.junit.Test;

import java.net.ServerSocket;

public class FileReaderTest {

    @Test
    public void unknownUrlAndUnreachableServerGiveEmptyLists() throws Exception {
        QuotesServer.start();
        assertEquals(4, FileReader.readListFromServer(Constants.URL_TEXTS).size());
        assertTrue(FileReader.readListFromServer("http://quotes.example/pregdeamor/other.txt").isEmpty());

        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port with no listener, so every
        // proxied request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            assertTrue(FileReader.readListFromServer(Constants.URL_TEXTS).isEmpty());
            assertTrue(FileReader.readListFromServer(Constants.URL_IMAGES_COUNT).isEmpty());
        } finally {
            // start re-sets the proxy properties even when the server already runs, so later tests
            // in this JVM reach it again.
            QuotesServer.start();
        }
    }
}
