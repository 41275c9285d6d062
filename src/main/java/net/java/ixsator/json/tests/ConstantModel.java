package net.java.ixsator.json.tests;

import java.util.List;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

/**
 * Model whose three scalar properties and one integer list are all registered as constant, plus
 * assign methods that return this for chaining.
 */
public final class ConstantModel implements Cloneable {
    private static Class<KnockoutTest.ConstantCntrl> modelFor() {
        return net.java.ixsator.json.tests.KnockoutTest.ConstantCntrl.class;
    }
    private static final Html4JavaType TYPE = new Html4JavaType();
    private final Proto proto;
    private double prop_doubleValue;
    private String prop_stringValue;
    private boolean prop_boolValue;
    private final List<Integer> prop_intArray;

    /**
     * Getter for property {@code doubleValue}.
     * @return value of  {@code doubleValue}
     */
    public double getDoubleValue() {
        proto.accessProperty("doubleValue");
        return prop_doubleValue;
    }

    /**
     * Setter for property {@code doubleValue}.
     * @param v new value to set
     */
    public void setDoubleValue(double v) {
        // initTo(null, null) runs before verifyUnlocked on every setter of this model, so setting
        // up the proto always comes before the lock check and the write.
        proto.initTo(null, null);
        proto.verifyUnlocked();
        Object o = prop_doubleValue;
        // The value is autoboxed to a Double, and an equal value returns early without notifying
        // anyone.
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_doubleValue = v;
        proto.valueHasMutated("doubleValue", o, v);
    }

    /** Sets a value of doubleValue property. Functionally
     * equivalent to {@link #setDoubleValue}, but allows chaining. 
     *
     * @param v new value to use or assign
     * @return reference to this instance
     */
    public ConstantModel assignDoubleValue(double v) {
        this.setDoubleValue(v);
        return this;
    }

    /**
     * Getter for property {@code stringValue}.
     * @return value of  {@code stringValue}
     */
    public String getStringValue() {
        proto.accessProperty("stringValue");
        return prop_stringValue;
    }

    /**
     * Setter for property {@code stringValue}.
     * @param v new value to set
     */
    public void setStringValue(String v) {
        proto.initTo(null, null);
        proto.verifyUnlocked();
        Object o = prop_stringValue;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_stringValue = v;
        proto.valueHasMutated("stringValue", o, v);
    }

    /** Sets a value of stringValue property. Functionally
     * equivalent to {@link #setStringValue}, but allows chaining. 
     *
     * @param v new value to use or assign
     * @return reference to this instance
     */
    public ConstantModel assignStringValue(String v) {
        this.setStringValue(v);
        return this;
    }

    /**
     * Getter for property {@code boolValue}.
     * @return value of  {@code boolValue}
     */
    public boolean isBoolValue() {
        proto.accessProperty("boolValue");
        return prop_boolValue;
    }

    /**
     * Setter for property {@code boolValue}.
     * @param v new value to set
     */
    public void setBoolValue(boolean v) {
        proto.initTo(null, null);
        proto.verifyUnlocked();
        Object o = prop_boolValue;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_boolValue = v;
        proto.valueHasMutated("boolValue", o, v);
    }

    /** Sets a value of boolValue property. Functionally
     * equivalent to {@link #setBoolValue}, but allows chaining. 
     *
     * @param v new value to use or assign
     * @return reference to this instance
     */
    public ConstantModel assignBoolValue(boolean v) {
        this.setBoolValue(v);
        return this;
    }

    /**
     * List of values of {@code intArray} property.
     * @return instance of {@link List} holding values of this type
     */
    public List<Integer> getIntArray() {
        proto.accessProperty("intArray");
        return prop_intArray;
    }

    /** Replaces the content of {@link #getIntArray()} with
     * the specified values, allowing chaining.
     *
     * @param v values to use or assign
     * @return reference to this instance
     */
    public ConstantModel assignIntArray(int... v) {
        proto.accessProperty("intArray");
        // Swaps the list contents in place. The final list instance that views are bound to is
        // kept. It reads as an access, not a mutation.
        TYPE.replaceValue(prop_intArray, Integer.class, v);
        return this;
    }
    private ConstantModel(BrwsrCtx context) {
        proto = TYPE.createProto(this, context);
        // The list is created through the proto so that changes to it are tracked.
        // Integer.MIN_VALUE is handed on as the list's second argument.
        prop_intArray = proto.createList("intArray", Integer.MIN_VALUE);
    }
    /**
     * Creates a new instance of model in the default context.
     */
    public ConstantModel() {
        this(BrwsrCtx.findDefault(ConstantModel.class));
    }

    private static class Html4JavaType extends Proto.Type<ConstantModel> {
        private Html4JavaType() {
            super(ConstantModel.class, net.java.ixsator.json.tests.KnockoutTest.ConstantCntrl.class, 4, 0);
            // The last true marks each property as constant.
            registerProperty("doubleValue", 0, false, true);
            registerProperty("stringValue", 1, false, true);
            registerProperty("boolValue", 2, false, true);
            registerProperty("intArray", 3, false, true);
        }
        @Override
        public void setValue(ConstantModel data, int type, Object value) {
            switch (type) {
                // extractValue returns a boxed Double, which is unboxed here. The setter itself
                // then boxes it again to compare.
                case 0: data.setDoubleValue(TYPE.extractValue(Double.class, value).doubleValue()); break;
                case 1: data.setStringValue(TYPE.extractValue(String.class, value)); break;
                case 2: data.setBoolValue(TYPE.extractValue(Boolean.class, value).booleanValue()); break;
                // The list has no setter, so its contents are replaced in place.
                case 3: TYPE.replaceValue(data.getIntArray(), Integer.class, value); break;
                default: throw new UnsupportedOperationException();
            }
        }
        @Override
        public Object getValue(ConstantModel data, int type) {
            switch (type) {
                case 0: return data.getDoubleValue();
                case 1: return data.getStringValue();
                case 2: return data.isBoolValue();
                case 3: return data.getIntArray();
                default: throw new UnsupportedOperationException();
            }
        }
        @Override
        public void call(ConstantModel model, int type, Object data, Object ev) throws Exception {
            throw new UnsupportedOperationException();
        }
        public Proto protoFor(Object obj) {
            return ((ConstantModel)obj).proto;
        }
        @Override
        public void onChange(ConstantModel model, int type) {
            throw new UnsupportedOperationException();
        }
        @Override
        public void onMessage(ConstantModel model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: "+index+" type: "+type);
        }
        @Override
        public ConstantModel read(BrwsrCtx c, Object json) {
            return new ConstantModel(c, json);
        }
        @Override
        public ConstantModel cloneTo(ConstantModel o, BrwsrCtx c) {
            return o.clone(c);
        }
    }

    private ConstantModel(BrwsrCtx c, Object json) {
        this(c);
        Object[] ret = new Object[4];
        proto.extract(json, new String[] { "doubleValue", "stringValue", "boolValue", "intArray", }, ret);
        // A missing double becomes 0.0 and a missing boolean becomes false, the Java defaults. Any
        // JSON number gets narrowed through Number.
        this.prop_doubleValue = ret[0] == null ? 0.0 : TYPE.numberValue(ret[0]).doubleValue();
        this.prop_stringValue = (String)ret[1];
        this.prop_boolValue = ret[2] == null ? false : TYPE.boolValue(ret[2]).booleanValue();
        // Accepts a JSON array, a single number or a missing key. A missing key leaves the list
        // empty.
        for (Object e : useAsArray(ret[3])) {
            // intValue cuts off any fraction, so 2.9 becomes 2.
            prop_intArray.add(TYPE.numberValue(e).intValue());
        }
    }

    /** Wraps a value into an array.
     * @param o single object or an array of objects to convert to array
     * @return array of objects (or empty array if <code>o</code> is <code>null</code>
     */
    private static Object[] useAsArray(Object o) {
        return o instanceof Object[] ? (Object[])o : (o == null ? new Object[0] : new Object[] { o });
    }
    

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("doubleValue").append('"').append(":");
        sb.append(TYPE.toJSON(getDoubleValue()));
        sb.append(',');
        sb.append('"').append("stringValue").append('"').append(":");
        sb.append(TYPE.toJSON(getStringValue()));
        sb.append(',');
        sb.append('"').append("boolValue").append('"').append(":");
        sb.append(TYPE.toJSON(isBoolValue()));
        sb.append(',');
        sb.append('"').append("intArray").append('"').append(":");
        sb.append(TYPE.toJSON(getIntArray()));
        sb.append('}');
        return sb.toString();
    }

    /** Makes a clone of this object in the same context.
     * @return clone of this instance
     */
    @Override
    public ConstantModel clone() {
        return clone(proto.getContext());
    }

    private ConstantModel clone(BrwsrCtx ctx) {
        ConstantModel ret = new ConstantModel(ctx);
        ret.prop_doubleValue = this.getDoubleValue();
        ret.prop_stringValue = this.getStringValue();
        ret.prop_boolValue = this.isBoolValue();
        // Unlike the scalar fields, the list elements are copied into the clone's own list, so the
        // two instances never share one list.
        proto.cloneList(ret.getIntArray(), ctx, this.prop_intArray);
        return ret;
    }

    /** Applies bindings to its HTML presentation and returns itself.
     *
     * @return this instance
     */
    public ConstantModel applyBindings() {
        proto.applyBindings();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConstantModel)) {
            return false;
        }
        ConstantModel p = (ConstantModel)o;
        if (!TYPE.isSame(this.prop_doubleValue, p.prop_doubleValue)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_stringValue, p.prop_stringValue)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_boolValue, p.prop_boolValue)) {
            return false;
        }
        // Lists are compared by their contents through isSame.
        if (!TYPE.isSame(this.prop_intArray, p.prop_intArray)) {
            return false;
        }
        return true;
    }    
    
    @Override
    public int hashCode() {
        int h = ConstantModel.class.getName().hashCode();
        h = TYPE.hashPlus(this.prop_doubleValue, h);
        h = TYPE.hashPlus(this.prop_stringValue, h);
        h = TYPE.hashPlus(this.prop_boolValue, h);
        h = TYPE.hashPlus(this.prop_intArray, h);
        return h;
    }

}
