/*
 * Models one square with two stored properties, state and mine, and two derived read-only ones,
 * html and style, computed from state by static functions on MinesTest.SquareModel. Setters let
 * the proto check its lock, skip the update when the value is unchanged, and otherwise report the
 * change; a state change also reports fresh html and style values. The nested Html4JavaType maps
 * the integer property codes 0 to 3 onto these accessors for the proto, reads instances from JSON
 * and clones them. Equality, hashing and toString cover only state and mine, since html and style
 * follow from state.
 */
package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

public final class Square implements Cloneable {
    private static Class<MinesTest.SquareModel> modelFor() {return MinesTest.SquareModel.class;}
    private static final Html4JavaType TYPE = new Html4JavaType();

    private final Proto proto;

    public String getHtml() {
        // State is read before taking the lock, so that access is reported outside it; the lock is
        // held only while the model function runs and is released in finally even if the function
        // throws.
        MinesTest.SquareType state = getState();
        try {
            proto.acquireLock();
                return MinesTest.SquareModel.html(state);
        } finally {
            proto.releaseLock();
        }
    }

    public String getStyle() {
        MinesTest.SquareType state = getState();
        try {
            proto.acquireLock();
                return MinesTest.SquareModel.style(state);
        } finally {
            proto.releaseLock();
        }
    }

    private MinesTest.SquareType prop_state;

    public MinesTest.SquareType getState() {
        proto.accessProperty("state");
        return prop_state;
    }

    public void setState(MinesTest.SquareType v) {
        // Lets the proto check its lock, which getHtml and getStyle hold while model code runs,
        // before any field changes.
        proto.verifyUnlocked();
        Object o = prop_state;
        // isSame decides equality, so setting the current state again sends no notifications and
        // does not recompute html or style.
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_state = v;
        proto.valueHasMutated("state", o, v);
        // html and style depend on state, so each is recomputed and announced here; their previous
        // values are not kept, hence null as the old value.
        proto.valueHasMutated("html", null, getHtml());
        proto.valueHasMutated("style", null, getStyle());
    }

    private boolean prop_mine;

    public boolean isMine() {
        proto.accessProperty("mine");
        return prop_mine;
    }

    public void setMine(boolean v) {
        proto.verifyUnlocked();
        Object o = prop_mine;
        // The boolean is boxed into o so isSame can compare it; setting the same value returns
        // early without notifying.
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_mine = v;
        proto.valueHasMutated("mine", o, v);
    }

    private Square(BrwsrCtx context) {
        this.proto = TYPE.createProto(this, context);
    }

    public Square() {
        this(BrwsrCtx.findDefault(Square.class));
    }

    public Square(MinesTest.SquareType aState, boolean aMine) {
        this(BrwsrCtx.findDefault(Square.class));
        // Assigns fields directly, so construction sends no change notifications.
        prop_state = aState;
        prop_mine = aMine;
    }

    private static class Html4JavaType extends Proto.Type<Square> {
        private Html4JavaType() {
            // Four properties: indices 0 and 1 are the derived html and style, registered with
            // true as the third argument and given no case in setValue; 2 and 3 are the stored
            // state and mine.
            super(Square.class, MinesTest.SquareModel.class, 4, 0);
            registerProperty("html", 0, true, false);
            registerProperty("style", 1, true, false);
            registerProperty("state", 2, false, false);
            registerProperty("mine", 3, false, false);
        }

        public void setValue(Square data, int type, Object value) {
            switch (type) {
                case 2:
                    // extractValue converts the incoming value to the requested type and then the
                    // normal setter runs, so updates coming through the proto still notify and
                    // recompute html and style.
                    data.setState(TYPE.extractValue(MinesTest.SquareType.class, value));
                    return;
                case 3:
                    data.setMine(TYPE.extractValue(Boolean.class, value));
                    return;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public Object getValue(Square data, int type) {
            switch (type) {
                case 0:
                    return data.getHtml();
                case 1:
                    return data.getStyle();
                case 2:
                    return data.getState();
                case 3:
                    return data.isMine();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public void call(Square model, int type, Object data, Object ev) throws Exception {
            throw new UnsupportedOperationException();
        }
        @Override
        public Proto protoFor(Object obj) {
            return ((Square)obj).proto;
        }
        @Override
        public void onChange(Square model, int type) {
            throw new UnsupportedOperationException();
        }
        @Override
        public void onMessage(Square model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: " + index + " type: " + type);
        }

        @Override
        public Square read(BrwsrCtx c, Object json) {
            return new Square(c, json);
        }
        @Override
        public Square cloneTo(Square o, BrwsrCtx c) {
            return o.clone(c);
        }
    }

    private Square(BrwsrCtx c, Object json) {
        this(c);
        Object[] ret = new Object[2];
        proto.extract(json, new String[]{"state", "mine"}, ret);
        try {
            // State arrives as a JSON string and is resolved with valueOf; an unknown name prints
            // the stack trace and leaves state null instead of failing the whole read.
            prop_state = ret[0] == null ? null : MinesTest.SquareType.valueOf(TYPE.stringValue(ret[0]));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // A missing mine defaults to false.
        prop_mine = ret[1] == null ? false : TYPE.boolValue(ret[1]);
    }

    private static Object[] useAsArray(Object o) {
        return o instanceof Object[] ? (Object[]) o : o == null ? new Object[0] : new Object[] { o };
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('\"').append("state").append('\"').append(":");
        sb.append(TYPE.toJSON(getState()));
        sb.append(',');
        sb.append('\"').append("mine").append('\"').append(":");
        sb.append(TYPE.toJSON(isMine()));
        sb.append('}');
        return sb.toString();
    }

    public Square clone() {
        return clone(proto.getContext());
    }

    private Square clone(BrwsrCtx ctx) {
        Square ret = new Square(ctx);
        // Copies through the getters, which report the reads; html and style need no copy because
        // they are derived from state.
        ret.prop_state = getState();
        ret.prop_mine = isMine();
        return ret;
    }

    private Square applyBindings() {
        throw new IllegalStateException("Please specify targetId=\"\" in your @Model annotation");
    }

    /** Checks whether some other object represents the same
     * information as this one.
     *
     * @param o some other object
     * @return true if they are equal
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Square)) {
            return false;
        }
        Square p = (Square) o;
        if (!TYPE.isSame(prop_state, p.prop_state)) {
            return false;
        }
        if (!TYPE.isSame(prop_mine, p.prop_mine)) {
            return false;
        }
        return true;
    }

    /** Computes hashcode for this object. This is
     * implementation of {@link #equals} contract.
     *
     * @return hashcode based on the persistent state of the object
     */
    public int hashCode() {
        int h = Square.class.getName().hashCode();
        // Folds state and then mine into the class-name seed, the same two fields equals compares.
        h = TYPE.hashPlus(prop_state, h);
        h = TYPE.hashPlus(prop_mine, h);
        return h;
    }

}
