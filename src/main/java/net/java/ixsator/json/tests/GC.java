package net.java.ixsator.json.tests;

import java.util.List;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

public final class GC implements Cloneable {

    private static Class<GCKnockoutTest>
        modelFor()
    {
        return GCKnockoutTest.class;
    }
    /** Instance */
    private static final Html4JavaType TYPE = new Html4JavaType();
    private final Proto proto;
    /** generated property */
    private final List<Fullname> prop_all;

    /** Getter for generated property: all */
    public List<Fullname> getAll() {
        // Notifies the proto that "all" was read before the list is returned.
        proto.accessProperty("all");
        return prop_all;
    }



    /** Private constructor to create the instance.
     */
    private GC(BrwsrCtx context) {
        this.proto = TYPE.createProto(this, context);
        // Creates the list through the proto so that changes to it pass through the proto; -1 and
        // the empty array of names are passed unchanged.
        prop_all = proto.createList("all", -1, new String[0]
);
    }
    /** Public
     * constructor to create the instance.
     */
    public GC() {
        this(BrwsrCtx.findDefault(GC.class));
    }
    /** Public constructor to create the instance
     * with some properties set.
     */
    public GC(Fullname... aAll) {
        this(BrwsrCtx.findDefault(GC.class));
        // Fills the list after the delegating constructor has created it; an empty argument list
        // leaves it empty.
        proto.initTo(prop_all, aAll);
    }
    private static class
        Html4JavaType extends Proto.Type<GC> {
        private Html4JavaType() {
            // Registers GC with one property ("all") and zero functions; the index 0 passed to
            // registerProperty is the type number handled in setValue and getValue.
            super(GC.class, GCKnockoutTest.class, 1, 0);
            registerProperty("all", 0, false, false);
        }

        @Override
        public void setValue(GC data, int type, Object value) {
            switch (type) {
                case 0:
                    // Replaces the contents of the existing list with the given value, converted
                    // to Fullname, instead of assigning a new list, because prop_all is final.
                    TYPE.replaceValue(data.getAll(), Fullname.class, value);
                    return;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public Object getValue(GC data, int type) {
            switch (type) {
                case 0:
                    return data.getAll();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public void call(GC model, int type, Object data, Object ev) throws Exception {
            throw new UnsupportedOperationException();
        }
        public Proto protoFor(Object obj) {
            return ((GC)obj).proto;
        }

        @Override
        public void onChange(GC model, int type) {
            throw new UnsupportedOperationException();
        }
        @Override
        public void onMessage(GC model, int index, int type, Object data, Object[] args) {
            throw new UnsupportedOperationException("index: " + index + " type: " + type);
        }

        @Override
        public GC read(BrwsrCtx c, Object json) {
            return new GC(c, json);
        }

        @Override
        public GC cloneTo(GC o, BrwsrCtx c) {
            return o.clone(c);
        }
    }

    /** Private constructor to create the instance from JSON.
     */
    private GC(BrwsrCtx c, Object json) {
        this(c);
        Object[] ret = new Object[1];
        proto.extract(json, new String[] { "all" }, ret);
        for (Object e : useAsArray(ret[0])) {
            prop_all.add(proto.read(Fullname.class, e));
        }
    }

    /**
     * Normalizes an extracted JSON value to an array: an array is returned as is, null becomes an
     * empty array, and any other single value becomes a one-element array, so a lone object for
     * "all" still yields one Fullname.
     */
    private static Object[] useAsArray(Object o) {
        return o instanceof Object[] ? (Object[]) o :
               o == null ? new Object[0] : new Object[] { o };
    }


    /** Converts this object and its properties to JSON text.
     * @return JSON representation of this object
     */
    @Override()
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("all").append('"').append(":");
        sb.append(TYPE.toJSON(thisToNull(prop_all)));
        sb.append('}');
        return sb.toString();
    }



    @Override
    public GC clone() {
        return clone(proto.getContext());
    }
    private GC clone(BrwsrCtx ctx) {
        GC ret = new GC(ctx);
        // The copy gets its own proto bound to ctx, and the elements are copied into its list
        // through cloneList.
        proto.cloneList(ret.getAll(), ctx, prop_all);
        return ret;
    }

    private GC applyBindings() {
        // Always throws; this type has no targetId, so it cannot be bound.
        throw new IllegalStateException(
  "Please specify targetId=\"\" in your @Model annotation"
);
    }

    /** Checks whether this object equals to another one. Two
     * objects are equal if they are equal in
     * all their properties.
     * @param o the other object, or <code>null</code>
     * @return true if they are equal, false otherwise
     */
    @Override()
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GC)) {
            return false;
        }
        GC p = (GC) o;

        if (! TYPE.isSame(thisToNull(prop_all), p.thisToNull(p.prop_all))) {
            return false;
        }
        return true;
    }

    /** Computes hash code for this object. The code is computed
     * from all properties defined on this object.
     * @return hash code
     */
    @Override()
    public int hashCode() {
        // Seeds the hash with the class name, so the result also depends on the type and not only
        // on the list contents.
        int h = GC.class.getName().hashCode();

        h = TYPE.hashPlus(thisToNull(prop_all), h);
        return h;
    }

    /**
     * Maps a reference to this object or to TYPE to null, so toString, equals and hashCode treat
     * such a self-reference as null.
     */
    private Object thisToNull(Object value) {
        return value == this || value == TYPE ? null : value;
    }

}
