/*
 * Holds a name string, a long value and a byte as observable properties, each backed by a field
 * and reported to a per-instance Proto. Getters report every read through proto.accessProperty.
 * Setters check the lock, drop a write equal to the current value, then announce the old and new
 * value. The nested Html4JavaType maps indexes 0 to 2 onto those accessors so the framework can
 * get and set properties by number, and it rebuilds instances from JSON or by cloning into another
 * context.
 */
package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;

public final class NameAndValue implements Cloneable {

    private static Class<net.java.ixsator.json.tests.JSONTest.NandV> modelFor() {
        return net.java.ixsator.json.tests.JSONTest.NandV.class;
    }

    /**
     * Shared by all instances. Its constructor registers the three properties, and the isSame,
     * toJSON, numberValue and hashPlus helpers used below are called on it.
     */
    private static final Html4JavaType TYPE = new Html4JavaType();
    private final org.netbeans.html.json.spi.Proto proto;
    private String prop_name;
    private long prop_value;
    private byte prop_small;

    public String getName() {
        proto.accessProperty("name");
        return prop_name;
    }

    public void setName(String v) {
        proto.verifyUnlocked();
        Object o = prop_name;
        if (TYPE.isSame(o, v)) return;
        prop_name = v;
        // Fires only after the field holds the new value, and passes both the old and the new
        // value along.
        proto.valueHasMutated("name",o, v);
    }

    public long getValue() {
        proto.accessProperty("value");
        return prop_value;
    }

    public void setValue(long v) {
        proto.verifyUnlocked();
        Object o = prop_value;
        // Boxing the long into o lets isSame compare it. Calling setValue(7) when the value is
        // already 7 returns here with no mutation event.
        if (TYPE.isSame(o, v)) return;
        prop_value = v;
        proto.valueHasMutated("value",o, v);
    }

    public byte getSmall() {
        proto.accessProperty("small");
        return prop_small;
    }

    public void setSmall(byte v) {
        proto.verifyUnlocked();
        Object o = prop_small;
        if (TYPE.isSame(o, v)) return;
        prop_small = v;
        proto.valueHasMutated("small",o, v);
    }

    private NameAndValue(
        BrwsrCtx context
    ) {
        proto = TYPE.createProto(this, context);
    }

    public NameAndValue(
    ) {
        this(BrwsrCtx.findDefault(NameAndValue.class));
    }

    public NameAndValue(
        String aName, long aValue, byte aSmall
    ) {
        this(BrwsrCtx.findDefault(NameAndValue.class));
        // These fields are set directly rather than through the setters, so building the object
        // announces no changes.
        prop_name = aName;
        prop_value = aValue;
        prop_small = aSmall;
    }

    private static class Html4JavaType extends org.netbeans.html.json.spi.Proto.Type<NameAndValue> {

        private Html4JavaType() {
            super(
                NameAndValue.class, net.java.ixsator.json.tests.JSONTest.NandV.class, 3, 0);
            // The index given here is the case number used for this property in the setValue and
            // getValue switches, so the two must stay in step.
            registerProperty("name", 0, false, false);
            registerProperty("value", 1, false, false);
            registerProperty("small", 2, false, false);
        }

        @Override
        public void setValue(NameAndValue data, int type, Object param) {
            switch (type) {
                // extractValue converts the incoming parameter to the property's wrapper class.
                // The Long and Byte results are unboxed into the primitive setters.
                case 0: data.setName(TYPE.extractValue(String.class, param));
                break;
                case 1: data.setValue(TYPE.extractValue(Long.class, param));
                break;
                case 2: data.setSmall(TYPE.extractValue(Byte.class, param));
                break;
                // Any index beyond the three registered properties is refused.
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Object getValue(NameAndValue data, int type) {
            switch (type) {
                case 0: return data.getName();
                case 1: return data.getValue();
                case 2: return data.getSmall();
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public void call(NameAndValue model, int type, Object data, Object ev) throws Exception{
            throw new UnsupportedOperationException();
        }

        public org.netbeans.html.json.spi.Proto protoFor(Object obj) {
            return ((NameAndValue)obj).proto;
        }

        @Override
        public void onChange(NameAndValue model, int type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onMessage(NameAndValue model, int index, int type, Object data, Object[] args) {
            throw new UnsupportedOperationException("index: " + index + " type: " + type);
        }

        @Override
        public NameAndValue read(BrwsrCtx c, Object json) {
            return new NameAndValue(c, json);
        }

        @Override
        public NameAndValue cloneTo(NameAndValue o, BrwsrCtx c) {
            return o.clone(c);
        }

    }

    private NameAndValue(
        BrwsrCtx c, Object json
    ) {
        this(c);
        Object[] ret = new Object[3];
        // Reads the three named keys from the JSON object into ret in the same order: ret[0] is
        // the name, ret[1] the value and ret[2] the small byte.
        proto.extract(json, new String[] { "name", "value", "small" }, ret);
        prop_name = (String) ret[0];
        // A missing number becomes 0; otherwise it is narrowed by longValue or byteValue. A JSON
        // 300 stored in small becomes 44, because byteValue keeps only the low eight bits.
        prop_value = ret[1] == null ? 0 : TYPE.numberValue(ret[1]).longValue();
        prop_small = ret[2] == null ? 0 : TYPE.numberValue(ret[2]).byteValue();
    }

    private static Object[] useAsArray(Object o) {
        return o instanceof Object[] ? (Object[])o : (o == null ? new Object[0] : new Object[] { o });
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("name").append('"').append(":");
        // Going through the getters means toString reports each read to proto, unlike equals and
        // hashCode, which read the fields directly.
        sb.append(TYPE.toJSON(this.getName()));
        sb.append(',');
        sb.append('"').append("value").append('"').append(":");
        sb.append(TYPE.toJSON(this.getValue()));
        sb.append(',');
        sb.append('"').append("small").append('"').append(":");
        sb.append(TYPE.toJSON(this.getSmall()));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public NameAndValue clone() {
        return clone(proto.getContext());
    }

    private NameAndValue clone(
        BrwsrCtx ctx
    ) {
        // The copy gets its own Proto in the given context and takes the current values without
        // mutation events.
        NameAndValue ret = new NameAndValue(ctx);
        ret.prop_name = this.getName();
        ret.prop_value = this.getValue();
        ret.prop_small = this.getSmall();
        return ret;
    }

    private NameAndValue applyBindings(
    ) {
        throw new IllegalStateException("Please specify targetId=\"\" in your @Model annotation");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NameAndValue)) return false;
        net.java.ixsator.json.tests.NameAndValue p = (net.java.ixsator.json.tests.NameAndValue)o;
        if (!TYPE.isSame(this.prop_name, p.prop_name)) return false;
        if (!TYPE.isSame(this.prop_value, p.prop_value)) return false;
        if (!TYPE.isSame(this.prop_small, p.prop_small)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Seeding with the class name hash and folding the fields in the same order that equals
        // compares them keeps equal objects at equal hashes.
        int h = NameAndValue.class.getName().hashCode();
        h = TYPE.hashPlus(this.prop_name, h);
        h = TYPE.hashPlus(this.prop_value, h);
        h = TYPE.hashPlus(this.prop_small, h);
        return h;
    }

}
