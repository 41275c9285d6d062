/*
 * Holds a browser-bound model with plain, list and computed properties, and routes every read,
 * write and function call through a per-instance Proto created from the shared TYPE descriptor.
 * Getters report access to the proto, and setters report the old and new value after skipping
 * writes that isSame treats as equal. Computed values come from static methods on KnockoutTest,
 * run under the proto lock after their inputs are read. Html4JavaType maps the registered property
 * and function indices back to these getters, setters and KnockoutTest calls. It also builds
 * instances from JSON and clones them into another context.
 */
package net.java.ixsator.json.tests;

import java.util.List;

import net.java.ixsator.BrwsrCtx;
import net.java.ixsator.json.Models;

import org.netbeans.html.json.spi.Proto;

/**
 * Instances are made through the public constructors, from JSON via Html4JavaType.read, or by
 * clone; each path runs the private context constructor first, so proto and the four lists exist
 * before any field is filled.
 */
public final class KnockoutModel implements Cloneable {
    /**
     * Returns KnockoutTest, the class whose static methods compute the derived properties and
     * handle the registered functions below.
     */
    private static Class<net.java.ixsator.json.tests.KnockoutTest> modelFor() {
                    return net.java.ixsator.json.tests.KnockoutTest.class;
                }
    /**
     * One descriptor shared by all instances; apart from serving as the property table and helper,
     * its identity doubles as a marker in prop_archetype meaning "not yet created".
     */
    private static final Html4JavaType TYPE = new Html4JavaType();
    /**
     * Created per instance in the private constructor; every getter, setter, list and binding of
     * this model goes through it.
     */
    private final Proto proto;
    private String prop_name;
    /**
     * Lists are final and created by the proto, so callers change their contents rather than
     * replace them; setValue does the same through replaceValue.
     */
    private final List<String> prop_results;
    private final List<Integer> prop_numbers;
    private int prop_callbackCount;
    private final List<Person> prop_people;
    private boolean prop_enabled;
    private double prop_latitude;
    private KnockoutTest.Choice prop_choice;
    /**
     * Typed Object rather than ArchetypeData so it can hold the TYPE marker as well as a real
     * value or null.
     */
    private Object prop_archetype;
    private final List<ArchetypeData> prop_archetypes;
    /** Getter for computed property.
                    */
    public List<Integer> getResultLengths() {
                    // The input is read before the lock is taken, so its access is recorded as a
                    // normal property read before the computation runs.
                    final List<String> results = getResults();
                    try {
                        // The lock is held only while KnockoutTest computes the value and is
                        // released in finally even if the computation throws.
                        proto.acquireLock();
                        return net.java.ixsator.json.tests.KnockoutTest.resultLengths(results);
                    } finally {
                        proto.releaseLock();
                    }
                }
    /** Getter for computed property.
                    */
    public Person getFirstPerson() {
                    final List<Person> people = getPeople();
                    try {
                        // Unlike the other computed getters, this one passes its own property name
                        // when locking.
                        proto.acquireLock("firstPerson");
                        return net.java.ixsator.json.tests.KnockoutTest.firstPerson(people);
                    } finally {
                        proto.releaseLock();
                    }
                }
    /** Getter for computed property.
                    */
    public String getHelloMessage() {
                    final String name = getName();
                    try {
                        proto.acquireLock();
                        return net.java.ixsator.json.tests.KnockoutTest.helloMessage(name);
                    } finally {
                        proto.releaseLock();
                    }
                }
    /** Getter for computed property.
                    */
    public List<String> getCmpResults() {
                    final List<String> results = getResults();
                    try {
                        proto.acquireLock();
                        return net.java.ixsator.json.tests.KnockoutTest.cmpResults(results);
                    } finally {
                        proto.releaseLock();
                    }
                }
    /** Getter for <code>name</code> property.
                        */
    public String getName() {
                        proto.accessProperty("name");
                        return prop_name;
                    }
    /** Setter for <code>name</code> property.
                        */
    public void setName(String v) {
                        proto.verifyUnlocked();
                        final Object o = prop_name;
                        // A write equal to the current value, as judged by isSame, returns without
                        // notifying, so no change event is fired.
                        if (TYPE.isSame(o, v)) return;
                        prop_name = v;
                        proto.valueHasMutated("name", o, v);
                        // helloMessage depends on name, so it is recomputed and announced right
                        // after name changes; the old value is passed as null because it is not
                        // kept.
                        proto.valueHasMutated("helloMessage", null, getHelloMessage());
                    }
    /** Getter for the <code>results</code> list property. */
    public List<String> getResults() {
                            proto.accessProperty("results");
                            return prop_results
;
                        }
    /** Getter for the <code>numbers</code> list property. */
    public List<Integer> getNumbers() {
                            proto.accessProperty("numbers");
                            return prop_numbers
;
                        }
    /** Getter for <code>callbackCount</code> property. */
    public int getCallbackCount() {
                        proto.accessProperty("callbackCount");
                        return prop_callbackCount;
                    }
    /** Setter for <code>callbackCount</code> property. */
    public void setCallbackCount(int v) {
                        proto.verifyUnlocked();
                        // Boxes the primitive so isSame and valueHasMutated receive objects; a
                        // write of the same count, e.g. 3 over 3, returns early.
                        final Object o = prop_callbackCount;
                        if (TYPE.isSame(o, v)) return;
                        prop_callbackCount = v;
                        proto.valueHasMutated("callbackCount", o, v);
                    }
    /** Getter for the <code>people</code> list property. */
    public List<Person> getPeople() {
                            proto.accessProperty("people");
                            return prop_people
;
                        }
    /** Getter for <code>enabled</code> property. */
    public boolean isEnabled() {
                        proto.accessProperty("enabled");
                        return prop_enabled;
                    }
    /** Setter for <code>enabled</code> property. */
    public void setEnabled(boolean v) {
                        proto.verifyUnlocked();
                        final Object o = prop_enabled;
                        if (TYPE.isSame(o, v)) return;
                        prop_enabled = v;
                        proto.valueHasMutated("enabled", o, v);
                    }
    /** Getter for <code>latitude</code> property. */
    public double getLatitude() {
                        proto.accessProperty("latitude");
                        return prop_latitude;
                    }
    /** Setter for <code>latitude</code> property. */
    public void setLatitude(double v) {
                        proto.verifyUnlocked();
                        final Object o = prop_latitude;
                        // The boxed comparison decides equality here, so the isSame rules for
                        // Double decide whether a repeat write of the same latitude is skipped.
                        if (TYPE.isSame(o, v)) return;
                        prop_latitude = v;
                        proto.valueHasMutated("latitude", o, v);
                    }
    /** Getter for <code>choice</code> property. */
    public KnockoutTest.Choice getChoice() {
                        proto.accessProperty("choice");
                        return prop_choice;
                    }
    /** Setter for <code>choice</code> property. */
    public void setChoice(KnockoutTest.Choice v) {
                        proto.verifyUnlocked();
                        final Object o = prop_choice;
                        if (TYPE.isSame(o, v)) return;
                        prop_choice = v;
                        proto.valueHasMutated("choice", o, v);
                    }
    /** Getter for <code>archetype</code> property. */
    public ArchetypeData getArchetype() {
                        proto.accessProperty("archetype");
                        // If the field still holds the TYPE marker, first access replaces it with
                        // a fresh ArchetypeData bound to this model's context, so the default
                        // constructor gives a lazily created child instead of null.
                        if (prop_archetype == TYPE) {
                            prop_archetype = Models.bind(new ArchetypeData(), proto.getContext());
                        }
                        
                        return (net.java.ixsator.json.tests.ArchetypeData)prop_archetype;
                    }
    /** Setter for <code>archetype</code> property. */
    public void setArchetype(ArchetypeData v) {
                        proto.verifyUnlocked();
                        final Object o = prop_archetype;
                        // Compared by identity, not isSame, so assigning an equal but distinct
                        // ArchetypeData still counts as a change and is announced.
                        if (o == v) return;
                        prop_archetype = v;
                        proto.valueHasMutated("archetype", o, v);
                    }
    /** Getter for the <code>archetypes</code> list property. */
    public List<ArchetypeData> getArchetypes() {
                            proto.accessProperty("archetypes");
                            return prop_archetypes
;
                        }
    private KnockoutModel(BrwsrCtx context) {
                        // The proto must exist before the lists, because each list is created by
                        // it.
                        this.proto = TYPE.createProto(this, context);
                        // The string array names the computed properties that depend on this list,
                        // here resultLengths and cmpResults, matching the lists their getters
                        // read.
                        this.prop_results = proto.createList("results", -1, new String[]{"resultLengths", "cmpResults"});
                        this.prop_numbers = proto.createList("numbers", -1, new String[]{});
                        // people feeds only firstPerson, so only that computed property is listed
                        // as dependent.
                        this.prop_people = proto.createList("people", -1, new String[]{"firstPerson"});
                        this.prop_archetypes = proto.createList("archetypes", -1, new String[]{});
                    }
    /** Default constructor to create initial model. */
    public KnockoutModel() {
                        this(BrwsrCtx.findDefault(KnockoutModel.class));
                        // Only this constructor stores the marker; the other public constructor
                        // sets the given archetype, and the JSON and clone paths fill the field
                        // themselves.
                        this.prop_archetype = TYPE;
                    }
    /** Constructor for initial value with given properties. */
    public KnockoutModel(String aName, int aCallbackCount, boolean aEnabled, double aLatitude, KnockoutTest.Choice aChoice, ArchetypeData aArchetype, String... aResults) {
                        this(BrwsrCtx.findDefault(KnockoutModel.class));
                        // Fields are assigned directly rather than through setters, so no change
                        // events fire while the model is being built.
                        prop_name = aName;
                        prop_callbackCount = aCallbackCount;
                        prop_enabled = aEnabled;
                        prop_latitude = aLatitude;
                        prop_choice = aChoice;
                        prop_archetype = aArchetype;
                        // The varargs results become the initial contents of the results list; the
                        // numbers, people and archetypes lists start empty here.
                        proto.initTo(prop_results,aResults);
                    }
    private static class Html4JavaType extends Proto.Type<KnockoutModel> {
                    private Html4JavaType() {
                        // The counts 14 and 2 match the 14 registerProperty and 2 registerFunction
                        // calls below; their indices are the case numbers used in setValue,
                        // getValue and call.
                        super(KnockoutModel.class, KnockoutTest.class, 14, 2);
                        // Indices 0 to 3 are flagged as computed; setValue has no cases for them,
                        // so writing one throws UnsupportedOperationException.
                        registerProperty("resultLengths", 0, true, false);
                        registerProperty("firstPerson", 1, true, false);
                        registerProperty("helloMessage", 2, true, false);
                        registerProperty("cmpResults", 3, true, false);
                        registerProperty("name", 4, false, false);
                        registerProperty("results", 5, false, false);
                        registerProperty("numbers", 6, false, false);
                        registerProperty("callbackCount", 7, false, false);
                        registerProperty("people", 8, false, false);
                        registerProperty("enabled", 9, false, false);
                        registerProperty("latitude", 10, false, false);
                        registerProperty("choice", 11, false, false);
                        registerProperty("archetype", 12, false, false);
                        registerProperty("archetypes", 13, false, false);
                        registerFunction("call", 0);
                        registerFunction("removePerson", 1);
                    }

                    @Override
                    public void setValue(KnockoutModel data, int type, Object value) {
                        // Scalar indices go through the public setters, so the same equality check
                        // and notifications apply as for Java callers.
                        switch (type) {
                            case 4: data.setName(TYPE.extractValue(String.class, value));
                                break;
                            // List indices keep the existing list object and replace its contents
                            // with values of the given element type.
                            case 5: TYPE.replaceValue(data.getResults(), String.class, value);
                                break;
                            case 6: TYPE.replaceValue(data.getNumbers(), Integer.class, value);
                                break;
                            case 7: data.setCallbackCount(TYPE.extractValue(Integer.class, value));
                                break;
                            case 8: TYPE.replaceValue(data.getPeople(), Person.class, value);
                                break;
                            case 9: data.setEnabled(TYPE.extractValue(Boolean.class, value));
                                break;
                            case 10: data.setLatitude(TYPE.extractValue(Double.class, value));
                                break;
                            case 11: data.setChoice(TYPE.extractValue(KnockoutTest.Choice.class, value));
                                break;
                            case 12: data.setArchetype(TYPE.extractValue(ArchetypeData.class, value));
                                break;
                            case 13: TYPE.replaceValue(data.getArchetypes(), ArchetypeData.class, value);
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    @Override
                    public Object getValue(KnockoutModel data, int type) {
                        switch (type) {
                            case 0: return data.getResultLengths();
                            case 1: return data.getFirstPerson();
                            case 2: return data.getHelloMessage();
                            case 3: return data.getCmpResults();
                            case 4: return data.getName();
                            case 5: return data.getResults();
                            case 6: return data.getNumbers();
                            case 7: return data.getCallbackCount();
                            case 8: return data.getPeople();
                            case 9: return data.isEnabled();
                            case 10: return data.getLatitude();
                            case 11: return data.getChoice();
                            case 12: return data.getArchetype();
                            case 13: return data.getArchetypes();
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    @Override
                    public void call(KnockoutModel model, int type, Object data, Object ev) throws Exception{
                        switch (type) {
                            // Function 0 turns the incoming data into a string through the proto
                            // before passing it with the model to KnockoutTest.call.
                            case 0: KnockoutTest.call(model, model.proto.toString(data, null));
                                return;
                            // Function 1 converts the data into a Person model first, so
                            // removePerson receives a typed object.
                            case 1: KnockoutTest.removePerson(model, model.proto.toModel(Person.class, data));
                                return;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    public org.netbeans.html.json.spi.Proto protoFor(Object obj) {
                        // Gives the framework access to the private proto of any KnockoutModel it
                        // is handed; a non-KnockoutModel argument fails the cast.
                        return ((KnockoutModel)obj).proto;
                    }

                    @Override
                    public void onChange(KnockoutModel model, int index) {
                        // This model has no change handlers, so any change callback is rejected.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void onMessage(KnockoutModel model, int index, int type, Object data, Object[] args) {
                        throw new UnsupportedOperationException("index: " + index + " type: " + type);
                    }

                    @Override
                    public KnockoutModel read(BrwsrCtx c, Object json) {
                        // JSON reading goes through the private JSON constructor with the given
                        // context.
                        return new KnockoutModel(c, json);
                    }
                    @Override
                    public KnockoutModel cloneTo(KnockoutModel o, BrwsrCtx c) {
                        // Delegates to the private clone so the copy is bound to the requested
                        // context, not the source's.
                        return o.clone(c);
                    }
                }
    private KnockoutModel(BrwsrCtx c, Object json) {
                    this(c);
                    // Slots follow the order of the names passed to extract: 0 name, 1 results, up
                    // to 9 archetypes; ten slots for the ten non-computed properties.
                    final Object[] ret = new Object[10];
                    proto.extract(json, new String[] { "name", "results", "numbers", "callbackCount", "people", "enabled", "latitude", "choice", "archetype", "archetypes" }, ret);
                    prop_name = (String)ret[0];
                    // List properties accept a JSON array, a single value or nothing, normalised
                    // by useAsArray before each element is added.
                    for (Object e : useAsArray(ret[1])) {
                        prop_results.add((String)(e));
                    }
                    for (Object e : useAsArray(ret[2])) {
                        // Elements pass through numberValue and are narrowed with intValue, so a
                        // JSON number like 2.7 becomes 2.
                        prop_numbers.add(TYPE.numberValue(e).intValue());
                    }
                    // A missing primitive falls back to its Java default: 0 here, false for
                    // enabled and 0.0 for latitude.
                    prop_callbackCount = ret[3] == null ? 0 : TYPE.numberValue(ret[3]).intValue();
                    for (Object e : useAsArray(ret[4])) {
                        prop_people.add(proto.read(Person.class, e));
                    }
                    prop_enabled = ret[5] == null ? false : TYPE.boolValue(ret[5]);
                    prop_latitude = ret[6] == null ? 0.0 : TYPE.numberValue(ret[6]).doubleValue();
                    try {
                        // A string that names no Choice constant throws from valueOf; the
                        // exception is printed and prop_choice stays null.
                        prop_choice = ret[7] == null ? null : KnockoutTest.Choice.valueOf(TYPE.stringValue(ret[7]));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                    // Unlike the default constructor, this path never stores the TYPE marker; the
                    // field receives whatever proto.read returns for the archetype slot.
                    prop_archetype = proto.read(ArchetypeData.class, ret[8]);
                    for (Object e : useAsArray(ret[9])) {
                        prop_archetypes.add(proto.read(ArchetypeData.class, e));
                    }
                }
    private static Object[] useAsArray(Object o) {
                    // Normalises a value for iteration: an array is used as is, null gives an
                    // empty array and anything else a one-element array, so "a" becomes ["a"].
                    return o instanceof Object[] ? (Object[]) o : o == null ? new Object[0] : new Object[] { o };
                }
    @Override
                public String toString() {
                    // Builds a JSON object by hand with keys in the same fixed order as the JSON
                    // constructor's field list.
                    StringBuilder sb = new StringBuilder();
                    sb.append('{');
                    sb.append('\"').append("name").append('\"').append(':');
                    sb.append(TYPE.toJSON(getName()));
                    sb.append(',');
                    sb.append('\"').append("results").append('\"').append(':');
                    sb.append(TYPE.toJSON(getResults()));
                    sb.append(',');
                    sb.append('\"').append("numbers").append('\"').append(':');
                    sb.append(TYPE.toJSON(getNumbers()));
                    sb.append(',');
                    sb.append('\"').append("callbackCount").append('\"').append(':');
                    sb.append(TYPE.toJSON(getCallbackCount()));
                    sb.append(',');
                    sb.append('\"').append("people").append('\"').append(':');
                    // The people list, archetype and archetypes are read from the fields through
                    // thisToNull instead of getters, so an unset archetype marker prints as null
                    // and is not created.
                    sb.append(TYPE.toJSON(thisToNull(prop_people)));
                    sb.append(',');
                    sb.append('\"').append("enabled").append('\"').append(':');
                    sb.append(TYPE.toJSON(isEnabled()));
                    sb.append(',');
                    sb.append('\"').append("latitude").append('\"').append(':');
                    sb.append(TYPE.toJSON(getLatitude()));
                    sb.append(',');
                    sb.append('\"').append("choice").append('\"').append(':');
                    sb.append(TYPE.toJSON(getChoice()));
                    sb.append(',');
                    sb.append('\"').append("archetype").append('\"').append(':');
                    sb.append(TYPE.toJSON(thisToNull(prop_archetype)));
                    sb.append(',');
                    sb.append('\"').append("archetypes").append('\"').append(':');
                    sb.append(TYPE.toJSON(thisToNull(prop_archetypes)));
                    sb.append('}');
                    return sb.toString();
                }
    /** Clones this object. The returned value is independent on 
                 * <code>this</code>, yet it is initialized to contain the same
                 * values as the original.
                 */

                @Override
                public KnockoutModel clone() {
                    // Clones into the current context.
                    return clone(proto.getContext());
                }
    private KnockoutModel clone(BrwsrCtx ctx) {
                    KnockoutModel ret = new KnockoutModel(ctx);
                    // Scalars are copied through getters, so the clone counts as reading each
                    // property; lists are copied element by element into the new instance's own
                    // lists.
                    ret.prop_name = getName();
                    proto.cloneList(ret.getResults(), ctx, prop_results);
                    proto.cloneList(ret.getNumbers(), ctx, prop_numbers);
                    ret.prop_callbackCount = getCallbackCount();
                    proto.cloneList(ret.getPeople(), ctx, prop_people);
                    ret.prop_enabled = isEnabled();
                    ret.prop_latitude = getLatitude();
                    ret.prop_choice = getChoice();
                    // A null archetype stays null and the TYPE marker stays a marker, so an unset
                    // child is not created by cloning; a real archetype is bound into the target
                    // context.
                    ret.prop_archetype = prop_archetype == null ? null : prop_archetype == TYPE ? TYPE : Models.bind(getArchetype(), ctx);
                    proto.cloneList(ret.getArchetypes(), ctx, prop_archetypes);
                    return ret;
                }
    /** Applies bindings to current model values.
                        */
    public KnockoutModel applyBindings() {
                        // Returns this so construction and binding can be chained in one
                        // expression.
                        proto.applyBindings();
                        return this;
                    }
    @Override
                    public boolean equals(Object o) {
                        if (o == this) return true;
                        if (!(o instanceof KnockoutModel)) return false;
                        final KnockoutModel p = (KnockoutModel)o;
                        // Compares raw fields instead of getters, so equality checks neither
                        // record access nor create the lazy archetype.
                        if (!TYPE.isSame(prop_name, p.prop_name)) return false;
                        if (!TYPE.isSame(prop_results, p.prop_results)) return false;
                        if (!TYPE.isSame(prop_numbers, p.prop_numbers)) return false;
                        if (!TYPE.isSame(prop_callbackCount, p.prop_callbackCount)) return false;
                        if (!TYPE.isSame(thisToNull(prop_people), p.thisToNull(p.prop_people))) return false;
                        if (!TYPE.isSame(prop_enabled, p.prop_enabled)) return false;
                        if (!TYPE.isSame(prop_latitude, p.prop_latitude)) return false;
                        if (!TYPE.isSame(prop_choice, p.prop_choice)) return false;
                        // thisToNull makes the TYPE marker compare as null, so a model with an
                        // unset archetype equals one whose archetype is null.
                        if (!TYPE.isSame(thisToNull(prop_archetype), p.thisToNull(p.prop_archetype))) return false;
                        if (!TYPE.isSame(thisToNull(prop_archetypes), p.thisToNull(p.prop_archetypes))) return false;
                        return true;
                    }

                    @Override
                    public int hashCode() {
                        int h;
                        // Starts from the class name's hash and folds in each field in the same
                        // order equals compares them, applying thisToNull at the same spots, so
                        // equal models get equal hashes.
                        h = getClass().getName().hashCode();
                        h = TYPE.hashPlus(prop_name, h);
                        h = TYPE.hashPlus(prop_results, h);
                        h = TYPE.hashPlus(prop_numbers, h);
                        h = TYPE.hashPlus(prop_callbackCount, h);
                        h = TYPE.hashPlus(thisToNull(prop_people), h);
                        h = TYPE.hashPlus(prop_enabled, h);
                        h = TYPE.hashPlus(prop_latitude, h);
                        h = TYPE.hashPlus(prop_choice, h);
                        h = TYPE.hashPlus(thisToNull(prop_archetype), h);
                        h = TYPE.hashPlus(thisToNull(prop_archetypes), h);
                        return h;
                    }
    private Object thisToNull(Object value) {
                        // Maps a self-reference or the TYPE marker to null so neither is
                        // serialised, compared or hashed as a real value.
                        return value == this || value == TYPE ? null : value;
                    }
}
