package net.java.ixsator.json.tests;

/** Definition of {@link WebSocketik}: people queried by sex over a WebSocket. */
final class WebSocketTest {
    private WebSocketTest() {
    }

    /** The socket's handler: null once it opens, then each person that arrives. */
    static void querySex(WebSocketik model, Person person) {
        if (person == null) {
            // open is 1 once the socket opens and 2 once it closes.
            model.setOpen(1);
            return;
        }
        model.setFetched(person);
        // The count and the sex list grow with every person, repeats included.
        model.setFetchedCount(model.getFetchedCount() + 1);
        model.getFetchedSex().add(person.getSex());
    }

    /** The socket's error, or null once it closes. */
    static void error(WebSocketik model, Exception ex) {
        if (ex == null) {
            model.setOpen(2);
        } else {
            // An error leaves open unchanged and records only its message.
            model.setFetchedResponse(ex.getMessage());
        }
    }
}
