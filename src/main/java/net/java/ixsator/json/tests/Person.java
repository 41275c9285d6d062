/*
 * Models a person with a stored first name, last name, sex and address, plus two derived values:
 * fullName, built from both names, and sexType, built from sex. PersonImpl computes each derived
 * value while proto holds its lock. Every stored setter checks the lock, skips an unchanged value,
 * stores the field and reports its own change; the name and sex setters also report the recomputed
 * derived value. The address is created lazily: the field holds TYPE until getAddress binds a
 * fresh Address. Html4JavaType ties property indices 0 to 5, the changeSex function and one
 * onChange handler to these methods.
 */
package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;
import net.java.ixsator.json.Models;

import org.netbeans.html.json.spi.Proto;

public final class Person implements Cloneable {
    @SuppressWarnings("unused")
    private static Class<PersonImpl> modelFor() {
        return PersonImpl.class;
    }
    /** Shared type describing the properties and functions of the model */
    private static final Html4JavaType TYPE = new Html4JavaType();


    /**
     * Per-instance notifier and lock shared with TYPE, created once in the base constructor.
     */
    private final Proto proto;
    private String prop_firstName;
    private String prop_lastName;
    private Sex prop_sex;
    /**
     * Typed Object so that, besides null or an Address, it can hold TYPE to mean not yet created.
     */
    private Object prop_address;
    

    /** Getter for "fullName" property.
     * @return the property value
     */
    public String getFullName() {
        // Both names are read before the lock is taken, so their accesses reach proto as usual.
        // Only the PersonImpl call runs under the lock, and finally releases the lock even if that
        // call throws.
        String firstName = getFirstName();
        String lastName = getLastName();
        try {
            proto.acquireLock();
            return PersonImpl.fullName(firstName, lastName);
        } finally {
            proto.releaseLock();
        }
    }

    /** Setter for "fullName" property.
     * @param value new value to set
     */
    public void setFullName(String value) {
        // Neither checks the lock nor reports a mutation itself; it hands the text and this model
        // to PersonImpl.parseNames.
        PersonImpl.parseNames(this, value);
    }

    /** Getter for "sexType" property.
     * @return the property value
     */
    public String getSexType() {
        // Sex is read outside the lock, as in getFullName.
        Sex sex = getSex();
        try {
            proto.acquireLock();
            return PersonImpl.sexType(sex);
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
        // Runs before any state changes, so whatever verifyUnlocked rejects leaves the field
        // untouched.
        proto.verifyUnlocked();
        final String oldValue = prop_firstName;
        if (TYPE.isSame(oldValue, newValue)) {
            return;
        }
        // The field must be stored before getFullName runs, because the recomputed fullName reads
        // it. fullName is then reported with a null old value.
        prop_firstName = newValue;
        proto.valueHasMutated("firstName", oldValue, newValue);
        proto.valueHasMutated("fullName", null, getFullName());
        // Only first-name changes trigger this hook, and it runs only after both notifications.
        PersonImpl.onFirstNameChange(this);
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
        proto.valueHasMutated("fullName", null, getFullName());
    }

    /** Accessor for "sex" property.
     * @return the property value
     */
    public Sex getSex() {
        proto.accessProperty("sex");
        return prop_sex;
    }

    /** Setter for "sex" property.
     * @param newValue new value to set
     */
    public void setSex(Sex newValue) {
        proto.verifyUnlocked();
        final Sex oldValue = prop_sex;
        if (TYPE.isSame(oldValue, newValue)) {
            return;
        }
        prop_sex = newValue;
        proto.valueHasMutated("sex", oldValue, newValue);
        // sexType is recomputed from the new sex and reported with a null old value.
        proto.valueHasMutated("sexType", null, getSexType());
    }

    /** Accessor for "address" property.
     * @return the property value
     */
    public Address getAddress() {
        proto.accessProperty("address");
        // TYPE means the address was never created. The first read binds a new Address into this
        // model's context and keeps it, so later reads return that same object.
        if (prop_address == TYPE) {
            prop_address = Models.bind(new Address(), proto.getContext());
        }
        return (Address)prop_address;
    }

    /** Setter for "address" property.
     * @param newValue new value to set
     */
    public void setAddress(Address newValue) {
        proto.verifyUnlocked();
        final Object oldValue = prop_address;
        // An identity check, not isSame: assigning a distinct but equal Address still counts as a
        // change and is reported.
        if (oldValue == newValue) {
            return;
        }
        prop_address = newValue;
        proto.valueHasMutated("address", oldValue, newValue);
    }

    /**
     * Leaves prop_address null rather than TYPE; the JSON constructor and clone set it explicitly
     * afterwards.
     */
    private Person(BrwsrCtx c) {
        this.proto = TYPE.createProto(this, c);
    }

    public Person() {
        this(BrwsrCtx.findDefault(Person.class));
        // Only the no-argument constructor starts with lazy creation. The full constructor stores
        // aAddress exactly as given, including null.
        prop_address = TYPE;
    }

    /** Constructor for initial assignment of all values.
     */
    public Person(String aFirstName, String aLastName, Sex aSex, Address aAddress) {
        this(BrwsrCtx.findDefault(Person.class));
        this.prop_firstName = aFirstName;
        this.prop_lastName = aLastName;
        this.prop_sex = aSex;
        this.prop_address = aAddress;
    }
    
    private static class Html4JavaType extends Proto.Type<Person> {
        private Html4JavaType() {
            // The counts 6 and 1 match the six properties and the one function registered below.
            super(Person.class, PersonImpl.class, 6, 1);
            registerProperty("fullName", 0, false, false);
            // sexType is registered with true in the third slot and has no setValue case. fullName
            // gets false and is writable through setFullName.
            registerProperty("sexType", 1, true, false);
            registerProperty("firstName", 2, false, false);
            registerProperty("lastName", 3, false, false);
            registerProperty("sex", 4, false, false);
            registerProperty("address", 5, false, false);
            registerFunction("changeSex", 0);
        }

        @Override
        public void setValue(Person data, int type, Object value) {
            switch (type) {
                // Writing fullName goes to parseNames. There is no case 1, so writing sexType
                // throws.
                case 0: data.setFullName(TYPE.extractValue(String.class, value)); break;
                case 2: data.setFirstName(TYPE.extractValue(String.class, value)); break;
                case 3: data.setLastName(TYPE.extractValue(String.class, value)); break;
                case 4: data.setSex(TYPE.extractValue(Sex.class, value)); break;
                case 5: data.setAddress(TYPE.extractValue(Address.class, value)); break;
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Object getValue(Person data, int type) {
            switch (type) {
                case 0: return data.getFullName();
                case 1: return data.getSexType();
                case 2: return data.getFirstName();
                case 3: return data.getLastName();
                case 4: return data.getSex();
                case 5: return data.getAddress();
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public void call(Person model, int type, Object data, Object ev) throws Exception {
            switch (type) {
                // Function index 0 is changeSex from the registration above; the data and event
                // arguments are not passed on.
                case 0: PersonImpl.changeSex(model); break;
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Proto protoFor(Object obj) {
            return ((Person)obj).proto;
        }

        @Override
        public void onChange(Person model, int type) {
            switch (type) {
                // onChange index 0 runs the same PersonImpl hook that setFirstName calls.
                case 0: PersonImpl.onFirstNameChange(model); break;
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public void onMessage(Person model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: "+ index + " type: " + type);
        }

        @Override
        public Person read(BrwsrCtx c, Object jsonData) {
            return new Person(c, jsonData);
        }

        @Override
        public Person cloneTo(Person model, BrwsrCtx c) {
            return model.clone(c);
        }
    } // end of Html4JavaType

    /** Creates new instance of Person and initializes its properties
     * from JSON object.
     *
     * @param jsonData JavaScript value to read the state from
     */
    private Person(BrwsrCtx c, Object jsonData) {
        this(c);
        // ret receives the extracted values in the order of the name array: firstName, lastName,
        // sex, address.
        Object[] ret = new Object[4];
        proto.extract(jsonData, new String[] { "firstName", "lastName", "sex", "address"}, ret);
        this.prop_firstName = (String)(ret[0]);
        this.prop_lastName = (String)(ret[1]);
        try {
            // A null sex stays null. For an unknown name, valueOf throws, the trace is printed and
            // prop_sex keeps its default null, so reading the address still proceeds.
            this.prop_sex = ret[2] == null ? null : Sex.valueOf(TYPE.stringValue(ret[2]));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Unlike the no-argument constructor, the address is set at once from proto.read instead
        // of being created lazily.
        this.prop_address = proto.read(Address.class, ret[3]);
    }

    private static Object[] useAsArray(Object value) {
        return value instanceof Object[] ? (Object[]) value : (value == null ? new Object[0] : new Object[] { value });
    }

    /** Generates JSON representation of this object.
     * @return JSON string
     */
    @Override
    public String toString() {
        // The names and sex are read through getters, which report access. The address passes
        // through thisToNull on the raw field, so an address not yet created prints as null
        // instead of being built.
        final StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("firstName").append('"').append(":");
        sb.append(TYPE.toJSON(this.getFirstName()));
        sb.append(',');
        sb.append('"').append("lastName").append('"').append(":");
        sb.append(TYPE.toJSON(this.getLastName()));
        sb.append(',');
        sb.append('"').append("sex").append('"').append(":");
        sb.append(TYPE.toJSON(this.getSex()));
        sb.append(',');
        sb.append('"').append("address").append('"').append(":");
        sb.append(TYPE.toJSON(thisToNull(this.prop_address)));
        sb.append('}');
        return sb.toString();
    }

    /** Clones this object.
     * @return copy of the object
     */
    @Override
    public Person clone() {
        return clone(proto.getContext());
    }
    private Person clone(BrwsrCtx c) {
        // The getters report reads on the source. A TYPE address is copied as is, null stays null,
        // and a real address is bound into context c with Models.bind.
        final Person ret = new Person(c);
        ret.prop_firstName = this.getFirstName();
        ret.prop_lastName = this.getLastName();
        ret.prop_sex = this.getSex();
        ret.prop_address = this.prop_address == null ? null : this.prop_address == TYPE ? TYPE : Models.bind(this.getAddress(), c);
        return ret;
    }

    private Person applyBindings() {
        throw new IllegalStateException("Please specify targetId=\"\" in your @Model annotation");
    }

    /** Compares the property values of both models.
     * @return true if the objects represent same values
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Person)) {
            return false;
        }
        final Person other = (Person)obj;
        // Compares raw fields, so no access is reported. thisToNull makes an address not yet
        // created equal to a null address.
        if (!TYPE.isSame(this.prop_firstName, other.prop_firstName)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_lastName, other.prop_lastName)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_sex, other.prop_sex)) {
            return false;
        }
        if (!TYPE.isSame(this.thisToNull(this.prop_address), other.thisToNull(other.prop_address))) {
            return false;
        }
        return true;
    }

    /** Computes hash code from the property values.
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // Starts from the hash of the class name and folds in the same four fields as equals,
        // again treating TYPE in the address as null.
        int hash = Person.class.getName().hashCode();
        hash = TYPE.hashPlus(this.prop_firstName, hash);
        hash = TYPE.hashPlus(this.prop_lastName, hash);
        hash = TYPE.hashPlus(this.prop_sex, hash);
        hash = TYPE.hashPlus(this.thisToNull(this.prop_address), hash);
        return hash;
    }

    private Object thisToNull(Object value) {
        return value == this || value == TYPE ? null : value;
    }
}
