/*
 * Stand-in for the boot library's Fn, the link between a JavaScript engine (its presenter) and
 * the Java it calls. Written for this project from its callers; it is not the library itself.
 */
package org.netbeans.html.boot.spi;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** Presenters, their activation on a thread, and promises that they run later. */
public final class Fn {
    private static final ThreadLocal<Presenter> ACTIVE = new ThreadLocal<>();

    private Fn() {
    }

    /** A JavaScript engine; it runs the tasks handed to it later, on a thread of its own. */
    public interface Presenter extends Executor {
    }

    /** A presenter that turns script values into their Java form. */
    public interface FromJavaScript {
        Object toJava(Object js);
    }

    /** A presenter that turns Java values into their script form. */
    public interface ToJavaScript {
        Object toJavaScript(Object java);
    }

    /** Holds a presenter weakly: one that is gone reads as null. */
    public static final class Ref<P extends Presenter> {
        private final WeakReference<P> presenter;

        private Ref(P presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        public P presenter() {
            return presenter.get();
        }
    }

    public static Ref<?> ref(Presenter presenter) {
        return new Ref<>(presenter);
    }

    /** @return the presenter active on this thread, or null */
    public static Presenter activePresenter() {
        return ACTIVE.get();
    }

    /**
     * Makes a presenter active on this thread.
     * @return closing it restores the presenter active before
     */
    public static Closeable activate(Presenter presenter) {
        Presenter previous = ACTIVE.get();
        ACTIVE.set(presenter);
        return () -> ACTIVE.set(previous);
    }

    /** Work that a presenter runs later, with that presenter active. */
    public abstract static class Promise {
        private final Presenter presenter;

        protected Promise(Presenter presenter) {
            this.presenter = presenter;
        }

        protected abstract Object compute() throws Throwable;

        /**
         * Hands {@link #compute} to the presenter.
         * @return a {@link CompletableFuture} of its value or its failure
         */
        public Object schedule() {
            CompletableFuture<Object> result = new CompletableFuture<>();
            presenter.execute(() -> {
                try (Closeable active = activate(presenter)) {
                    result.complete(compute());
                } catch (Throwable ex) {
                    result.completeExceptionally(ex);
                }
            });
            return result;
        }
    }
}
