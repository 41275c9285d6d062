/*
 * Fullname keeps two string properties, firstName and lastName, behind a Proto from the html json
 * SPI. Each getter reports the read through proto.accessProperty before it returns the field. Each
 * setter checks the model is unlocked, returns early when TYPE.isSame says the value is unchanged,
 * and otherwise stores it and reports both old and new values. The nested Html4JavaType maps
 * property indexes 0 and 1 onto these accessors, builds instances from JSON through read, and
 * copies them into another context through cloneTo.
 */
package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

public final class Fullname implements Cloneable {
    private static Class<GCKnockoutTest.FullnameCntrl> modelFor() {
        return net.java.ixsator.json.tests.GCKnockoutTest.FullnameCntrl.class;
    }
    /**
     * A single static type object is shared by every instance, and each instance's Proto is
     * created from it.
     */
    private static final Html4JavaType TYPE = new Html4JavaType();
    private final Proto proto;
    private String prop_firstName;
    private String prop_lastName;

    /**
     * Getter for property {@code firstName}.
     * @return value of  {@code firstName}
     */
    public String getFirstName() {
        proto.accessProperty("firstName");
        return prop_firstName;
    }

    /**
     * Setter for property {@code firstName}.
     * @param v new value to set
     */
    public void setFirstName(String v) {
        // The unlock check runs before the equality test, so it applies even when the new value
        // matches the old one.
        proto.verifyUnlocked();
        Object o = prop_firstName;
        // Assigning "Ann" twice in a row reports only the first change, because the second call
        // returns here.
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_firstName = v;
        proto.valueHasMutated("firstName", o, v);
    }

    /**
     * Getter for property {@code lastName}.
     * @return value of  {@code lastName}
     */
    public String getLastName() {
        proto.accessProperty("lastName");
        return prop_lastName;
    }

    /**
     * Setter for property {@code lastName}.
     * @param v new value to set
     */
    public void setLastName(String v) {
        proto.verifyUnlocked();
        Object o = prop_lastName;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_lastName = v;
        proto.valueHasMutated("lastName", o, v);
    }

    private Fullname(BrwsrCtx context) {
        proto = TYPE.createProto(this, context);
    }
    /**
     * Creates a new instance of model in the default context.
     */
    public Fullname() {
        this(BrwsrCtx.findDefault(Fullname.class));
    }

    /**
     * Constructor which sets initial values to all properties.
     * @param aFirstName value for firstName
     * @param aLastName value for lastName
     */
    public Fullname(String aFirstName, String aLastName) {
        // Initial values are written to the fields directly rather than through the setters, so no
        // change is reported for them.
        this(BrwsrCtx.findDefault(Fullname.class));
        this.prop_firstName = aFirstName;
        this.prop_lastName = aLastName;
    }

    private static class Html4JavaType extends Proto.Type<Fullname> {
        private Html4JavaType() {
            // The counts are 2 properties and 0 functions; the indexes registered below must match
            // the case labels in setValue and getValue.
            super(Fullname.class, net.java.ixsator.json.tests.GCKnockoutTest.FullnameCntrl.class, 2, 0);
            registerProperty("firstName", 0, false, false);
            registerProperty("lastName", 1, false, false);
        }
        @Override
        public void setValue(Fullname data, int type, Object value) {
            switch (type) {
                // The raw value is converted to a String first, so the setter's unlock check and
                // change reporting still run.
                case 0: data.setFirstName(TYPE.extractValue(String.class, value)); break;
                case 1: data.setLastName(TYPE.extractValue(String.class, value)); break;
                // Any index other than 0 or 1 is rejected.
                default: throw new UnsupportedOperationException();
            }
        }
        @Override
        public Object getValue(Fullname data, int type) {
            switch (type) {
                case 0: return data.getFirstName();
                case 1: return data.getLastName();
                default: throw new UnsupportedOperationException();
            }
        }
        @Override
        public void call(Fullname model, int type, Object data, Object ev) throws Exception {
            // No functions are registered, so there is nothing to call and any call throws.
            throw new UnsupportedOperationException();
        }
        public Proto protoFor(Object obj) {
            return ((Fullname)obj).proto;
        }
        @Override
        public void onChange(Fullname model, int type) {
            throw new UnsupportedOperationException();
        }
        @Override
        public void onMessage(Fullname model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: "+index+" type: "+type);
        }
        @Override
        public Fullname read(BrwsrCtx c, Object json) {
            return new Fullname(c, json);
        }
        @Override
        public Fullname cloneTo(Fullname o, BrwsrCtx c) {
            return o.clone(c);
        }
    }

    /**
     * proto.extract fills ret in the order of the names array, so ret[0] holds firstName and
     * ret[1] holds lastName.
     */
    private Fullname(BrwsrCtx c, Object json) {
        this(c);
        Object[] ret = new Object[2];
        proto.extract(json, new String[] { "firstName", "lastName", }, ret);
        this.prop_firstName = (String)ret[0];
        this.prop_lastName = (String)ret[1];
    }

    /** Wraps a value into an array.
     * @param o single object or an array of objects to convert to array
     * @return array of objects (or empty array if <code>o</code> is <code>null</code>
     */
    private static Object[] useAsArray(Object o) {
        // A null becomes an empty array, an Object[] is returned as is, and any other value
        // becomes a one-element array.
        return o instanceof Object[] ? (Object[])o : (o == null ? new Object[0] : new Object[] { o });
    }
    

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("firstName").append('"').append(":");
        // Values are read through the getters, so building the string also reports each property
        // as accessed.
        sb.append(TYPE.toJSON(getFirstName()));
        sb.append(',');
        sb.append('"').append("lastName").append('"').append(":");
        sb.append(TYPE.toJSON(getLastName()));
        sb.append('}');
        return sb.toString();
    }

    /** Makes a clone of this object in the same context.
     * @return clone of this instance
     */
    @Override
    public Fullname clone() {
        return clone(proto.getContext());
    }

    /**
     * The copy is read through this object's getters but written straight into the new instance's
     * fields, so the copy reports no changes.
     */
    private Fullname clone(BrwsrCtx ctx) {
        Fullname ret = new Fullname(ctx);
        ret.prop_firstName = this.getFirstName();
        ret.prop_lastName = this.getLastName();
        return ret;
    }

    /**
     * A call here always throws.
     */
    private Fullname applyBindings() {
        throw new IllegalStateException("Please specify targetId=\"\" in your @Model annotation");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Fullname)) {
            return false;
        }
        Fullname p = (Fullname)o;
        // The fields are compared directly instead of through the getters, so equality checks
        // report no property access.
        if (!TYPE.isSame(this.prop_firstName, p.prop_firstName)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_lastName, p.prop_lastName)) {
            return false;
        }
        return true;
    }    
    
    @Override
    public int hashCode() {
        // The hash starts from the class name and folds in firstName and then lastName, so
        // swapping the two values changes the result.
        int h = Fullname.class.getName().hashCode();
        h = TYPE.hashPlus(this.prop_firstName, h);
        h = TYPE.hashPlus(this.prop_lastName, h);
        return h;
    }

}
