/*
 * Stand-in for the model runtime's Proto and Proto.Type, which the generated models call. Written
 * for this project from those callers; it is not the library itself.
 */
package org.netbeans.html.json.spi;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import net.java.ixsator.BrwsrCtx;

/**
 * The runtime side of one model instance: its locks, the dependencies of its computed
 * properties, its lists, JSON in and out, its page and its requests.
 */
public final class Proto {
    /** The locks held on this thread, innermost last. */
    private static final ThreadLocal<List<Dependant>> COMPUTING = ThreadLocal.withInitial(ArrayList::new);
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final ObjectMapper JSON = new ObjectMapper()
        .enable(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY);

    final Object obj;
    final Type<Object> type;
    private final BrwsrCtx context;
    /** For each property of this model, the computed properties that read it. */
    private final Map<String, Set<Dependant>> dependants = new ConcurrentHashMap<>();
    private int locked;
    /** The page that shows this model, or null while it is not bound. */
    volatile Page page;

    /** Property {@code name} of the model behind {@code proto}; a null name for an unnamed lock. */
    private record Dependant(Proto proto, String name) {
    }

    private Proto(Object obj, Type<Object> type, BrwsrCtx context) {
        this.obj = obj;
        this.type = type;
        this.context = context;
    }

    /**
     * Records a read of a property: a computed property being evaluated under a named lock on
     * this thread now depends on it.
     */
    public void accessProperty(String propName) {
        for (Dependant computing : COMPUTING.get()) {
            if (computing.name != null) {
                dependants.computeIfAbsent(propName, k -> ConcurrentHashMap.newKeySet()).add(computing);
            }
        }
    }

    /** @throws IllegalStateException while this model's lock is held */
    public void verifyUnlocked() {
        if (locked > 0) {
            throw new IllegalStateException("Cannot change " + obj.getClass().getSimpleName() + " while computing its properties");
        }
    }

    public void acquireLock() {
        acquireLock(null);
    }

    /**
     * Locks the model while its computed property {@code propName} is evaluated; the properties
     * read meanwhile become its dependencies.
     */
    public void acquireLock(String propName) {
        locked++;
        COMPUTING.get().add(new Dependant(this, propName));
    }

    public void releaseLock() {
        locked--;
        List<Dependant> computing = COMPUTING.get();
        computing.remove(computing.size() - 1);
    }

    /** Tells the page, when the model is bound, and the computed properties that read it. */
    public void valueHasMutated(String propName, Object oldValue, Object newValue) {
        Page shownOn = page;
        if (shownOn != null) {
            shownOn.follow(this, propName, newValue);
        }
        Set<Dependant> readers = dependants.get(propName);
        if (readers != null) {
            for (Dependant reader : readers.toArray(new Dependant[0])) {
                reader.proto.announce(reader.name);
            }
        }
    }

    /** Announces the recomputed value of a property, when anyone follows it. */
    private void announce(String propName) {
        if (page != null || dependants.containsKey(propName)) {
            valueHasMutated(propName, null, value(propName));
        }
    }

    int index(String propName) {
        return Type.index(type.properties, propName);
    }

    /** The current value of a property. */
    Object value(String propName) {
        return type.getValue(obj, index(propName));
    }

    /**
     * Creates the list of a list property: every change announces it and its dependents, and an
     * {@code onChange} of 0 or more also calls {@link Type#onChange}.
     */
    public <T> List<T> createList(String propName, int onChange, String... dependents) {
        return new Observed<>(propName, onChange, dependents);
    }

    /** Fills a list with the items of an array; null for both does nothing. */
    @SuppressWarnings("unchecked")
    public void initTo(Collection<?> to, Object array) {
        if (to != null) {
            Collections.addAll((Collection<Object>) to, (Object[]) array);
        }
    }

    public BrwsrCtx getContext() {
        return context;
    }

    /** Binds the model to its context's page. */
    public void applyBindings() {
        Page target = context.page();
        if (target == null) {
            throw new IllegalStateException("No page to bind " + obj.getClass().getSimpleName() + " to");
        }
        target.bind(this);
    }

    /** Reads the named keys of a parsed JSON object into {@code values}. */
    public void extract(Object json, String[] props, Object[] values) {
        if (json instanceof Map) {
            for (int i = 0; i < props.length; i++) {
                values[i] = ((Map<?, ?>) json).get(props[i]);
            }
        }
    }

    /** Makes a model of parsed JSON in this model's context; a model or null passes through. */
    public <T> T read(Class<T> modelClass, Object json) {
        return readIn(context, modelClass, json);
    }

    static <T> T readIn(BrwsrCtx context, Class<T> modelClass, Object json) {
        Type<?> modelType = json instanceof Map ? Type.find(modelClass) : null;
        return modelClass.cast(modelType == null ? json : modelType.read(context, json));
    }

    /** Copies a list's items into {@code to}, each model cloned into {@code ctx}. */
    public <T> void cloneList(Collection<T> to, BrwsrCtx ctx, Collection<T> from) {
        for (T item : from) {
            Type<T> itemType = Type.of(item);
            to.add(itemType == null ? item : itemType.cloneTo(item, ctx));
        }
    }

    /** Runs function {@code function} of the model through its context, with the arguments. */
    public void runInBrowser(int function, Object... args) {
        call(function, args);
    }

    void call(int function, Object data) {
        context.execute(() -> {
            try {
                type.call(obj, function, data, null);
            } catch (RuntimeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    /** The text of event data, or of its property {@code propName} when one is named. */
    public String toString(Object data, String propName) {
        Object value = propName == null ? data : ((Map<?, ?>) data).get(propName);
        return value == null ? null : value.toString();
    }

    /** The model that event data stands for. */
    public <T> T toModel(Class<T> modelClass, Object data) {
        return readIn(context, modelClass, data);
    }

    /**
     * Opens a WebSocket and sends {@code data} as JSON unless it is null. Delivers, through the
     * context, type 0 once it is open, type 1 with each message parsed, type 2 with an error and
     * type 3 on close.
     * @return the handle that {@link #wsSend} takes: the socket's last send
     */
    public Object wsOpen(int index, String url, Object data) {
        // This stub opens the socket itself through java.net.http; the library instead leaves it
        // to the WebSocket technology of the model's context.
        AtomicReference<CompletableFuture<WebSocket>> sends = new AtomicReference<>(HTTP.newWebSocketBuilder().buildAsync(URI.create(url), new WebSocket.Listener() {
            private final StringBuilder text = new StringBuilder();

            @Override
            public void onOpen(WebSocket socket) {
                deliver(index, 0, null, null);
                socket.request(1);
            }

            @Override
            public CompletionStage<?> onText(WebSocket socket, CharSequence part, boolean last) {
                text.append(part);
                if (last) {
                    deliverJSON(index, text.toString(), null);
                    text.setLength(0);
                }
                socket.request(1);
                return null;
            }

            @Override
            public CompletionStage<?> onClose(WebSocket socket, int statusCode, String reason) {
                deliver(index, 3, null, null);
                return null;
            }

            @Override
            public void onError(WebSocket socket, Throwable error) {
                deliver(index, 2, error, null);
            }
        }).whenComplete((socket, error) -> {
            if (error != null) {
                deliver(index, 2, error, null);
            }
        }));
        if (data != null) {
            wsSend(sends, url, data);
        }
        return sends;
    }

    /**
     * Sends {@code data} as JSON over an open socket, or closes it when data is null, once the
     * socket's sends before it are done: a socket takes one send at a time.
     */
    @SuppressWarnings("unchecked")
    public synchronized void wsSend(Object socket, String url, Object data) {
        AtomicReference<CompletableFuture<WebSocket>> sends = (AtomicReference<CompletableFuture<WebSocket>>) socket;
        sends.set(sends.get().thenCompose(open -> (data == null ? open.sendClose(WebSocket.NORMAL_CLOSURE, "")
            : open.sendText(Type.json(data), true)).exceptionally(failed -> open)));
    }

    /**
     * Requests JSON over HTTP and delivers, through the context, type 1 with the reply parsed or
     * type 2 with the failure (no connection, an HTTP status of 400 or more, bad JSON).
     * @param headers "Name: value" lines, or null
     * @param method the HTTP method, GET when null
     * @param contentType the type of {@code body}, or null
     * @param body data to send as JSON, or null
     */
    public void loadJSONWithHeaders(int index, String headers, String url, String method, String contentType, Object body, Object... params) {
        // This stub sends the request itself through java.net.http; the library instead hands it
        // to the transfer technology of the model's context.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url));
        if (headers != null) {
            for (String line : headers.split("\n")) {
                int colon = line.indexOf(':');
                request.header(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        if (contentType != null) {
            request.header("Content-Type", contentType);
        }
        request.method(method == null ? "GET" : method,
            body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(Type.json(body)));
        HTTP.sendAsync(request.build(), HttpResponse.BodyHandlers.ofString()).whenComplete((reply, error) -> {
            if (error != null) {
                deliver(index, 2, error, params);
            } else if (reply.statusCode() >= 400) {
                deliver(index, 2, new IOException("HTTP " + reply.statusCode() + " from " + url), params);
            } else {
                deliverJSON(index, reply.body(), params);
            }
        });
    }

    /** Delivers JSON text as the items of an array, or the value alone. */
    private void deliverJSON(int index, String text, Object[] params) {
        Object parsed;
        try {
            parsed = JSON.readValue(text, Object.class);
        } catch (IOException ex) {
            deliver(index, 2, ex, params);
            return;
        }
        deliver(index, 1, parsed instanceof Object[] ? parsed : new Object[] { parsed }, params);
    }

    private void deliver(int index, int kind, Object data, Object[] params) {
        context.execute(() -> type.onMessage(obj, index, kind, data, params));
    }

    /** A list property that announces each change. */
    private final class Observed<T> extends AbstractList<T> {
        private final List<T> items = new ArrayList<>();
        private final String name;
        private final int onChange;
        private final String[] dependents;

        Observed(String name, int onChange, String[] dependents) {
            this.name = name;
            this.onChange = onChange;
            this.dependents = dependents;
        }

        @Override
        public T get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public T set(int index, T item) {
            T old = items.set(index, item);
            changed();
            return old;
        }

        @Override
        public void add(int index, T item) {
            items.add(index, item);
            modCount++;
            changed();
        }

        @Override
        public T remove(int index) {
            T old = items.remove(index);
            modCount++;
            changed();
            return old;
        }

        private void changed() {
            valueHasMutated(name, null, this);
            for (String dependent : dependents) {
                announce(dependent);
            }
            if (onChange >= 0) {
                type.onChange(obj, onChange);
            }
        }
    }

    /**
     * What the runtime knows of one model class: its properties and functions, and how to read,
     * write, call and copy its instances. Each Type registers itself for its model class.
     */
    public abstract static class Type<M> {
        private static final Map<Class<?>, Type<?>> TYPES = new ConcurrentHashMap<>();
        final String[] properties;
        final boolean[] readOnly;
        final boolean[] constant;
        final String[] functions;

        protected Type(Class<M> modelClass, Class<?> definition, int properties, int functions) {
            this.properties = new String[properties];
            this.readOnly = new boolean[properties];
            this.constant = new boolean[properties];
            this.functions = new String[functions];
            TYPES.put(modelClass, this);
        }

        protected final void registerProperty(String name, int index, boolean readOnly, boolean constant) {
            this.properties[index] = name;
            this.readOnly[index] = readOnly;
            this.constant[index] = constant;
        }

        protected final void registerFunction(String name, int index) {
            this.functions[index] = name;
        }

        /**
         * The Type of a model class, initialising the class first when it isn't yet.
         * @return the Type, or null when the class is no model
         */
        public static Type<?> find(Class<?> modelClass) {
            if (!TYPES.containsKey(modelClass)) {
                try {
                    Class.forName(modelClass.getName(), true, modelClass.getClassLoader());
                } catch (ClassNotFoundException ex) {
                    throw new IllegalStateException(ex);
                }
            }
            return TYPES.get(modelClass);
        }

        /** The Type of a model instance, or null for null and for what is no model. */
        @SuppressWarnings("unchecked")
        static <T> Type<T> of(T value) {
            return value == null ? null : (Type<T>) TYPES.get(value.getClass());
        }

        static int index(String[] names, String name) {
            for (int i = 0; i < names.length; i++) {
                if (name.equals(names[i])) {
                    return i;
                }
            }
            throw new IllegalArgumentException("No " + name);
        }

        @SuppressWarnings("unchecked")
        public Proto createProto(Object obj, BrwsrCtx context) {
            return new Proto(obj, (Type<Object>) (Type<?>) this, context);
        }

        public boolean isSame(Object a, Object b) {
            return Objects.equals(a, b);
        }

        public int hashPlus(Object o, int h) {
            return 31 * h + Objects.hashCode(o);
        }

        public String toJSON(Object value) {
            return json(value);
        }

        static String json(Object value) {
            if (value == null || value instanceof Number || value instanceof Boolean) {
                return String.valueOf(value);
            }
            if (value instanceof Enum) {
                return quote(((Enum<?>) value).name());
            }
            if (value instanceof String || value instanceof Character) {
                return quote(value.toString());
            }
            if (value instanceof Collection || value.getClass().isArray()) {
                StringJoiner items = new StringJoiner(",", "[", "]");
                for (Object item : value instanceof Collection ? ((Collection<?>) value).toArray() : items(value)) {
                    items.add(json(item));
                }
                return items.toString();
            }
            return value.toString();
        }

        private static String quote(String text) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : text.toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < ' ') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            return sb.append('"').toString();
        }

        /** The items of any array, primitive ones boxed. */
        private static Object[] items(Object array) {
            Object[] items = new Object[Array.getLength(array)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(array, i);
            }
            return items;
        }

        /**
         * Turns a value as the page or parsed JSON gives it into the wanted type: numbers of any
         * kind into the wanted wrapper, enums by name, a model from a Map in the current context.
         */
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public <T> T extractValue(Class<T> type, Object val) {
            if (val instanceof Number) {
                Number n = (Number) val;
                val = type == Integer.class ? n.intValue() : type == Long.class ? n.longValue()
                    : type == Double.class ? n.doubleValue() : type == Float.class ? n.floatValue()
                    : type == Short.class ? n.shortValue() : type == Byte.class ? n.byteValue() : n;
            } else if (val instanceof String && type.isEnum()) {
                val = Enum.valueOf((Class) type, (String) val);
            }
            return readIn(BrwsrCtx.findDefault(type), type, val);
        }

        /**
         * Replaces the contents of a list with a value: the items of an array (primitive ones
         * item by item), one value as a one-element list, or none for null.
         */
        public <T> void replaceValue(Collection<? super T> arr, Class<T> type, Object value) {
            Object[] items = value == null ? new Object[0] : value.getClass().isArray() ? items(value) : new Object[] { value };
            List<T> values = new ArrayList<>();
            for (Object item : items) {
                values.add(extractValue(type, item));
            }
            arr.clear();
            arr.addAll(values);
        }

        public Number numberValue(Object val) {
            return (Number) val;
        }

        public Boolean boolValue(Object val) {
            return (Boolean) val;
        }

        public String stringValue(Object val) {
            return val == null ? null : val.toString();
        }

        /** Reads each parsed JSON value of {@code src} as a model into the same slot of {@code dest}. */
        public <T> void copyJSON(BrwsrCtx ctx, Object[] src, Class<T> modelClass, T[] dest) {
            for (int i = 0; i < Math.min(src.length, dest.length); i++) {
                dest[i] = readIn(ctx, modelClass, src[i]);
            }
        }

        public abstract void setValue(M model, int index, Object value);

        public abstract Object getValue(M model, int index);

        public abstract void call(M model, int index, Object data, Object event) throws Exception;

        public abstract Proto protoFor(Object object);

        public abstract void onChange(M model, int index);

        public abstract void onMessage(M model, int index, int type, Object data, Object[] params);

        public abstract M read(BrwsrCtx context, Object json);

        public abstract M cloneTo(M model, BrwsrCtx context);
    }
}
