/*
 * Keeps a list of users, a filter string, a URL and a gotReply flag as observable properties. It
 * also exposes filteredUsers, a value computed from the list and the filter by
 * ObtainAndComputeTest.ObtainModel.filteredUsers. Setting the filter announces both the new filter
 * and a freshly computed filteredUsers, and the users list is created already tied to
 * filteredUsers. loadUsers starts a JSON request under message index 0. Html4JavaType.onMessage
 * then turns the reply into an ObtainMessage and hands it to ObtainModel.loadUsers, or prints the
 * exception on failure. Html4JavaType also maps property indexes 0 to 4 and function index 0
 * (nextUsers).
 */
package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;

public final class ObtainData implements Cloneable {

    private static Class<net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel> modelFor() {
        return net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.class;
    }

    private static final Html4JavaType TYPE = new Html4JavaType();
    private final org.netbeans.html.json.spi.Proto proto;
    /**
     * Final: the list is made once per instance in the constructor and is then filled, replaced or
     * cloned in place, never reassigned.
     */
    private final java.util.List<net.java.ixsator.json.tests.ObtainUser> prop_users;
    private String prop_filter;
    private String prop_url;
    private boolean prop_gotReply;

    public java.util.List<net.java.ixsator.json.tests.ObtainUser> getFilteredUsers() {
        // Both inputs are read through their getters before the lock is taken, so their
        // accessProperty calls happen outside it.
        java.util.List<net.java.ixsator.json.tests.ObtainUser> users = getUsers();
        String filter = getFilter();
        try {
            proto.acquireLock("filteredUsers");
            return net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.filteredUsers(users, filter);
        } finally {
            // Placed in finally so the lock is released even when the filter computation throws.
            proto.releaseLock(  );
        }
    }

    public java.util.List<net.java.ixsator.json.tests.ObtainUser> getUsers() {
        proto.accessProperty("users");
        return prop_users;
    }

    public String getFilter() {
        proto.accessProperty("filter");
        return prop_filter;
    }

    public void setFilter(String v) {
        proto.verifyUnlocked();
        Object o = prop_filter;
        if (TYPE.isSame(o, v)) return;
        prop_filter = v;
        proto.valueHasMutated("filter",o, v);
        // filteredUsers has no field or setter, so its change is announced here by hand, with null
        // as the old value and a freshly computed list as the new one.
        proto.valueHasMutated("filteredUsers",null, getFilteredUsers());
    }

    public String getUrl() {
        proto.accessProperty("url");
        return prop_url;
    }

    public void setUrl(String v) {
        proto.verifyUnlocked();
        Object o = prop_url;
        if (TYPE.isSame(o, v)) return;
        prop_url = v;
        proto.valueHasMutated("url",o, v);
    }

    public boolean isGotReply() {
        proto.accessProperty("gotReply");
        return prop_gotReply;
    }

    public void setGotReply(boolean v) {
        proto.verifyUnlocked();
        Object o = prop_gotReply;
        if (TYPE.isSame(o, v)) return;
        prop_gotReply = v;
        proto.valueHasMutated("gotReply",o, v);
    }

    public void loadUsers(
        String url
    ) {
        // Index 0 is the message index that onMessage dispatches on. The empty strings around url
        // turn a null url into the text "null".
        proto.loadJSONWithHeaders(0, null, "" + url + "", null, null, null, new Object[] {  });
    }

    private ObtainData(
        BrwsrCtx context
    ) {
        proto = TYPE.createProto(this, context);
        // The list is built by proto under the name users, with filteredUsers passed as the
        // property linked to it.
        prop_users = proto.createList("users", -1, new String[] { "filteredUsers" });
    }

    public ObtainData(
    ) {
        this(BrwsrCtx.findDefault(ObtainData.class));
    }

    public ObtainData(
        String aFilter, String aUrl, boolean aGotReply, net.java.ixsator.json.tests.ObtainUser... aUsers
    ) {
        this(BrwsrCtx.findDefault(ObtainData.class));
        prop_filter = aFilter;
        prop_url = aUrl;
        prop_gotReply = aGotReply;
        // The varargs users go into the existing list through initTo. The plain fields are set
        // directly, so no change events fire.
        proto.initTo(prop_users, aUsers);
    }

    private static class Html4JavaType extends org.netbeans.html.json.spi.Proto.Type<ObtainData> {

        private Html4JavaType() {
            super(
                ObtainData.class, net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.class, 5, 1);
            // Only filteredUsers is registered with the first flag true. This matches setValue
            // having no case 0 and getValue computing the value on each call.
            registerProperty("filteredUsers", 0, true, false);
            registerProperty("users", 1, false, false);
            registerProperty("filter", 2, false, false);
            registerProperty("url", 3, false, false);
            registerProperty("gotReply", 4, false, false);
            // Function index 0 is the case that call dispatches to nextUsers.
            registerFunction("nextUsers", 0);
        }

        @Override
        public void setValue(ObtainData data, int type, Object param) {
            switch (type) {
                // The users list is not reassigned; replaceValue rewrites the existing list from
                // param as ObtainUser elements.
                case 1: TYPE.replaceValue(data.getUsers(), ObtainUser.class, param);
                break;
                case 2: data.setFilter(TYPE.extractValue(String.class, param));
                break;
                case 3: data.setUrl(TYPE.extractValue(String.class, param));
                break;
                case 4: data.setGotReply(TYPE.extractValue(Boolean.class, param));
                break;
                // Index 0, filteredUsers, lands here too, so the computed value cannot be set.
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Object getValue(ObtainData data, int type) {
            switch (type) {
                case 0: return data.getFilteredUsers();
                case 1: return data.getUsers();
                case 2: return data.getFilter();
                case 3: return data.getUrl();
                case 4: return data.isGotReply();
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public void call(ObtainData model, int type, Object data, Object ev) throws Exception{
            switch (type) {
                case 0:
                    {
                        ObtainAndComputeTest.ObtainModel.nextUsers(model);
                    }
                break;
                default: throw new UnsupportedOperationException();
            }
        }

        public org.netbeans.html.json.spi.Proto protoFor(Object obj) {
            return ((ObtainData)obj).proto;
        }

        @Override
        public void onChange(ObtainData model, int type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onMessage(ObtainData model, int index, int type, Object data, Object[] args) {
            switch (index) {
                case 0:
                    // Type 2 carries the failure: data is cast to Exception and its stack trace is
                    // printed.
                    if (type == 2) {
                        ((Exception) data).printStackTrace();
                        return;
                    }
                    if (type == 1) {
                        // A one-element array receives the converted reply. copyJSON reads the raw
                        // Object[] data in the model's context as ObtainMessage, and only the
                        // first entry is passed on.
                        ObtainMessage[] arr = { null };
                        TYPE.copyJSON(model.proto.getContext(), (Object[]) data, ObtainMessage.class, arr);
                        ObtainAndComputeTest.ObtainModel.loadUsers(model, arr[0]);
                        return;
                    }
                break;
            }
            // Reached for any index other than 0, and for index 0 with any type other than 1 or 2.
            throw new UnsupportedOperationException("index: " + index + " type: " + type);
        }

        @Override
        public ObtainData read(BrwsrCtx c, Object json) {
            return new ObtainData(c, json);
        }

        @Override
        public ObtainData cloneTo(ObtainData o, BrwsrCtx c) {
            return o.clone(c);
        }

    }

    private ObtainData(
        BrwsrCtx c, Object json
    ) {
        this(c);
        Object[] ret = new Object[4];
        proto.extract(json, new String[] { "users", "filter", "url", "gotReply" }, ret);
        // useAsArray accepts an array, a single element (wrapped into a one-item array) or null
        // (no elements), so a missing users key leaves the list empty.
        for (Object e : useAsArray(ret[0])) {
            prop_users.add(proto.read(ObtainUser.class, e));
        }
        prop_filter = (String) ret[1];
        prop_url = (String) ret[2];
        prop_gotReply = ret[3] == null ? false : TYPE.boolValue(ret[3]).booleanValue();
    }

    private static Object[] useAsArray(Object o) {
        return o instanceof Object[] ? (Object[])o : (o == null ? new Object[0] : new Object[] { o });
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("users").append('"').append(":");
        // The list field goes through thisToNull instead of getUsers, so no read of users is
        // reported here.
        sb.append(TYPE.toJSON(this.thisToNull(prop_users)));
        sb.append(',');
        sb.append('"').append("filter").append('"').append(":");
        sb.append(TYPE.toJSON(this.getFilter()));
        sb.append(',');
        sb.append('"').append("url").append('"').append(":");
        sb.append(TYPE.toJSON(this.getUrl()));
        sb.append(',');
        sb.append('"').append("gotReply").append('"').append(":");
        sb.append(TYPE.toJSON(this.isGotReply()));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ObtainData clone() {
        return clone(proto.getContext());
    }

    private ObtainData clone(
        BrwsrCtx ctx
    ) {
        ObtainData ret = new ObtainData(ctx);
        // cloneList copies the users into the new instance's own list in ctx. The other fields are
        // copied through this object's getters.
        proto.cloneList(ret.getUsers(), ctx, prop_users);
        ret.prop_filter = this.getFilter();
        ret.prop_url = this.getUrl();
        ret.prop_gotReply = this.isGotReply();
        return ret;
    }

    public ObtainData applyBindings(
    ) {
        proto.applyBindings();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ObtainData)) return false;
        net.java.ixsator.json.tests.ObtainData p = (net.java.ixsator.json.tests.ObtainData)o;
        // Lists are compared after thisToNull, the same mapping hashCode uses, so equals and
        // hashCode stay consistent.
        if (!TYPE.isSame(this.thisToNull(this.prop_users), p.thisToNull(p.prop_users))) return false;
        if (!TYPE.isSame(this.prop_filter, p.prop_filter)) return false;
        if (!TYPE.isSame(this.prop_url, p.prop_url)) return false;
        if (!TYPE.isSame(this.prop_gotReply, p.prop_gotReply)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = ObtainData.class.getName().hashCode();
        h = TYPE.hashPlus(this.thisToNull(this.prop_users), h);
        h = TYPE.hashPlus(this.prop_filter, h);
        h = TYPE.hashPlus(this.prop_url, h);
        h = TYPE.hashPlus(this.prop_gotReply, h);
        return h;
    }

    private Object thisToNull(Object value) {
        // Replaces a value that is this object or the shared TYPE with null; every other value,
        // including null, passes through unchanged.
        return value == this || value == TYPE ? null : value;
    }

}
