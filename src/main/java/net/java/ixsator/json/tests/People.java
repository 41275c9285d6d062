/*
 * Holds four observable lists, created by proto under the property names info, nicknames, age and
 * sex: Person records, nickname strings, integer ages and Sex values. Html4JavaType maps indices 0
 * to 3 onto these lists for the binding layer. Reads and writes go through the getters, which
 * first report the access to proto. Reading from JSON pulls out the four fields, widens each one
 * to an array and converts it element by element into the lists. toString, clone, equals and
 * hashCode all work over the same four lists, and because the list fields are final, each instance
 * keeps its lists for its whole life.
 */
package net.java.ixsator.json.tests;

import java.util.List;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

public final class People implements Cloneable {
    @SuppressWarnings("unused")
    private static Class<PersonImpl.PeopleImpl> modelFor() {
        return PersonImpl.PeopleImpl.class;
    }
    /** Shared type describing the properties and functions of the model */
    private static final Html4JavaType TYPE = new Html4JavaType();


    /**
     * Per-instance notifier shared with TYPE; the getters and the list creation in the base
     * constructor all go through it.
     */
    private final Proto proto;
    /**
     * Final: the contents can change, but the list objects made in the constructor are never
     * replaced, so a list returned by a getter stays the one this model holds.
     */
    private final List<Person> prop_info;
    private final List<String> prop_nicknames;
    private final List<Integer> prop_age;
    private final List<Sex> prop_sex;
    

    /** Getter for "info" property.
     * @return the property value
     */
    public List<Person> getInfo() {
        // Reports the read to proto, then returns the live list, so a caller that mutates the
        // returned list changes the model itself.
        proto.accessProperty("info");
        return this.prop_info;
    }

    /** Getter for "nicknames" property.
     * @return the property value
     */
    public List<String> getNicknames() {
        proto.accessProperty("nicknames");
        return this.prop_nicknames;
    }

    /** Getter for "age" property.
     * @return the property value
     */
    public List<Integer> getAge() {
        proto.accessProperty("age");
        return this.prop_age;
    }

    /** Getter for "sex" property.
     * @return the property value
     */
    public List<Sex> getSex() {
        proto.accessProperty("sex");
        return this.prop_sex;
    }

    /**
     * Every other constructor and clone chain to this one; proto must exist before createList is
     * called on it.
     */
    private People(BrwsrCtx c) {
        this.proto = TYPE.createProto(this, c);
        // Each list comes from proto under its property name, with no dependent property names
        // (the empty array).
        this.prop_info = proto.createList("info", -1, new String[0]);
        this.prop_nicknames = proto.createList("nicknames", -1, new String[0]);
        this.prop_age = proto.createList("age", -1, new String[0]);
        this.prop_sex = proto.createList("sex", -1, new String[0]);
    }

    /**
     * Uses the default context found for People; all four lists start empty.
     */
    public People() {
        this(BrwsrCtx.findDefault(People.class));
    }

    /** Constructor for initial assignment of all values.
     */
    public People(Person... aInfo) {
        // Only info is filled here; nicknames, age and sex stay empty. initTo loads the given
        // Person objects into the existing list, since the field cannot be reassigned.
        this(BrwsrCtx.findDefault(People.class));
        proto.initTo(this.prop_info, aInfo);
    }
    
    private static class Html4JavaType extends Proto.Type<People> {
        private Html4JavaType() {
            // The counts 4 and 0 match the four properties registered below and the lack of any
            // function, so call has nothing to dispatch.
            super(People.class, PersonImpl.PeopleImpl.class, 4, 0);
            // These indices are the type numbers used by setValue and getValue. All four are
            // registered with false flags, and each has a setValue case.
            registerProperty("info", 0, false, false);
            registerProperty("nicknames", 1, false, false);
            registerProperty("age", 2, false, false);
            registerProperty("sex", 3, false, false);
        }

        @Override
        public void setValue(People data, int type, Object value) {
            switch (type) {
                // The existing list goes to replaceValue together with its element class, because
                // the final field cannot take a new list.
                case 0: TYPE.replaceValue(data.getInfo(), Person.class, value);  break;
                case 1: TYPE.replaceValue(data.getNicknames(), String.class, value);  break;
                case 2: TYPE.replaceValue(data.getAge(), Integer.class, value);  break;
                case 3: TYPE.replaceValue(data.getSex(), Sex.class, value);  break;
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public Object getValue(People data, int type) {
            switch (type) {
                case 0: return data.getInfo();
                case 1: return data.getNicknames();
                case 2: return data.getAge();
                case 3: return data.getSex();
                default: throw new UnsupportedOperationException();
            }
        }

        @Override
        public void call(People model, int type, Object data, Object ev) throws Exception {
            // No functions are registered, so any call index is rejected.
            throw new UnsupportedOperationException();
        }

        @Override
        public Proto protoFor(Object obj) {
            return ((People)obj).proto;
        }

        @Override
        public void onChange(People model, int type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onMessage(People model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: "+ index + " type: " + type);
        }

        @Override
        public People read(BrwsrCtx c, Object jsonData) {
            return new People(c, jsonData);
        }

        @Override
        public People cloneTo(People model, BrwsrCtx c) {
            return model.clone(c);
        }
    } // end of Html4JavaType

    /** Creates new instance of People and initializes its properties
     * from JSON object.
     *
     * @param jsonData JavaScript value to read the state from
     */
    private People(BrwsrCtx c, Object jsonData) {
        // this(c) provides empty lists, and the loops below only append to them. ret receives the
        // extracted values in the same order as the name array.
        this(c);
        Object[] ret = new Object[4];
        proto.extract(jsonData, new String[] { "info", "nicknames", "age", "sex"}, ret);
        // useAsArray lets a JSON array, a single value or a missing field all feed the same loop.
        // For example, nicknames "Bob" gives one element and an absent field gives none. Each info
        // element becomes a Person through proto.read.
        for (Object e : useAsArray(ret[0])) {
            prop_info.add(proto.read(Person.class, e));
        }
        for (Object e : useAsArray(ret[1])) {
            prop_nicknames.add((String)e);
        }
        for (Object e : useAsArray(ret[2])) {
            // Ages go through numberValue and then intValue, so a fractional part is dropped: 41.9
            // arriving as a Double becomes 41.
            prop_age.add(TYPE.numberValue(e).intValue());
        }
        for (Object e : useAsArray(ret[3])) {
            // A null element stays null. Any other element is matched by name with Sex.valueOf,
            // and an unknown name throws IllegalArgumentException out of this constructor; nothing
            // here catches it.
            prop_sex.add(e == null ? null : Sex.valueOf(TYPE.stringValue(e)));
        }
    }

    /**
     * Object[] passes through unchanged, null becomes an empty array and any other value becomes a
     * one-element array.
     */
    private static Object[] useAsArray(Object value) {
        return value instanceof Object[] ? (Object[]) value : (value == null ? new Object[0] : new Object[] { value });
    }

    /** Generates JSON representation of this object.
     * @return JSON string
     */
    @Override
    public String toString() {
        // Writes the four lists as one JSON object in a fixed key order; nicknames, age and sex
        // are read through getters, which report each access to proto.
        final StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("info").append('"').append(":");
        sb.append(TYPE.toJSON(thisToNull(this.prop_info)));
        sb.append(',');
        sb.append('"').append("nicknames").append('"').append(":");
        sb.append(TYPE.toJSON(this.getNicknames()));
        sb.append(',');
        sb.append('"').append("age").append('"').append(":");
        sb.append(TYPE.toJSON(this.getAge()));
        sb.append(',');
        sb.append('"').append("sex").append('"').append(":");
        sb.append(TYPE.toJSON(this.getSex()));
        sb.append('}');
        return sb.toString();
    }

    /** Clones this object.
     * @return copy of the object
     */
    @Override
    public People clone() {
        return clone(proto.getContext());
    }
    /**
     * The new instance already holds empty lists from its constructor, so cloneList fills them in
     * context c from this model's lists.
     */
    private People clone(BrwsrCtx c) {
        final People ret = new People(c);
        proto.cloneList(ret.getInfo(), c, this.prop_info);
        proto.cloneList(ret.getNicknames(), c, this.prop_nicknames);
        proto.cloneList(ret.getAge(), c, this.prop_age);
        proto.cloneList(ret.getSex(), c, this.prop_sex);
        return ret;
    }

    private People applyBindings() {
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
        if (!(obj instanceof People)) {
            return false;
        }
        final People other = (People)obj;
        // Reads the raw fields rather than the getters, so comparing reports no access to proto.
        if (!TYPE.isSame(thisToNull(this.prop_info), other.thisToNull(other.prop_info))) {
            return false;
        }
        if (!TYPE.isSame(this.prop_nicknames, other.prop_nicknames)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_age, other.prop_age)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_sex, other.prop_sex)) {
            return false;
        }
        return true;
    }

    /** Computes hash code from the property values.
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // Starts from the hash of the class name and folds in the same four lists that equals
        // compares, in declaration order.
        int hash = People.class.getName().hashCode();
        hash = TYPE.hashPlus(thisToNull(this.prop_info), hash);
        hash = TYPE.hashPlus(this.prop_nicknames, hash);
        hash = TYPE.hashPlus(this.prop_age, hash);
        hash = TYPE.hashPlus(this.prop_sex, hash);
        return hash;
    }

    private Object thisToNull(Object value) {
        return value == this || value == TYPE ? null : value;
    }
}
