/*
 * Models one user with a single observable email string, the element type of the users and data
 * lists in ObtainData and ObtainMessage. The getter reports each read to proto. The setter checks
 * the lock, ignores an equal value and then announces the change. Html4JavaType maps property
 * index 0 to these accessors, rebuilds users from JSON objects and clones them into another
 * context.
 */
package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;

public final class ObtainUser implements Cloneable {

    private static Class<net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.UserVMD> modelFor() {
        return net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.UserVMD.class;
    }

    /**
     * Built once for the class. Its super call declares one property and no functions, so call has
     * nothing to dispatch.
     */
    private static final Html4JavaType TYPE = new Html4JavaType();
    private final org.netbeans.html.json.spi.Proto proto;
    private String prop_email;

    public String getEmail() {
        proto.accessProperty("email");
        return prop_email;
    }

    public void setEmail(String v) {
        proto.verifyUnlocked();
        Object o = prop_email;
        // Calling setEmail with the current address returns here, so repeated writes of the same
        // value raise no event.
        if (TYPE.isSame(o, v)) return;
        prop_email = v;
        proto.valueHasMutated("email",o, v);
    }

    private ObtainUser(
        BrwsrCtx context
    ) {
        proto = TYPE.createProto(this, context);
    }

    public ObtainUser(
    ) {
        this(BrwsrCtx.findDefault(ObtainUser.class));
    }

    public ObtainUser(
        String aEmail
    ) {
        this(BrwsrCtx.findDefault(ObtainUser.class));
        // Set directly, so constructing with an address fires no change.
        prop_email = aEmail;
    }

    private static class Html4JavaType extends org.netbeans.html.json.spi.Proto.Type<ObtainUser> {

        private Html4JavaType() {
            super(
                ObtainUser.class, net.java.ixsator.json.tests.ObtainAndComputeTest.ObtainModel.UserVMD.class, 1, 0);
            registerProperty("email", 0, false, false);
        }

        @Override
        public void setValue(ObtainUser data, int type, Object param) {
            switch (type) {
                // extractValue converts the raw parameter to String before the setter's equality
                // check runs.
                case 0: data.setEmail(TYPE.extractValue(String.class, param));
                break;
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Object getValue(ObtainUser data, int type) {
            switch (type) {
                case 0: return data.getEmail();
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public void call(ObtainUser model, int type, Object data, Object ev) throws Exception{
            throw new UnsupportedOperationException();
        }

        public org.netbeans.html.json.spi.Proto protoFor(Object obj) {
            return ((ObtainUser)obj).proto;
        }

        @Override
        public void onChange(ObtainUser model, int type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onMessage(ObtainUser model, int index, int type, Object data, Object[] args) {
            // This class uses no message index, so every message is refused with its index and
            // type in the text.
            throw new UnsupportedOperationException("index: " + index + " type: " + type);
        }

        @Override
        public ObtainUser read(BrwsrCtx c, Object json) {
            return new ObtainUser(c, json);
        }

        @Override
        public ObtainUser cloneTo(ObtainUser o, BrwsrCtx c) {
            return o.clone(c);
        }

    }

    private ObtainUser(
        BrwsrCtx c, Object json
    ) {
        this(c);
        Object[] ret = new Object[1];
        proto.extract(json, new String[] { "email" }, ret);
        // If extract leaves ret[0] unset, it is still null from the array creation, giving a user
        // with a null email.
        prop_email = (String) ret[0];
    }

    private static Object[] useAsArray(Object o) {
        return o instanceof Object[] ? (Object[])o : (o == null ? new Object[0] : new Object[] { o });
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("email").append('"').append(":");
        // toJSON formats the email, so the output is the one-key object {"email":...}.
        sb.append(TYPE.toJSON(this.getEmail()));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ObtainUser clone() {
        return clone(proto.getContext());
    }

    private ObtainUser clone(
        BrwsrCtx ctx
    ) {
        // The copy has its own Proto in ctx; reading through getEmail reports the read on the
        // source.
        ObtainUser ret = new ObtainUser(ctx);
        ret.prop_email = this.getEmail();
        return ret;
    }

    private ObtainUser applyBindings(
    ) {
        throw new IllegalStateException("Please specify targetId=\"\" in your @Model annotation");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ObtainUser)) return false;
        net.java.ixsator.json.tests.ObtainUser p = (net.java.ixsator.json.tests.ObtainUser)o;
        // Only the email decides equality, compared with isSame.
        if (!TYPE.isSame(this.prop_email, p.prop_email)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The class name hash seeds the result and only the email is folded in by hashPlus,
        // matching what equals compares.
        int h = ObtainUser.class.getName().hashCode();
        h = TYPE.hashPlus(this.prop_email, h);
        return h;
    }

}
