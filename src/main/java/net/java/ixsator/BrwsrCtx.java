package net.java.ixsator;

import org.netbeans.html.json.spi.Page;

/**
 * Where models live and their work runs. A context may carry the page its models are shown on;
 * the default context carries none.
 */
public final class BrwsrCtx {
    /**
     * Shared by every thread that has no context of its own; its page is null.
     */
    private static final BrwsrCtx DEFAULT = new BrwsrCtx(null);
    /**
     * Per thread, so a context made current by execute on one thread is never seen by another.
     */
    private static final ThreadLocal<BrwsrCtx> CURRENT = new ThreadLocal<>();
    private final Page page;

    /**
     * Creates a context whose models are shown on the given page.
     * @param page the page, or null for a context without one
     */
    public BrwsrCtx(Page page) {
        this.page = page;
    }

    /**
     * The page this context's models are shown on.
     * @return the page, or null
     */
    public Page page() {
        return page;
    }

    /**
     * Finds the context for a new model.
     * @param requestor the class asking
     * @return the context whose {@link #execute} runs on this thread, else the default one
     */
    public static BrwsrCtx findDefault(Class<?> requestor) {
        BrwsrCtx now = CURRENT.get();
        return now == null ? DEFAULT : now;
    }

    /**
     * Runs the task at once, on the calling thread, with this context current. Tasks of one
     * context run one at a time.
     * @param task the work to run
     */
    public synchronized void execute(Runnable task) {
        // The previous context is put back in finally, so nested execute calls unwind in order
        // even when the task throws. The lock is reentrant, so a task may call execute on this
        // same context again.
        BrwsrCtx previous = CURRENT.get();
        CURRENT.set(this);
        try {
            task.run();
        } finally {
            CURRENT.set(previous);
        }
    }
}
