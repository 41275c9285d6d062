package net.java.ixsator.json.tests;

import net.java.ixsator.BrwsrCtx;

import org.netbeans.html.json.spi.Proto;

/**
 * Model class for an archetype record with six string properties. Every change goes through the
 * shared Proto so that bound views and listeners see it.
 */
public final class ArchetypeData implements Cloneable {
    private static Class<KnockoutTest.ArchModel> modelFor() {
        return net.java.ixsator.json.tests.KnockoutTest.ArchModel.class;
    }
    private static final Html4JavaType TYPE = new Html4JavaType();
    private final Proto proto;
    private String prop_artifactId;
    private String prop_groupId;
    private String prop_version;
    private String prop_name;
    private String prop_description;
    private String prop_url;

    /**
     * Getter for property {@code artifactId}.
     * @return value of  {@code artifactId}
     */
    public String getArtifactId() {
        // Records the read so that computed properties depending on it are recomputed whenever it
        // changes.
        proto.accessProperty("artifactId");
        return prop_artifactId;
    }

    /**
     * Setter for property {@code artifactId}.
     * @param v new value to set
     */
    public void setArtifactId(String v) {
        // Throws when the model is locked. This runs before any field is written, so a rejected
        // set leaves the state untouched.
        proto.verifyUnlocked();
        // Holds the old value so it can be passed to valueHasMutated and compared against the new
        // one.
        Object o = prop_artifactId;
        // Assigning an equal value returns early, so no mutation event fires when nothing has
        // actually changed.
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_artifactId = v;
        proto.valueHasMutated("artifactId", o, v);
    }

    /**
     * Getter for property {@code groupId}.
     * @return value of  {@code groupId}
     */
    public String getGroupId() {
        proto.accessProperty("groupId");
        return prop_groupId;
    }

    /**
     * Setter for property {@code groupId}.
     * @param v new value to set
     */
    public void setGroupId(String v) {
        proto.verifyUnlocked();
        Object o = prop_groupId;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_groupId = v;
        proto.valueHasMutated("groupId", o, v);
    }

    /**
     * Getter for property {@code version}.
     * @return value of  {@code version}
     */
    public String getVersion() {
        proto.accessProperty("version");
        return prop_version;
    }

    /**
     * Setter for property {@code version}.
     * @param v new value to set
     */
    public void setVersion(String v) {
        proto.verifyUnlocked();
        Object o = prop_version;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_version = v;
        proto.valueHasMutated("version", o, v);
    }

    /**
     * Getter for property {@code name}.
     * @return value of  {@code name}
     */
    public String getName() {
        proto.accessProperty("name");
        return prop_name;
    }

    /**
     * Setter for property {@code name}.
     * @param v new value to set
     */
    public void setName(String v) {
        proto.verifyUnlocked();
        Object o = prop_name;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_name = v;
        proto.valueHasMutated("name", o, v);
    }

    /**
     * Getter for property {@code description}.
     * @return value of  {@code description}
     */
    public String getDescription() {
        proto.accessProperty("description");
        return prop_description;
    }

    /**
     * Setter for property {@code description}.
     * @param v new value to set
     */
    public void setDescription(String v) {
        proto.verifyUnlocked();
        Object o = prop_description;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_description = v;
        proto.valueHasMutated("description", o, v);
    }

    /**
     * Getter for property {@code url}.
     * @return value of  {@code url}
     */
    public String getUrl() {
        proto.accessProperty("url");
        return prop_url;
    }

    /**
     * Setter for property {@code url}.
     * @param v new value to set
     */
    public void setUrl(String v) {
        proto.verifyUnlocked();
        Object o = prop_url;
        if (TYPE.isSame(o, v)) {
            return;
        }
        prop_url = v;
        proto.valueHasMutated("url", o, v);
    }

    private ArchetypeData(BrwsrCtx context) {
        proto = TYPE.createProto(this, context);
    }
    /**
     * Creates a new instance of model in the default context.
     */
    public ArchetypeData() {
        this(BrwsrCtx.findDefault(ArchetypeData.class));
    }

    /**
     * Constructor which sets initial values to all properties.
     * @param aArtifactId value for artifactId
     * @param aGroupId value for groupId
     * @param aVersion value for version
     * @param aName value for name
     * @param aDescription value for description
     * @param aUrl value for url
     */
    public ArchetypeData(String aArtifactId, String aGroupId, String aVersion, String aName, String aDescription, String aUrl) {
        // These fields are written straight, skipping the setters, so building the object fires no
        // change events.
        this(BrwsrCtx.findDefault(ArchetypeData.class));
        this.prop_artifactId = aArtifactId;
        this.prop_groupId = aGroupId;
        this.prop_version = aVersion;
        this.prop_name = aName;
        this.prop_description = aDescription;
        this.prop_url = aUrl;
    }

    /**
     * Describes the six properties to Proto. The index given to each registerProperty call is the
     * type number that setValue and getValue switch on, so the two must stay in step.
     */
    private static class Html4JavaType extends Proto.Type<ArchetypeData> {
        private Html4JavaType() {
            // The 6 is the property count and has to match the registrations below and the
            // six-slot array filled by the JSON constructor. The trailing 0 means the model
            // declares no functions, which is why call always throws.
            super(ArchetypeData.class, net.java.ixsator.json.tests.KnockoutTest.ArchModel.class, 6, 0);
            // Both false flags keep this property writable and not constant, so its setter stays
            // open to the view.
            registerProperty("artifactId", 0, false, false);
            registerProperty("groupId", 1, false, false);
            registerProperty("version", 2, false, false);
            registerProperty("name", 3, false, false);
            registerProperty("description", 4, false, false);
            registerProperty("url", 5, false, false);
        }
        @Override
        public void setValue(ArchetypeData data, int type, Object value) {
            switch (type) {
                case 0: data.setArtifactId(TYPE.extractValue(String.class, value)); break;
                case 1: data.setGroupId(TYPE.extractValue(String.class, value)); break;
                case 2: data.setVersion(TYPE.extractValue(String.class, value)); break;
                case 3: data.setName(TYPE.extractValue(String.class, value)); break;
                case 4: data.setDescription(TYPE.extractValue(String.class, value)); break;
                case 5: data.setUrl(TYPE.extractValue(String.class, value)); break;
                // Any index outside 0..5 means a property that was never registered.
                default: throw new UnsupportedOperationException();
            }
        }
        @Override
        public Object getValue(ArchetypeData data, int type) {
            switch (type) {
                case 0: return data.getArtifactId();
                case 1: return data.getGroupId();
                case 2: return data.getVersion();
                case 3: return data.getName();
                case 4: return data.getDescription();
                case 5: return data.getUrl();
                default: throw new UnsupportedOperationException();
            }
        }
        @Override
        public void call(ArchetypeData model, int type, Object data, Object ev) throws Exception {
            throw new UnsupportedOperationException();
        }
        public Proto protoFor(Object obj) {
            return ((ArchetypeData)obj).proto;
        }
        @Override
        public void onChange(ArchetypeData model, int type) {
            throw new UnsupportedOperationException();
        }
        @Override
        public void onMessage(ArchetypeData model, int index, int type, Object data, Object[] params) {
            throw new UnsupportedOperationException("index: "+index+" type: "+type);
        }
        @Override
        public ArchetypeData read(BrwsrCtx c, Object json) {
            return new ArchetypeData(c, json);
        }
        @Override
        public ArchetypeData cloneTo(ArchetypeData o, BrwsrCtx c) {
            return o.clone(c);
        }
    }

    /**
     * Builds an instance from a JSON object. proto.extract fills the slots in the same order as
     * the name array, so ret[0] is artifactId and ret[5] is url. Keys missing from the JSON leave
     * nulls.
     */
    private ArchetypeData(BrwsrCtx c, Object json) {
        this(c);
        Object[] ret = new Object[6];
        proto.extract(json, new String[] { "artifactId", "groupId", "version", "name", "description", "url", }, ret);
        this.prop_artifactId = (String)ret[0];
        this.prop_groupId = (String)ret[1];
        this.prop_version = (String)ret[2];
        this.prop_name = (String)ret[3];
        this.prop_description = (String)ret[4];
        this.prop_url = (String)ret[5];
    }

    /** Wraps a value into an array.
     * @param o single object or an array of objects to convert to array
     * @return array of objects (or empty array if <code>o</code> is <code>null</code>
     */
    private static Object[] useAsArray(Object o) {
        // A lone value becomes a one-element array, null becomes an empty array, and an existing
        // array is passed through as is.
        return o instanceof Object[] ? (Object[])o : (o == null ? new Object[0] : new Object[] { o });
    }
    

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append('"').append("artifactId").append('"').append(":");
        // The getters are used here, not the fields, so building the string counts as a property
        // access for dependency tracking.
        sb.append(TYPE.toJSON(getArtifactId()));
        sb.append(',');
        sb.append('"').append("groupId").append('"').append(":");
        sb.append(TYPE.toJSON(getGroupId()));
        sb.append(',');
        sb.append('"').append("version").append('"').append(":");
        sb.append(TYPE.toJSON(getVersion()));
        sb.append(',');
        sb.append('"').append("name").append('"').append(":");
        sb.append(TYPE.toJSON(getName()));
        sb.append(',');
        sb.append('"').append("description").append('"').append(":");
        sb.append(TYPE.toJSON(getDescription()));
        sb.append(',');
        sb.append('"').append("url").append('"').append(":");
        sb.append(TYPE.toJSON(getUrl()));
        sb.append('}');
        return sb.toString();
    }

    /** Makes a clone of this object in the same context.
     * @return clone of this instance
     */
    @Override
    public ArchetypeData clone() {
        return clone(proto.getContext());
    }

    /**
     * The copy is made in the given context, which may differ from this one. The values are copied
     * without setters, so the new instance fires no events.
     */
    private ArchetypeData clone(BrwsrCtx ctx) {
        ArchetypeData ret = new ArchetypeData(ctx);
        ret.prop_artifactId = this.getArtifactId();
        ret.prop_groupId = this.getGroupId();
        ret.prop_version = this.getVersion();
        ret.prop_name = this.getName();
        ret.prop_description = this.getDescription();
        ret.prop_url = this.getUrl();
        return ret;
    }

    /**
     * Calling this always throws, because the model declares no target element to bind to.
     */
    private ArchetypeData applyBindings() {
        throw new IllegalStateException("Please specify targetId=\"\" in your @Model annotation");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ArchetypeData)) {
            return false;
        }
        ArchetypeData p = (ArchetypeData)o;
        // Equality compares property values only; the context is left out. hashCode combines the
        // same fields in the same order, which keeps the two consistent.
        if (!TYPE.isSame(this.prop_artifactId, p.prop_artifactId)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_groupId, p.prop_groupId)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_version, p.prop_version)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_name, p.prop_name)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_description, p.prop_description)) {
            return false;
        }
        if (!TYPE.isSame(this.prop_url, p.prop_url)) {
            return false;
        }
        return true;
    }    
    
    @Override
    public int hashCode() {
        // Seeding the hash with the class name lets instances of different model classes with
        // equal values still hash differently.
        int h = ArchetypeData.class.getName().hashCode();
        h = TYPE.hashPlus(this.prop_artifactId, h);
        h = TYPE.hashPlus(this.prop_groupId, h);
        h = TYPE.hashPlus(this.prop_version, h);
        h = TYPE.hashPlus(this.prop_name, h);
        h = TYPE.hashPlus(this.prop_description, h);
        h = TYPE.hashPlus(this.prop_url, h);
        return h;
    }

}
