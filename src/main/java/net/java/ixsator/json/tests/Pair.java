package net.java.ixsator.json.tests;

import java.util.List;

import net.java.ixsator.BrwsrCtx;
import net.java.ixsator.json.Models;

import org.netbeans.html.json.spi.Proto;

/**
 * Observable model with writable firstName, lastName and next, plus the derived bothNames and
 * nextOne. The property indices registered in Html4JavaType must match the case labels used there.
 */
public final class Pair implements Cloneable {
    @SuppressWarnings("unused")
    private static Class<PairModel> modelFor() {
        return PairModel.class;
    }
    /** Shared type describing the properties and functions of the model */
    private static final Html4JavaType TYPE = new Html4JavaType();


    private final Proto proto;
    private String prop_firstName;
    private String prop_lastName;
    private Object prop_next;
    

    /** Getter for "bothNames" property.
     * @return the property value
     */
    public List<String> getBothNames() {
        // Dependencies are read before the lock is taken, so their accesses are recorded.
        // PairModel.bothNames then runs while locked, where the setters' verifyUnlocked check
        // applies.
        String firstName = getFirstName();
        String lastName = getLastName();
        try {
            proto.acquireLock();
            return PairModel.bothNames(firstName, lastName);
        } finally {
            proto.releaseLock();
        }
    }

    /** Getter for "nextOne" property.
     * @return the property value
     */
    public Pair getNextOne() {
        Pair next = getNext();
        try {
            proto.acquireLock("nextOne");
            return PairModel.nextOne(next);
        } finally {
            proto.releaseLock();
        }
    }

    /** Accessor for "firstName" property.
     * @return the property value
     */
    public String getFirstName() {
        proto.accessProperty("firstName");
        return prop_firstName;
    }

    /** Setter for "firstName" property.
     * @param newValue new value to set
     */
    public void setFirstName(String newValue) {
        proto.verifyUnlocked();
        final String oldValue = prop_firstName;
        if (TYPE.isSame(oldValue, newValue)) {
            return;
        }
        prop_firstName = newValue;
        proto.valueHasMutated("firstName", oldValue, newValue);
        // The derived value is not cached, so the old value is passed as null and the new one is
        // recomputed.
        proto.valueHasMutated("bothNames", null, getBothNames());
    }

    /** Accessor for "lastName" property.
     * @return the property value
     */
    public String getLastName() {
        proto.accessProperty("lastName");
        return prop_lastName;
    }

    /** Setter for "lastName" property.
     * @param newValue new value to set
     */
    public void setLastName(String newValue) {
        proto.verifyUnlocked();
        final String oldValue = prop_lastName;
        if (TYPE.isSame(oldValue, newValue)) {
            return;
        }
        prop_lastName = newValue;
        proto.valueHasMutated("lastName", oldValue, newValue);
        proto.valueHasMutated("bothNames", null, getBothNames());
    }

    /** Accessor for "next" property.
     * @return the property value
     */
    public Pair getNext() {
        proto.accessProperty("next");
        // Lazy creation: the new Pair is bound to this model's context and itself starts with the
        // sentinel, so the chain grows only one level per access.
        if (prop_next == TYPE) {
            prop_next = Models.bind(new Pair(), proto.getContext());
        }
        return (Pair)prop_next;
    }

    /** Setter for "next" property.
     * @param newValue new value to set
     */
    public void setNext(Pair newValue) {
        proto.verifyUnlocked();
        final Object oldValue = prop_next;
        // This model-valued property compares by identity, unlike the string setters that use
        // isSame. An equal but distinct Pair still fires both notifications.
        if (oldValue == newValue) {
            return;
        }
        prop_next = newValue;
        proto.valueHasMutated("next", oldValue, newValue);
        // nextOne depends only on next, so it is the only derived value refreshed here.
        proto.valueHasMutated("nextOne", null, getNextOne());
    }

    private Pair(BrwsrCtx c) {
        this.proto = TYPE.createProto(this, c);
    }

    public Pair() {
        this(BrwsrCtx.findDefault(Pair.class));
        // Only this constructor installs the sentinel. The full constructor keeps aNext as given,
        // so a null there makes getNext return null.
        prop_next = TYPE;
    }

    /** Constructor for initial assignment of all values.
     */
    public Pair(String aFirstName, String aLastName, Pair aNext) {
        this(BrwsrCtx.findDefault(Pair.class));
        this.prop_firstName = aFirstName;
        this.prop_lastName = aLastName;
        this.prop_next = aNext;
    }
    
    private static class Html4JavaType extends Proto.Type<Pair> {
        private Html4JavaType() {
            // Five properties and one function. The indices below are the case labels in setValue,
            // getValue and call.
            super(Pair.class, PairModel.class, 5, 1);
            // The third argument is true only for the two derived properties, which have no setter
            // and fall to the default branch of setValue.
            registerProperty("bothNames", 0, true, false);
            registerProperty("nextOne", 1, true, false);
            registerProperty("firstName", 2, false, false);
            registerProperty("lastName", 3, false, false);
            registerProperty("next", 4, false, false);
            registerFunction("assignFirstName", 0);
        }

        @Override
        public void setValue(Pair data, int type, Object value) {
            switch (type) {
                case 2: data.setFirstName(TYPE.extractValue(String.class, value)); break;
                case 3: data.setLastName(TYPE.extractValue(String.class, value)); break;
                case 4: data.setNext(TYPE.extractValue(Pair.class, value)); break;
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Object getValue(Pair data, int type) {
            switch (type) {
                case 0: return data.getBothNames();
                case 1: return data.getNextOne();
                case 2: return data.getFirstName();
                case 3: return data.getLastName();
                case 4: return data.getNext();
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public void call(Pair model, int type, Object data, Object ev) throws Exception {
            switch (type) {
                // The argument is turned into text via proto.toString before assignFirstName
                // receives it.
                case 0: PairModel.assignFirstName(model, model.proto.toString(data, null)); break;
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Proto protoFor(Object obj) {
            return ((Pair)obj).proto;
        }

        @Override
        public void onChange(Pair model, int type) {
            // No change handlers are registered for this model, so any call throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void onMessage(Pair model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: "+ index + " type: " + type);
        }

        @Override
        public Pair read(BrwsrCtx c, Object jsonData) {
            return new Pair(c, jsonData);
        }

        @Override
        public Pair cloneTo(Pair model, BrwsrCtx c) {
            return model.clone(c);
        }
    } // end of Html4JavaType

    /** Creates new instance of Pair and initializes its properties
     * from JSON object.
     *
     * @param jsonData JavaScript value to read the state from
     */
    private Pair(BrwsrCtx c, Object jsonData) {
        this(c);
        Object[] ret = new Object[3];
        // ret is filled in the order of the names array: 0 firstName, 1 lastName, 2 next.
        proto.extract(jsonData, new String[] { "firstName", "lastName", "next"}, ret);
        this.prop_firstName = (String)(ret[0]);
        this.prop_lastName = (String)(ret[1]);
        // next goes through proto.read for Pair instead of a plain cast like the two strings.
        this.prop_next = proto.read(Pair.class, ret[2]);
    }

    private static Object[] useAsArray(Object value) {
        // Arrays pass through, null gives an empty array, and any other value becomes a
        // one-element array.
        return value instanceof Object[] ? (Object[]) value : (value == null ? new Object[0] : new Object[] { value });
    }

    /** Generates JSON representation of this object.
     * @return JSON string
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("firstName").append('"').append(":");
        sb.append(TYPE.toJSON(this.getFirstName()));
        sb.append(',');
        sb.append('"').append("lastName").append('"').append(":");
        sb.append(TYPE.toJSON(this.getLastName()));
        sb.append(',');
        sb.append('"').append("next").append('"').append(":");
        // prop_next is read directly, so serializing neither creates a lazy Pair nor records an
        // access. thisToNull writes the sentinel and a self-reference as null, so a Pair pointing
        // to itself does not recurse.
        sb.append(TYPE.toJSON(thisToNull(this.prop_next)));
        sb.append('}');
        return sb.toString();
    }

    /** Clones this object.
     * @return copy of the object
     */
    @Override
    public Pair clone() {
        return clone(proto.getContext());
    }
    private Pair clone(BrwsrCtx c) {
        final Pair ret = new Pair(c);
        ret.prop_firstName = this.getFirstName();
        ret.prop_lastName = this.getLastName();
        // null and the sentinel are carried over unchanged. A real next is bound to the target
        // context c.
        ret.prop_next = this.prop_next == null ? null : this.prop_next == TYPE ? TYPE : Models.bind(this.getNext(), c);
        return ret;
    }

    /** Applies bindings on this instance.
     * @return this model
     */
    public Pair applyBindings() {
        proto.applyBindings();
        return this;
    }

    /** Compares the property values of both models.
     * @return true if the objects represent same values
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        final Pair other = (Pair)obj;
        // Equality uses the raw fields, so it never triggers lazy creation. Example: new Pair()
        // and new Pair(null, null, null) are equal, because the sentinel and null both map to
        // null.
        if (!TYPE.isSame(this.prop_firstName, other.prop_firstName)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_lastName, other.prop_lastName)) {
            return false;
        }
        if (!TYPE.isSame(this.thisToNull(this.prop_next), other.thisToNull(other.prop_next))) {
            return false;
        }
        return true;
    }

    /** Computes hash code from the property values.
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // Seeded with the class name, this mixes the same normalized fields as equals, which keeps
        // the two consistent.
        int hash = Pair.class.getName().hashCode();
        hash = TYPE.hashPlus(this.prop_firstName, hash);
        hash = TYPE.hashPlus(this.prop_lastName, hash);
        hash = TYPE.hashPlus(this.thisToNull(this.prop_next), hash);
        return hash;
    }

    private Object thisToNull(Object value) {
        return value == this || value == TYPE ? null : value;
    }
}
