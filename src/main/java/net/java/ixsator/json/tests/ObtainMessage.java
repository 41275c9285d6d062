/*
 * Wraps one observable list of ObtainUser objects, data, the shape that the ObtainData reply
 * handler converts a loaded JSON reply into. The list is created once per instance by proto and is
 * filled from varargs, from a JSON object's data key, or by cloning. Html4JavaType exposes the
 * list as property 0 and rejects every function call, change callback and message.
 */
package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;

public final class ObtainMessage implements Cloneable {

    private static Class<net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.MessageVMD> modelFor() {
        return net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.MessageVMD.class;
    }

    private static final Html4JavaType TYPE = new Html4JavaType();
    private final org.netbeans.html.json.spi.Proto proto;
    private final java.util.List<net.java.ixsator.json.tests.ObtainUser> prop_data;

    public java.util.List<net.java.ixsator.json.tests.ObtainUser> getData() {
        proto.accessProperty("data");
        return prop_data;
    }

    private ObtainMessage(
        BrwsrCtx context
    ) {
        proto = TYPE.createProto(this, context);
        // No property is named as depending on this list, unlike the users list of ObtainData.
        prop_data = proto.createList("data", -1, new String[] {  });
    }

    public ObtainMessage(
    ) {
        this(BrwsrCtx.findDefault(ObtainMessage.class));
    }

    public ObtainMessage(
        net.java.ixsator.json.tests.ObtainUser... aData
    ) {
        this(BrwsrCtx.findDefault(ObtainMessage.class));
        // initTo fills the list made by the context constructor with the varargs users.
        proto.initTo(prop_data, aData);
    }

    private static class Html4JavaType extends org.netbeans.html.json.spi.Proto.Type<ObtainMessage> {

        private Html4JavaType() {
            super(
                ObtainMessage.class, net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.MessageVMD.class, 1, 0);
            registerProperty("data", 0, false, false);
        }

        @Override
        public void setValue(ObtainMessage data, int type, Object param) {
            switch (type) {
                // The list keeps its identity; replaceValue fills it from param with ObtainUser
                // elements.
                case 0: TYPE.replaceValue(data.getData(), ObtainUser.class, param);
                break;
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Object getValue(ObtainMessage data, int type) {
            switch (type) {
                case 0: return data.getData();
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public void call(ObtainMessage model, int type, Object data, Object ev) throws Exception{
            throw new UnsupportedOperationException();
        }

        public org.netbeans.html.json.spi.Proto protoFor(Object obj) {
            return ((ObtainMessage)obj).proto;
        }

        @Override
        public void onChange(ObtainMessage model, int type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onMessage(ObtainMessage model, int index, int type, Object data, Object[] args) {
            // This class starts no requests, so any message index is refused; the exception text
            // carries the index and type.
            throw new UnsupportedOperationException("index: " + index + " type: " + type);
        }

        @Override
        public ObtainMessage read(BrwsrCtx c, Object json) {
            return new ObtainMessage(c, json);
        }

        @Override
        public ObtainMessage cloneTo(ObtainMessage o, BrwsrCtx c) {
            return o.clone(c);
        }

    }

    private ObtainMessage(
        BrwsrCtx c, Object json
    ) {
        this(c);
        Object[] ret = new Object[1];
        proto.extract(json, new String[] { "data" }, ret);
        // Through useAsArray, a data value that is a single object rather than an array still
        // yields one user, and a missing key yields an empty list.
        for (Object e : useAsArray(ret[0])) {
            prop_data.add(proto.read(ObtainUser.class, e));
        }
    }

    private static Object[] useAsArray(Object o) {
        return o instanceof Object[] ? (Object[])o : (o == null ? new Object[0] : new Object[] { o });
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("data").append('"').append(":");
        // Produces {"data":...} with the list serialized by toJSON after thisToNull.
        sb.append(TYPE.toJSON(this.thisToNull(prop_data)));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ObtainMessage clone() {
        return clone(proto.getContext());
    }

    private ObtainMessage clone(
        BrwsrCtx ctx
    ) {
        ObtainMessage ret = new ObtainMessage(ctx);
        // The clone gets an empty list of its own from the constructor, which cloneList then fills
        // in ctx.
        proto.cloneList(ret.getData(), ctx, prop_data);
        return ret;
    }

    private ObtainMessage applyBindings(
    ) {
        throw new IllegalStateException("Please specify targetId=\"\" in your @Model annotation");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ObtainMessage)) return false;
        net.java.ixsator.json.tests.ObtainMessage p = (net.java.ixsator.json.tests.ObtainMessage)o;
        // Two messages are equal when isSame holds for their lists after thisToNull.
        if (!TYPE.isSame(this.thisToNull(this.prop_data), p.thisToNull(p.prop_data))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Seeding with the class name hash and folding in the same thisToNull list that equals
        // compares keeps equal messages at equal hashes.
        int h = ObtainMessage.class.getName().hashCode();
        h = TYPE.hashPlus(this.thisToNull(this.prop_data), h);
        return h;
    }

    private Object thisToNull(Object value) {
        return value == this || value == TYPE ? null : value;
    }

}
