/*
 * Holds one row of Square objects as an observable list property named columns, backed by a Proto
 * that the nested Html4JavaType creates for each instance. Every constructor goes through the
 * private context constructor, which creates the proto first and then the list, so the list exists
 * before any values are added. Reads report the access to the proto, JSON input is turned into
 * Squares one element at a time, and cloning copies the list into a new context. Equality, hashing
 * and toString look only at the columns list.
 */
package net.java.ixsator.json.tests;

import java.util.List;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

public final class Row implements Cloneable {
    private static Class<MinesTest.RowModel> modelFor() {return MinesTest.RowModel.class;}
    /**
     * Single shared descriptor for every Row; it registers columns as index 0, the type code that
     * setValue and getValue switch on.
     */
    private static final Html4JavaType TYPE = new Html4JavaType();

    private final Proto proto;

    private final List<Square> prop_columns;

    public List<Square> getColumns() {
        // Records the read with the proto, then hands out the live list, so callers see and change
        // the same list the proto created.
        proto.accessProperty("columns");
        return prop_columns;
    }

    private Row(BrwsrCtx context) {
        this.proto = TYPE.createProto(this, context);
        // The list comes from the proto, so the proto must exist first; because the field is
        // final, later updates change the list's contents rather than reassign it.
        this.prop_columns = proto.createList("columns", -1, new String[] {});
    }

    public Row() {
        this(BrwsrCtx.findDefault(Row.class));
    }

    public Row(Square... aColumns) {
        this(BrwsrCtx.findDefault(Row.class));
        proto.initTo(prop_columns, aColumns);
    }

    private static class Html4JavaType extends Proto.Type<Row> {
        private Html4JavaType() {
            super(Row.class, MinesTest.RowModel.class, 1, 0);
            registerProperty("columns", 0, false, false);
        }

        public void setValue(Row data, int type, Object value) {
            switch (type) {
                case 0:
                    // Replaces the contents of the existing list with Square values taken from
                    // value instead of assigning a new list.
                    TYPE.replaceValue(data.getColumns(), Square.class, value);
                    return;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public Object getValue(Row data, int type) {
            switch (type) {
                case 0:
                    return data.getColumns();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public void call(Row model, int type, Object data, Object ev) throws Exception {
            throw new UnsupportedOperationException();
        }
        @Override
        public Proto protoFor(Object obj) {
            return ((Row)obj).proto;
        }
        @Override
        public void onChange(Row model, int type) {
            throw new UnsupportedOperationException();
        }
        @Override
        public void onMessage(Row model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: " + index + " type: " + type);
        }

        @Override
        public Row read(BrwsrCtx c, Object json) {
            return new Row(c, json);
        }
        @Override
        public Row cloneTo(Row o, BrwsrCtx c) {
            return o.clone(c);
        }
    }

    private Row(BrwsrCtx c, Object json) {
        this(c);
        Object[] ret = new Object[1];
        // extract puts whatever the JSON holds under columns into ret[0]; useAsArray then yields
        // zero, one or many elements, so a single object becomes a one-square row.
        proto.extract(json, new String[]{"columns"}, ret);
        for (Object e : useAsArray(ret[0])) {
            prop_columns.add(proto.read(Square.class, e));
        }
    }

    private static Object[] useAsArray(Object o) {
        return o instanceof Object[] ? (Object[]) o : o == null ? new Object[0] : new Object[] { o };
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('\"').append("columns").append('\"').append(":");
        sb.append(TYPE.toJSON(thisToNull(prop_columns)));
        sb.append('}');
        return sb.toString();
    }

    public Row clone() {
        return clone(proto.getContext());
    }

    private Row clone(BrwsrCtx ctx) {
        Row ret = new Row(ctx);
        // Creates an empty row in the target context and lets the proto copy the squares into that
        // row's own list.
        proto.cloneList(ret.getColumns(), ctx, prop_columns);
        return ret;
    }

    private Row applyBindings() {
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
        if (!(o instanceof Row)) {
            return false;
        }
        Row p = (Row) o;
        if (!TYPE.isSame(thisToNull(prop_columns), p.thisToNull(p.prop_columns))) {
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
        // Seeds the hash with the class name, then folds in the columns list.
        int h = Row.class.getName().hashCode();
        h = TYPE.hashPlus(thisToNull(prop_columns), h);
        return h;
    }

    private Object thisToNull(Object value) {
        return value == this || value == TYPE ? null : value;
    }

}
