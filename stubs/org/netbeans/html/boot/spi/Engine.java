/*
 * Stand-in for the JavaScript engine that calls Java through $JsCallbacks$: it converts values
 * between script and Java forms and runs scheduled promises. It runs no script.
 */
package org.netbeans.html.boot.spi;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A presenter whose script arrays are {@link List}s. */
public final class Engine implements Fn.Presenter, Fn.FromJavaScript, Fn.ToJavaScript {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread engine = new Thread(task, "engine");
        engine.setDaemon(true);
        return engine;
    });

    /** Script arrays become {@code Object[]}; other values pass as they are. */
    @Override
    public Object toJava(Object js) {
        return js instanceof List ? ((List<?>) js).toArray() : js;
    }

    /** Java arrays become script arrays; other values pass as they are. */
    @Override
    public Object toJavaScript(Object java) {
        if (java == null || !java.getClass().isArray()) {
            return java;
        }
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < Array.getLength(java); i++) {
            items.add(Array.get(java, i));
        }
        return items;
    }

    /** Runs a task later, on the engine's own thread. */
    @Override
    public void execute(Runnable task) {
        thread.execute(task);
    }
}
