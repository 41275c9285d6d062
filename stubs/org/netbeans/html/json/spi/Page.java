/*
 * Stand-in for the browser page and its binding library: it keeps, as JSON text, what a page
 * would show of each bound model and lets a caller act as the user. It renders no HTML.
 */
package org.netbeans.html.json.spi;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.java.ixsator.BrwsrCtx;

/**
 * A page that models are bound to. Models that a bound model holds, in a property or a list, are
 * shown inside it and count as bound too; what the page shows of them is taken when first needed.
 */
public final class Page {
    private final BrwsrCtx context = new BrwsrCtx(this);
    /** For each bound model, the text shown of each property taken so far. */
    private final Map<Proto, Map<String, String>> shown = new ConcurrentHashMap<>();

    /** @return the context whose models are shown on this page */
    public BrwsrCtx context() {
        return context;
    }

    /** Binds a model on its own: all it shows is taken now. */
    void bind(Proto root) {
        show(root);
        for (String propName : root.type.properties) {
            take(root, propName);
        }
    }

    /** Takes what the page shows of a property now. */
    private String take(Proto proto, String propName) {
        String text = text(proto, proto.value(propName));
        shown.get(proto).put(propName, text);
        return text;
    }

    private void show(Proto proto) {
        if (proto.page == null) {
            proto.page = this;
        }
        shown.putIfAbsent(proto, new ConcurrentHashMap<>());
    }

    /** Follows an announcement; a constant property keeps what it showed first. */
    void follow(Proto proto, String propName, Object value) {
        Map<String, String> texts = shown.get(proto);
        if (!proto.type.constant[proto.index(propName)] || !texts.containsKey(propName)) {
            texts.put(propName, text(proto, value));
        }
    }

    /** The text of a value; the models in it become shown. */
    private String text(Proto owner, Object value) {
        for (Object item : value instanceof Collection ? ((Collection<?>) value).toArray() : new Object[] { value }) {
            Proto.Type<Object> itemType = Proto.Type.of(item);
            if (itemType != null) {
                show(itemType.protoFor(item));
            }
        }
        return owner.type.toJSON(value);
    }

    private Proto protoOf(Object model) {
        Proto proto = Proto.Type.of(model).protoFor(model);
        if (!shown.containsKey(proto)) {
            throw new IllegalStateException(model.getClass().getSimpleName() + " is not on the page");
        }
        return proto;
    }

    /**
     * Reads what the page shows of a property of a model on it.
     * @return the value as JSON text
     */
    public String shown(Object model, String propName) {
        Proto proto = protoOf(model);
        String text = shown.get(proto).get(propName);
        return text != null ? text : take(proto, propName);
    }

    /**
     * Types a value into a property, as the page's script hands it: a String, Number, Boolean,
     * Map, Object[] or a model the page shows.
     * @throws IllegalStateException for a read-only property
     */
    public void type(Object model, String propName, Object value) {
        Proto proto = protoOf(model);
        int index = proto.index(propName);
        if (proto.type.readOnly[index]) {
            throw new IllegalStateException(propName + " is read-only");
        }
        context.execute(() -> proto.type.setValue(model, index, value));
    }

    /** Clicks a function of a model on the page, with some data. */
    public void click(Object model, String function, Object data) {
        Proto proto = protoOf(model);
        proto.call(Proto.Type.index(proto.type.functions, function), data);
    }
}
