/*
 * Holds a two-property game model, a state and a list of rows, bound to a browser context through
 * a per-instance Proto built from the shared TYPE descriptor. Setting the state also announces the
 * recomputed fieldShowing value, which MinesTest derives from it under the proto lock. The init
 * and computeMines methods hand their work to proto.runInBrowser with function indices 1 and 2.
 * Html4JavaType's call unpacks these and forwards them to the matching MinesTest static methods.
 * It also maps property indices to getters and setters and reads instances from JSON or clones
 * them into another context.
 */
package net.java.ixsator.json.tests;

import java.util.List;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

public final class Mines implements Cloneable {
    private static Class<net.java.ixsator.json.tests.MinesTest> modelFor() {
                    return net.java.ixsator.json.tests.MinesTest.class;
                }
    private static final Html4JavaType TYPE = new Html4JavaType();
    private final Proto proto;
    /**
     * Holds a game state or null; null is also what an unknown state name in JSON leaves behind.
     */
    private MinesTest.GameState prop_state;
    /**
     * Final and created by the proto, with no dependent computed properties; its contents change,
     * not the list object.
     */
    private final List<Row> prop_rows;
    /** Getter for computed property.
                    */
    public boolean isFieldShowing() {
                    // The state is read first so its access is recorded, then MinesTest decides
                    // under the lock whether the field shows; the lock is released in finally.
                    final MinesTest.GameState state = getState();
                    try {
                        proto.acquireLock();
                        return net.java.ixsator.json.tests.MinesTest.fieldShowing(state);
                    } finally {
                        proto.releaseLock();
                    }
                }
    /** Getter for <code>state</code> property. */
    public MinesTest.GameState getState() {
                        proto.accessProperty("state");
                        return prop_state;
                    }
    /** Setter for <code>state</code> property. */
    public void setState(MinesTest.GameState v) {
                        proto.verifyUnlocked();
                        final Object o = prop_state;
                        // Setting the same state again returns before any notification.
                        if (TYPE.isSame(o, v)) return;
                        prop_state = v;
                        proto.valueHasMutated("state", o, v);
                        // fieldShowing is derived from state, so it is recomputed and announced
                        // after every real state change, with null as the old value.
                        proto.valueHasMutated("fieldShowing", null, isFieldShowing());
                    }
    /** Getter for the <code>rows</code> list property. */
    public List<Row> getRows() {
                            proto.accessProperty("rows");
                            return prop_rows
;
                        }
    /** Calls <code>init</code> function on the underlying JavaScript vm.
                        */
    public void init(final int width, final int height, final int mines) {
                        // The function index 1 and the three arguments match case 1 in call, which
                        // reads width, height and mines back as Integer in that order.
                        proto.runInBrowser(1, width, height, mines);
                    }
    /** Calls <code>computeMines</code> function on the underlying JavaScript vm.
                        */
    public void computeMines() {
                        // Index 2 with no arguments matches case 2 in call, which runs
                        // MinesTest.computeMines on this model.
                        proto.runInBrowser(2);
                    }
    private Mines(BrwsrCtx context) {
                        // The proto is created before the rows list because the list comes from
                        // it.
                        this.proto = TYPE.createProto(this, context);
                        this.prop_rows = proto.createList("rows", -1, new String[]{});
                    }
    /** Default constructor to create initial model. */
    public Mines() {
                        this(BrwsrCtx.findDefault(Mines.class));
                    }
    /** Constructor for initial value with given properties. */
    public Mines(MinesTest.GameState aState, Row... aRows) {
                        this(BrwsrCtx.findDefault(Mines.class));
                        // Assigned directly, so constructing with a state fires no change event;
                        // the given rows become the list's initial contents.
                        prop_state = aState;
                        proto.initTo(prop_rows,aRows);
                    }
    private static class Html4JavaType extends Proto.Type<Mines> {
                    private Html4JavaType() {
                        // Three properties and one registered function, normalSize at index 0; the
                        // init and computeMines indices reach call through runInBrowser.
                        super(Mines.class, MinesTest.class, 3, 1);
                        // Index 0 is computed, so setValue has no case for it and writing
                        // fieldShowing throws UnsupportedOperationException.
                        registerProperty("fieldShowing", 0, true, false);
                        registerProperty("state", 1, false, false);
                        registerProperty("rows", 2, false, false);
                        registerFunction("normalSize", 0);
                    }

                    @Override
                    public void setValue(Mines data, int type, Object value) {
                        switch (type) {
                            case 1: data.setState(TYPE.extractValue(MinesTest.GameState.class, value));
                                break;
                            // Rows are replaced in place, keeping the same list object, with
                            // values read as Row.
                            case 2: TYPE.replaceValue(data.getRows(), Row.class, value);
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    @Override
                    public Object getValue(Mines data, int type) {
                        switch (type) {
                            case 0: return data.isFieldShowing();
                            case 1: return data.getState();
                            case 2: return data.getRows();
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    @Override
                    public void call(Mines model, int type, Object data, Object ev) throws Exception{
                        switch (type) {
                            case 0: MinesTest.normalSize(model);
                                return;
                            case 1: {
                                    // The data for case 1 is the argument array from init;
                                    // elements 0, 1 and 2 are width, height and mines.
                                    final Object[] arr = (Object[])data;
                                    MinesTest.init(model, (Integer) arr[0], (Integer) arr[1], (Integer) arr[2]);
                                return;
                            }
                            case 2: {
                                    MinesTest.computeMines(model);
                                return;
                            }
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    public org.netbeans.html.json.spi.Proto protoFor(Object obj) {
                        // Gives the framework the private proto of a Mines instance.
                        return ((Mines)obj).proto;
                    }

                    @Override
                    public void onChange(Mines model, int index) {
                        // No change or message handlers exist here, so both callbacks are
                        // rejected.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void onMessage(Mines model, int index, int type, Object data, Object[] args) {
                        throw new UnsupportedOperationException("index: " + index + " type: " + type);
                    }

                    @Override
                    public Mines read(BrwsrCtx c, Object json) {
                        // JSON input is read through the private constructor in the given context.
                        return new Mines(c, json);
                    }
                    @Override
                    public Mines cloneTo(Mines o, BrwsrCtx c) {
                        return o.clone(c);
                    }
                }
    private Mines(BrwsrCtx c, Object json) {
                    this(c);
                    // Slot 0 receives state and slot 1 rows, matching the order of the names
                    // passed to extract.
                    final Object[] ret = new Object[2];
                    proto.extract(json, new String[] { "state", "rows" }, ret);
                    try {
                        // A name that matches no GameState constant throws from valueOf; the
                        // exception is printed and the state stays null.
                        prop_state = ret[0] == null ? null : MinesTest.GameState.valueOf(TYPE.stringValue(ret[0]));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                    // A single row object is wrapped into a one-element array and a missing value
                    // yields no rows, so both still fill the list.
                    for (Object e : useAsArray(ret[1])) {
                        prop_rows.add(proto.read(Row.class, e));
                    }
                }
    private static Object[] useAsArray(Object o) {
                    // Same normalisation as the other model: array kept, null gives empty, a lone
                    // value becomes a one-element array.
                    return o instanceof Object[] ? (Object[]) o : o == null ? new Object[0] : new Object[] { o };
                }
    @Override
                public String toString() {
                    StringBuilder sb = new StringBuilder();
                    // Writes state and then rows as a JSON object in the same key order the JSON
                    // constructor reads them.
                    sb.append('{');
                    sb.append('\"').append("state").append('\"').append(':');
                    sb.append(TYPE.toJSON(getState()));
                    sb.append(',');
                    sb.append('\"').append("rows").append('\"').append(':');
                    sb.append(TYPE.toJSON(thisToNull(prop_rows)));
                    sb.append('}');
                    return sb.toString();
                }
    /** Clones this object. The returned value is independent on 
                 * <code>this</code>, yet it is initialized to contain the same
                 * values as the original.
                 */

                @Override
                public Mines clone() {
                    // Copies into the current context; cloneTo passes another context instead.
                    return clone(proto.getContext());
                }
    private Mines clone(BrwsrCtx ctx) {
                    Mines ret = new Mines(ctx);
                    // The state is shared by reference, while rows are copied into the new
                    // instance's own list by the proto.
                    ret.prop_state = getState();
                    proto.cloneList(ret.getRows(), ctx, prop_rows);
                    return ret;
                }
    /** Applies bindings to current model values.
                        */
    public Mines applyBindings() {
                        proto.applyBindings();
                        return this;
                    }
    @Override
                    public boolean equals(Object o) {
                        if (o == this) return true;
                        if (!(o instanceof Mines)) return false;
                        final Mines p = (Mines)o;
                        // Compares the fields directly, without recording access through getters.
                        if (!TYPE.isSame(prop_state, p.prop_state)) return false;
                        if (!TYPE.isSame(thisToNull(prop_rows), p.thisToNull(p.prop_rows))) return false;
                        return true;
                    }

                    @Override
                    public int hashCode() {
                        int h;
                        // Seeds the hash with the class name, then folds in state and rows in the
                        // order equals checks them.
                        h = getClass().getName().hashCode();
                        h = TYPE.hashPlus(prop_state, h);
                        h = TYPE.hashPlus(thisToNull(prop_rows), h);
                        return h;
                    }
    private Object thisToNull(Object value) {
                        // Turns a self-reference or the TYPE descriptor into null before a value
                        // is printed, compared or hashed.
                        return value == this || value == TYPE ? null : value;
                    }
}
