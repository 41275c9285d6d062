/*
 * Holds the state of a WebSocket exchange: a fetched Person, two int values, a response string and
 * a list of Sex values, each exposed as a proto-backed property. querySex opens a socket on its
 * first call and sends over that socket afterwards; events for it arrive at
 * Html4JavaType.onMessage under index 0 and are forwarded by type code to static handlers on
 * WebSocketTest, with type 1 data parsed into a Person first. The fetched property may hold TYPE
 * as a marker for a Person not yet created, which getFetched replaces lazily and which clone,
 * equals, hashCode and toString account for. Unlike Row and Square, applyBindings here hands the
 * model to the proto.
 */
package net.java.ixsator.json.tests;

import java.util.List;

import net.java.ixsator.BrwsrCtx;
import net.java.ixsator.json.Models;

import org.netbeans.html.json.spi.Proto;

public final class WebSocketik implements Cloneable {
    private static Class<WebSocketTest> modelFor() {return WebSocketTest.class;}
    private static final Html4JavaType TYPE = new Html4JavaType();

    private final Proto proto;

    /**
     * Holds a Person, null, or the TYPE marker meaning no Person has been created yet; declared as
     * Object so the marker fits.
     */
    private Object prop_fetched;

    public Person getFetched() {
        proto.accessProperty("fetched");
        // On the first read after the no-argument constructor, replaces the marker with a new
        // Person bound to this model's context, so callers never receive TYPE.
        if (prop_fetched == TYPE) {
            prop_fetched = Models.bind(new Person(), proto.getContext());
        }
        return (Person)prop_fetched;
    }

    public void setFetched(Person v) {
        proto.verifyUnlocked();
        Object o = prop_fetched;
        // Compares by identity, not isSame, so only the very same instance is skipped; an equal
        // but distinct Person is stored and announced.
        if (o == v) {
            return;
        }
        prop_fetched = v;
        proto.valueHasMutated("fetched", o, v);
    }

    private int prop_fetchedCount;

    public int getFetchedCount() {
        proto.accessProperty("fetchedCount");
        return prop_fetchedCount;
    }

    public void setFetchedCount(int v) {
        proto.verifyUnlocked();
        Object o = prop_fetchedCount;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_fetchedCount = v;
        proto.valueHasMutated("fetchedCount", o, v);
    }

    private int prop_open;

    public int getOpen() {
        proto.accessProperty("open");
        return prop_open;
    }

    public void setOpen(int v) {
        proto.verifyUnlocked();
        Object o = prop_open;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_open = v;
        proto.valueHasMutated("open", o, v);
    }

    private String prop_fetchedResponse;

    public String getFetchedResponse() {
        proto.accessProperty("fetchedResponse");
        return prop_fetchedResponse;
    }

    public void setFetchedResponse(String v) {
        proto.verifyUnlocked();
        Object o = prop_fetchedResponse;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_fetchedResponse = v;
        proto.valueHasMutated("fetchedResponse", o, v);
    }

    private final List<Sex> prop_fetchedSex;

    public List<Sex> getFetchedSex() {
        proto.accessProperty("fetchedSex");
        return prop_fetchedSex;
    }

    /**
     * Handle of the socket opened by the first querySex call; null until then and never reset
     * within this class.
     */
    private Object ws_querySex;

    public void querySex(String url, Sex data) {
        if (ws_querySex == null) {
            // Index 0 is the value onMessage switches on for this socket; the string concatenation
            // turns a null url into the text "null".
            ws_querySex = proto.wsOpen(0, "" + url + "", data);
        } else {
            // Later calls send over the socket opened first instead of opening another one.
            proto.wsSend(ws_querySex, "" + url + "", data);
        }
    }

    private WebSocketik(BrwsrCtx context) {
        this.proto = TYPE.createProto(this, context);
        this.prop_fetchedSex = proto.createList("fetchedSex", -1, new String[] {});
    }

    public WebSocketik() {
        this(BrwsrCtx.findDefault(WebSocketik.class));
        // Only this constructor installs the marker, so a default-built model creates its Person
        // on the first getFetched.
        this.prop_fetched = TYPE;
    }

    public WebSocketik(Person aFetched, int aFetchedCount, int aOpen, String aFetchedResponse, Sex... aFetchedSex) {
        this(BrwsrCtx.findDefault(WebSocketik.class));
        // Stores the given Person as is, possibly null; no marker is used and no notifications are
        // sent.
        prop_fetched = aFetched;
        prop_fetchedCount = aFetchedCount;
        prop_open = aOpen;
        prop_fetchedResponse = aFetchedResponse;
        proto.initTo(prop_fetchedSex, aFetchedSex);
    }

    private static class Html4JavaType extends Proto.Type<WebSocketik> {
        private Html4JavaType() {
            // Five stored properties at indices 0 to 4, matching the cases in setValue and
            // getValue.
            super(WebSocketik.class, WebSocketTest.class, 5, 0);
            registerProperty("fetched", 0, false, false);
            registerProperty("fetchedCount", 1, false, false);
            registerProperty("open", 2, false, false);
            registerProperty("fetchedResponse", 3, false, false);
            registerProperty("fetchedSex", 4, false, false);
        }

        public void setValue(WebSocketik data, int type, Object value) {
            switch (type) {
                case 0:
                    data.setFetched(TYPE.extractValue(Person.class, value));
                    return;
                case 1:
                    data.setFetchedCount(TYPE.extractValue(Integer.class, value));
                    return;
                case 2:
                    data.setOpen(TYPE.extractValue(Integer.class, value));
                    return;
                case 3:
                    data.setFetchedResponse(TYPE.extractValue(String.class, value));
                    return;
                case 4:
                    // fetchedSex is final, so its contents are replaced in place with Sex values
                    // rather than the list being reassigned.
                    TYPE.replaceValue(data.getFetchedSex(), Sex.class, value);
                    return;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public Object getValue(WebSocketik data, int type) {
            switch (type) {
                case 0:
                    return data.getFetched();
                case 1:
                    return data.getFetchedCount();
                case 2:
                    return data.getOpen();
                case 3:
                    return data.getFetchedResponse();
                case 4:
                    return data.getFetchedSex();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public void call(WebSocketik model, int type, Object data, Object ev) throws Exception {
            throw new UnsupportedOperationException();
        }
        @Override
        public Proto protoFor(Object obj) {
            return ((WebSocketik)obj).proto;
        }
        @Override
        public void onChange(WebSocketik model, int type) {
            throw new UnsupportedOperationException();
        }
        @Override
        public void onMessage(WebSocketik model, int index, int type, Object data, Object[] params) {
            // Only index 0, the socket opened by querySex, is handled; any other index, or an
            // unlisted type code, reaches the exception below.
            switch(index) {
                case 0: 
                    if (type == 0) {
                        // Type 0 calls the handler with a null Person.
                        WebSocketTest.querySex(model, null);
                        return;
                    }
                    if (type == 2) {
                        // Type 2 passes data to the error handler as an Exception; type 3 below
                        // calls the same handler with null.
                        WebSocketTest.error(model, (Exception) data);
                        return;
                    }
                    if (type == 1) {
                        Person[] arr = { null };
                        // copyJSON writes into a one-slot array, so only arr[0] is handed to the
                        // handler.
                        TYPE.copyJSON(model.proto.getContext(), (Object[]) data, Person.class, arr);
                        WebSocketTest.querySex(model, arr[0]);
                        return;
                    }
                    if (type == 3) {
                        WebSocketTest.error(model, null);
                        return;
                    }
                    break;
            }
            throw new UnsupportedOperationException("index: " + index + " type: " + type);
        }

        @Override
        public WebSocketik read(BrwsrCtx c, Object json) {
            return new WebSocketik(c, json);
        }
        @Override
        public WebSocketik cloneTo(WebSocketik o, BrwsrCtx c) {
            return o.clone(c);
        }
    }

    private WebSocketik(BrwsrCtx c, Object json) {
        this(c);
        Object[] ret = new Object[5];
        proto.extract(json, new String[]{"fetched", "fetchedCount", "open", "fetchedResponse", "fetchedSex"}, ret);
        // Reads the Person from JSON directly, so a model built from JSON never holds the marker.
        prop_fetched = proto.read(Person.class, ret[0]);
        // Missing numbers default to 0; the parsed Number is narrowed with intValue, so 3.7
        // becomes 3.
        prop_fetchedCount = ret[1] == null ? 0 : TYPE.numberValue(ret[1]).intValue();
        prop_open = ret[2] == null ? 0 : TYPE.numberValue(ret[2]).intValue();
        // Plain cast, so the JSON value under fetchedResponse must already be a String or null.
        prop_fetchedResponse = (String) ret[3];
        // useAsArray lets a single value count as a one-element list, so "MALE" yields [MALE] and
        // an absent key yields an empty list.
        for (Object e : useAsArray(ret[4])) {
            // Null entries stay null; others go through Sex.valueOf, which throws
            // IllegalArgumentException for any name other than MALE or FEMALE, and nothing here
            // catches it.
            prop_fetchedSex.add(e == null ? null : Sex.valueOf(TYPE.stringValue(e)));
        }
    }

    private static Object[] useAsArray(Object o) {
        // An array is used as is, null gives an empty array, and any other value is wrapped in a
        // one-element array.
        return o instanceof Object[] ? (Object[]) o : o == null ? new Object[0] : new Object[] { o };
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('\"').append("fetched").append('\"').append(":");
        // Passes null instead of the marker, so printing never forces a Person to be created.
        sb.append(TYPE.toJSON(thisToNull(prop_fetched)));
        sb.append(',');
        sb.append('\"').append("fetchedCount").append('\"').append(":");
        sb.append(TYPE.toJSON(getFetchedCount()));
        sb.append(',');
        sb.append('\"').append("open").append('\"').append(":");
        sb.append(TYPE.toJSON(getOpen()));
        sb.append(',');
        sb.append('\"').append("fetchedResponse").append('\"').append(":");
        sb.append(TYPE.toJSON(getFetchedResponse()));
        sb.append(',');
        sb.append('\"').append("fetchedSex").append('\"').append(":");
        sb.append(TYPE.toJSON(getFetchedSex()));
        sb.append('}');
        return sb.toString();
    }

    public WebSocketik clone() {
        return clone(proto.getContext());
    }

    private WebSocketik clone(BrwsrCtx ctx) {
        WebSocketik ret = new WebSocketik(ctx);
        // Keeps null and the marker as they are, so cloning does not create a Person; a real
        // Person is bound into the target context.
        ret.prop_fetched = prop_fetched == null ? null : prop_fetched == TYPE ? TYPE : Models.bind(getFetched(), ctx);
        ret.prop_fetchedCount = getFetchedCount();
        ret.prop_open = getOpen();
        ret.prop_fetchedResponse = getFetchedResponse();
        // The proto copies the Sex values into the clone's own list.
        proto.cloneList(ret.getFetchedSex(), ctx, prop_fetchedSex);
        return ret;
    }

    public WebSocketik applyBindings() {
        // Hands this model to the proto for binding and returns it for chaining.
        proto.applyBindings();
        return this;
    }

    /** Checks whether some other object represents the same
     * information as this one.
     *
     * @param o some other object
     * @return true if they are equal
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WebSocketik)) {
            return false;
        }
        WebSocketik p = (WebSocketik) o;
        // Marker and null both compare as null through thisToNull, so a model whose Person was
        // never created equals one holding null.
        if (!TYPE.isSame(thisToNull(prop_fetched), p.thisToNull(p.prop_fetched))) {
            return false;
        }
        if (!TYPE.isSame(prop_fetchedCount, p.prop_fetchedCount)) {
            return false;
        }
        if (!TYPE.isSame(prop_open, p.prop_open)) {
            return false;
        }
        if (!TYPE.isSame(prop_fetchedResponse, p.prop_fetchedResponse)) {
            return false;
        }
        if (!TYPE.isSame(prop_fetchedSex, p.prop_fetchedSex)) {
            return false;
        }
        return true;
    }

    /** Computes hashcode for this object. This is
     * implementation of {@link #equals} contract.
     *
     * @return hashcode based on the persistent state of the object
     */
    public int hashCode() {
        int h = WebSocketik.class.getName().hashCode();
        h = TYPE.hashPlus(thisToNull(prop_fetched), h);
        h = TYPE.hashPlus(prop_fetchedCount, h);
        h = TYPE.hashPlus(prop_open, h);
        h = TYPE.hashPlus(prop_fetchedResponse, h);
        h = TYPE.hashPlus(prop_fetchedSex, h);
        return h;
    }

    private Object thisToNull(Object value) {
        // Maps the marker TYPE, or this object itself, to null so equals, hashCode and toString
        // treat it as absent.
        return value == this || value == TYPE ? null : value;
    }

}
