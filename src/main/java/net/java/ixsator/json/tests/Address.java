/*
 * Holds one observable property, place, behind a Proto: each read is reported to the proto, and
 * each real change is reported with its old and new value. Writes of an equal value are skipped.
 * The nested type maps property index 0 to place for generic get and set, builds instances from
 * JSON or copies them into another context, and refuses functions, change hooks and messages.
 * Equality and hashing look at place only, not at the context.
 */
package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

/**
 * Model for a postal address, one mutable string, with no functions and no binding target.
 */
public final class Address implements Cloneable {
    private static Class<PersonImpl.AddressModel> modelFor() {
        return net.java.ixsator.json.tests.PersonImpl.AddressModel.class;
    }
    private static final Html4JavaType TYPE = new Html4JavaType();
    private final Proto proto;
    private String prop_place;

    /**
     * Getter for property {@code place}.
     * @return value of  {@code place}
     */
    public String getPlace() {
        proto.accessProperty("place");
        return prop_place;
    }

    /**
     * Setter for property {@code place}.
     * @param v new value to set
     */
    public void setPlace(String v) {
        proto.verifyUnlocked();
        Object o = prop_place;
        // verifyUnlocked runs before this check, so it is reached even when the value does not
        // change; an equal value returns without any mutation report.
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_place = v;
        // The old value was captured before the assignment, so the proto receives both old and
        // new.
        proto.valueHasMutated("place", o, v);
    }

    private Address(BrwsrCtx context) {
        // Every constructor passes through here, so each instance gets exactly one proto, tied to
        // one context for its lifetime.
        proto = TYPE.createProto(this, context);
    }
    /**
     * Creates a new instance of model in the default context.
     */
    public Address() {
        this(BrwsrCtx.findDefault(Address.class));
    }

    /**
     * Constructor which sets initial values to all properties.
     * @param aPlace value for place
     */
    public Address(String aPlace) {
        this(BrwsrCtx.findDefault(Address.class));
        // Set directly rather than through setPlace, so the initial value reports no mutation.
        this.prop_place = aPlace;
    }

    private static class Html4JavaType extends Proto.Type<Address> {
        private Html4JavaType() {
            super(Address.class, net.java.ixsator.json.tests.PersonImpl.AddressModel.class, 1, 0);
            registerProperty("place", 0, false, false);
        }
        @Override
        public void setValue(Address data, int type, Object value) {
            switch (type) {
                // Index 0 is the only one registered above; extractValue turns the raw value into
                // a String, and any other index throws.
                case 0: data.setPlace(TYPE.extractValue(String.class, value)); break;
                default: throw new UnsupportedOperationException();
            }
        }
        @Override
        public Object getValue(Address data, int type) {
            switch (type) {
                case 0: return data.getPlace();
                default: throw new UnsupportedOperationException();
            }
        }
        @Override
        public void call(Address model, int type, Object data, Object ev) throws Exception {
            throw new UnsupportedOperationException();
        }
        public Proto protoFor(Object obj) {
            return ((Address)obj).proto;
        }
        @Override
        public void onChange(Address model, int type) {
            throw new UnsupportedOperationException();
        }
        @Override
        public void onMessage(Address model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: "+index+" type: "+type);
        }
        @Override
        public Address read(BrwsrCtx c, Object json) {
            return new Address(c, json);
        }
        @Override
        public Address cloneTo(Address o, BrwsrCtx c) {
            return o.clone(c);
        }
    }

    private Address(BrwsrCtx c, Object json) {
        this(c);
        Object[] ret = new Object[1];
        // extract fills ret in the order of the names given, so ret[0] holds place.
        proto.extract(json, new String[] { "place", }, ret);
        this.prop_place = (String)ret[0];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("place").append('"').append(":");
        // Goes through getPlace, so building the text also reports a read to the proto.
        sb.append(TYPE.toJSON(getPlace()));
        sb.append('}');
        return sb.toString();
    }

    /** Makes a clone of this object in the same context.
     * @return clone of this instance
     */
    @Override
    public Address clone() {
        return clone(proto.getContext());
    }

    private Address clone(BrwsrCtx ctx) {
        Address ret = new Address(ctx);
        // The copy gets the value directly, with no mutation report, while reading this instance
        // still goes through getPlace.
        ret.prop_place = this.getPlace();
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Address)) {
            return false;
        }
        Address p = (Address)o;
        // Uses the same isSame rule that the setter uses to skip writes; contexts are not
        // compared, so copies in different contexts are equal.
        if (!TYPE.isSame(this.prop_place, p.prop_place)) {
            return false;
        }
        return true;
    }    
    
    @Override
    public int hashCode() {
        // Seeded with the class name's hash, then place is folded in with hashPlus, matching the
        // fields that equals compares.
        int h = Address.class.getName().hashCode();
        h = TYPE.hashPlus(this.prop_place, h);
        return h;
    }

}
