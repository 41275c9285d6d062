/*
 * Tests that ObtainData loads users as JSON over HTTP from a FileServer serving a temporary
 * directory, and that the page's filteredUsers follows both the filter and edits to the users. It
 * also checks that a failed load is only printed to standard error and leaves the model unchanged.
 * Replies arrive later through the model's context, so each step waits with Await.until before
 * asserting.
 */
package net.java.ixsator.json.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.java.ixsator.BrwsrCtx;
import net.java.ixsator.json.Models;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.html.json.spi.Page;

import stub.FileServer;

class ObtainDataTest {
    @TempDir
    Path dir;

    @Test
    void usersLoadedOverHttpFilteredAndFollowed() throws Exception {
        // The two emails differ only after the at sign, so the filter "y." later matches only the
        // second user.
        Files.writeString(dir.resolve("users.json"), "{\"data\":[{\"email\":\"a@x.org\"},{\"email\":\"b@y.org\"}]}");
        try (FileServer server = new FileServer(dir)) {
            Page page = new Page();
            ObtainData data = Models.bind(new ObtainData(), page.context()).applyBindings();
            data.loadUsers(server.url("users.json"));
            Await.until(page.context(), data::isGotReply);
            assertEquals(2, data.getUsers().size());
            assertEquals("[{\"email\":\"a@x.org\"},{\"email\":\"b@y.org\"}]", page.shown(data, "filteredUsers"));
            page.type(data, "filter", "y.");
            assertEquals("[{\"email\":\"b@y.org\"}]", page.shown(data, "filteredUsers"));
            data.getUsers().get(1).setEmail("b@z.org");
            assertEquals("[]", page.shown(data, "filteredUsers"));

            data.setUrl(server.url("users.json"));
            page.click(data, "nextUsers", null);
            // The click loads the same two users again, and the test expects them to be added to
            // the two already held, giving four.
            Await.until(page.context(), () -> data.getUsers().size() == 4);
        }
    }

    @Test
    void failedLoadIsPrintedAndChangesNothing() throws Exception {
        ObtainData data = new ObtainData(null, null, false, new ObtainUser("a@x.org"));
        BrwsrCtx context = BrwsrCtx.findDefault(ObtainData.class);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Failures are only printed, so standard error is captured here to wait on them. The
        // finally block restores it even when a wait fails.
        System.setErr(new PrintStream(printed, true));
        try {
            String missing;
            try (FileServer server = new FileServer(dir)) {
                missing = server.url("missing.json");
                data.loadUsers(missing);
                // While the server runs, the missing file gives a 404 status, which the request
                // turns into a failure whose message starts "HTTP 404".
                Await.until(context, () -> printed.toString().contains("HTTP 404"));
            }
            // The server is closed by now, so the same URL cannot connect and fails with a
            // ConnectException instead.
            data.loadUsers(missing);
            Await.until(context, () -> printed.toString().contains("ConnectException"));
        } finally {
            System.setErr(err);
        }
        assertEquals(1, data.getUsers().size());
        assertFalse(data.isGotReply());
    }
}
