package net.java.ixsator.json.tests;

import java.util.List;
import java.util.stream.Collectors;

/** Definitions of the models that obtain users over HTTP. */
final class ObtainAndComputeTest {
    private ObtainAndComputeTest() {
    }

    /** Definition of {@link ObtainData}. */
    static final class ObtainModel {
        /** Definition of {@link ObtainMessage}. */
        static final class MessageVMD {
            private MessageVMD() {
            }
        }

        /** Definition of {@link ObtainUser}. */
        static final class UserVMD {
            private UserVMD() {
            }
        }

        /** @return the users whose email contains filter; all when there is no filter */
        static List<ObtainUser> filteredUsers(List<ObtainUser> users, String filter) {
            // A null or empty filter keeps every user. Once a filter is set, users without an
            // email are dropped. Matching is a case-sensitive substring test.
            return users.stream()
                .filter(u -> filter == null || filter.isEmpty() || (u.getEmail() != null && u.getEmail().contains(filter)))
                .collect(Collectors.toList());
        }

        /** The reply's handler: appends its users. */
        static void loadUsers(ObtainData model, ObtainMessage message) {
            // Appends, so users from earlier replies stay; gotReply is set only after they are
            // added.
            model.getUsers().addAll(message.getData());
            model.setGotReply(true);
        }

        /** The page's button: loads users again from the model's url. */
        static void nextUsers(ObtainData model) {
            // Reads the url at each press, so a changed url takes effect on the next load.
            model.loadUsers(model.getUrl());
        }
    }
}
