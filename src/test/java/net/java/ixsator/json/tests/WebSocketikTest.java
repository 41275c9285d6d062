/*
 * Tests WebSocketik querying a SexServer over a WebSocket. Each querySex with a sex sends a query,
 * and the people of that sex that come back update fetched, fetchedSex and fetchedCount. A null
 * sex ends the exchange. Answers arrive later through the page's context, so every check waits
 * with Await.until. The last test points the model at a port where nothing listens and expects the
 * connection error in fetchedResponse.
 */
package net.java.ixsator.json.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.java.ixsator.json.Models;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.html.json.spi.Page;

import stub.SexServer;

class WebSocketikTest {
    private final Page page = new Page();
    private final WebSocketik model = Models.bind(new WebSocketik(), page.context()).applyBindings();

    @Test
    void peopleQueriedBySexOverOneSocket(@TempDir Path dir) throws Exception {
        // Two of the three people are female, so the first query should yield two answers, the
        // last being Grace.
        Path people = Files.writeString(dir.resolve("people.json"), "[{\"firstName\":\"Ada\",\"sex\":\"FEMALE\"},"
            + "{\"firstName\":\"Alan\",\"sex\":\"MALE\"},{\"firstName\":\"Grace\",\"sex\":\"FEMALE\"}]");
        SexServer server = SexServer.start(people);
        try {
            model.querySex(server.url(), Sex.FEMALE);
            Await.until(page.context(), () -> model.getFetchedCount() == 2);
            // The test expects open to count one event once the socket has opened.
            assertEquals(1, model.getOpen());
            assertEquals(List.of(Sex.FEMALE, Sex.FEMALE), model.getFetchedSex());
            assertEquals("Grace", model.getFetched().getFirstName());
            assertEquals(model.getFetched().toString(), page.shown(model, "fetched"));

            // The male query adds one answer, Alan, to the two already fetched, giving a count of
            // three.
            model.querySex(server.url(), Sex.MALE);
            Await.until(page.context(), () -> model.getFetchedCount() == 3);
            assertEquals("Alan", model.getFetched().getFirstName());
            model.querySex(server.url(), null);
            // After the null query, the test expects open to reach 2.
            Await.until(page.context(), () -> model.getOpen() == 2);
        } finally {
            server.stop();
        }
    }

    @Test
    void queriesMadeWhileTheSocketOpensAreAllAnswered(@TempDir Path dir) throws Exception {
        SexServer server = SexServer.start(Files.writeString(dir.resolve("people.json"),
            "[{\"firstName\":\"Ada\",\"sex\":\"FEMALE\"},{\"firstName\":\"Alan\",\"sex\":\"MALE\"}]"));
        try {
            // Each fresh model sends three queries at once, before its socket can have opened. The
            // sends are chained one after another on the socket, so the answers must come back in
            // query order: female, male, female.
            for (int i = 0; i < 10; i++) {
                WebSocketik quick = Models.bind(new WebSocketik(), page.context()).applyBindings();
                quick.querySex(server.url(), Sex.FEMALE);
                quick.querySex(server.url(), Sex.MALE);
                quick.querySex(server.url(), Sex.FEMALE);
                Await.until(page.context(), () -> quick.getFetchedCount() == 3);
                assertEquals(List.of(Sex.FEMALE, Sex.MALE, Sex.FEMALE), quick.getFetchedSex());
                // Closing each socket keeps ten open connections from piling up on the server.
                quick.querySex(server.url(), null);
            }
        } finally {
            server.stop();
        }
    }

    @Test
    void socketThatCannotConnectGivesTheErrorMessage() throws Exception {
        int port;
        // The port is taken and released at once, so nothing listens on it when the model tries to
        // connect.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        model.querySex("ws://127.0.0.1:" + port + "/", Sex.FEMALE);
        // The failed connection is delivered as an error, and the model keeps its text in
        // fetchedResponse.
        Await.until(page.context(), () -> model.getFetchedResponse() != null);
        assertTrue(model.getFetchedResponse().contains("ConnectException"));
        // The socket never opened, so open stays 0.
        assertEquals(0, model.getOpen());
    }
}
