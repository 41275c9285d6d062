/*
 * Bridges calls from JavaScript into Java methods while tracking which presenter each call belongs
 * to. A synchronized linked list starts at the static head VM and holds one entry per presenter.
 * current() walks that list, unlinks non-head entries whose presenter has gone, and appends an
 * entry for the active presenter when none matches. Each entry offers three forms of every bridged
 * call. The direct form uses a typed receiver where there is one. The raw form converts the
 * receiver and arguments through the presenter. The promise form wraps the call in a Fn.Promise
 * and schedules it. Results of non-void targets pass through the presenter's JavaScript
 * conversion, and void targets yield null.
 */
package net.java.ixsator.js.tests;

import java.io.Closeable;
import java.util.concurrent.Callable;

import org.netbeans.html.boot.spi.Fn;

/**
 * Final with a private constructor, so instances come only from VM and from current() appending to
 * the list.
 */
public final class $JsCallbacks$ {
    /**
     * Head of the list, created for a null presenter. current() is synchronized on the entry it is
     * called on, so lookups started from VM are serialised on VM's lock and can reach every entry.
     */
    static final $JsCallbacks$ VM = new $JsCallbacks$(null);

    
    /**
     * Handle from Fn.ref for the presenter this entry serves. Every bridge method reads the
     * presenter from it again at each call, so all forms on one entry act for the same presenter.
     * current() skips the presenter comparison for an entry whose ref is null.
     */
    private final Fn.Ref<?> ref;
    /**
     * Next entry in the list, or null at the tail; only current() reads or writes it.
     */
    private $JsCallbacks$ next;

    
    /**
     * Keeps the presenter behind Fn.ref rather than directly; current() treats a null from
     * presenter() as the presenter being gone.
     */
    private $JsCallbacks$(Fn.Presenter p) {
        this.ref = Fn.ref(p);
    }
    
    // Finds the instance bound to the active presenter, unlinking entries whose presenter is gone.
    final synchronized $JsCallbacks$ current() {
        // Read once before the walk; each entry is matched against it by reference identity (==),
        // not equals.
        final Fn.Presenter now = Fn.activePresenter();
        $JsCallbacks$ thiz = this;
        $JsCallbacks$ prev = null;
        for (;;) {
            // An entry with a null ref is neither matched nor removed; the walk simply moves past
            // it.
            if (thiz.ref != null) {
                Fn.Presenter c = thiz.ref.presenter();
                // presenter() returning null marks this entry as dead.
                if (c == null) {
                    // The head has no predecessor, so a dead head is never unlinked; later dead
                    // entries are spliced out by pointing their predecessor past them, and the
                    // walk goes on from that predecessor.
                    if (prev != null)   {
                        prev.next = thiz.next;
                        // Stepping back to the predecessor makes the check below look at the dead
                        // entry's successor. Example: with VM -> A(dead) -> B, at A the code sets
                        // VM.next to B and thiz to VM, so the next step moves to B with prev still
                        // VM.
                        thiz = prev;
                    }
                } else {
                    // Only a live presenter can match. When no presenter is active (now is null),
                    // no existing entry is returned and the walk ends by appending.
                    if (c == now) {
                        return thiz;
                    }
                }
            }
            // Reaching the tail without a match appends a fresh entry for now and returns it,
            // including when a dead tail was just spliced off. A live presenter already in the
            // list is never added twice, because the walk returns at its first match.
            if (thiz.next == null) {
                thiz.next = new $JsCallbacks$(now);
                return thiz.next;
            } else {
                // prev trails thiz by one, so a dead successor can be spliced out on the next
                // pass.
                prev = thiz;
                thiz = thiz.next;
            }
        }
    }

    /**
     * Lets the presenter turn an incoming value into a Java one, then checks it against clazz.
     * When p is null or lacks Fn.FromJavaScript, the value is only checked. Class.cast throws
     * ClassCastException on a mismatch and lets null through. Primitive arguments arrive boxed, so
     * an int 5 reaches here as Integer 5.
     */
    private static <T> T cast(Fn.Presenter p, Class<T> clazz, Object obj) {
        if (p instanceof Fn.FromJavaScript) {
            obj = ((Fn.FromJavaScript)p).toJava(obj);
        }
        return clazz.cast(obj);
    }

    /**
     * Counterpart of cast for results: a presenter implementing Fn.ToJavaScript converts the
     * value, and otherwise the value, null included, is returned unchanged.
     */
    private static Object toJs(Fn.Presenter p, Object obj) {
        if (p instanceof Fn.ToJavaScript) {
            obj = ((Fn.ToJavaScript)p).toJavaScript(obj);
        }
        return obj;
    }

    /**
     * Typed form: activates this entry's presenter, runs the task and answers null because run()
     * has no result.
     */
    public Object java_lang_Runnable$run$(Runnable self) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        // try-with-resources closes the activation handle on both normal return and a thrown
        // exception, so the presenter is not left active. Any Throwable from the target propagates
        // to the caller.
        try (Closeable active = Fn.activate(p)) {
            self.run();
            return null;
        }
    }

    /**
     * Raw form: the receiver arrives untyped and goes through cast, so the presenter may convert
     * it before it must be a Runnable.
     */
    public Object raw$java_lang_Runnable$run$(Object self) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            cast(p, Runnable.class, self).run();
            return null;
        }
    }

    /**
     * Promise form: an anonymous Fn.Promise captures the presenter and receiver, and the scheduled
     * promise is returned instead of a result. Nothing here calls Fn.activate, and the receiver is
     * converted inside compute(), not during this call.
     */
    public Object promise$java_lang_Runnable$run$(final Object self) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                cast(p, Runnable.class, self).run();
                return null;
            }
        }.schedule();
    }

    /**
     * Runs the Callable under the presenter and hands its result to toJs; a null result reaches
     * toJs as null.
     */
    public Object java_util_concurrent_Callable$call$(Callable self) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = self.call();
            return toJs(p, obj);
        }
    }

    /**
     * Follows the typed form, but a receiver that is not a Callable after conversion fails with
     * ClassCastException before call() runs.
     */
    public Object raw$java_util_concurrent_Callable$call$(Object self) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = cast(p, Callable.class, self).call();
            return toJs(p, obj);
        }
    }

    /**
     * The cast and call() both happen in compute(), so a bad receiver is reported from there.
     */
    public Object promise$java_util_concurrent_Callable$call$(final Object self) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = cast(p, Callable.class, self).call();
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * The int argument is boxed, offered to the presenter and checked to be an Integer before
     * reaching fac; the typed receiver is used as given.
     */
    public Object net_java_ixsator_js_tests_AsyncJava$Fac$fac$I(AsyncJava.Fac self, int i) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = self.fac(cast(p, Integer.class, i));
            return toJs(p, obj);
        }
    }

    /**
     * The receiver is evaluated before the argument, so a wrong receiver fails before the argument
     * is converted.
     */
    public Object raw$net_java_ixsator_js_tests_AsyncJava$Fac$fac$I(Object self, int i) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = cast(p, AsyncJava.Fac.class, self).fac(cast(p, Integer.class, i));
            return toJs(p, obj);
        }
    }

    /**
     * The parameters are final so the anonymous Promise can capture them; all conversion and the
     * call itself wait for compute().
     */
    public Object promise$net_java_ixsator_js_tests_AsyncJava$Fac$fac$I(final Object self, final int i) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = cast(p, AsyncJava.Fac.class, self).fac(cast(p, Integer.class, i));
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * Void target: the call runs under the active presenter and null is answered in place of a
     * result.
     */
    public Object net_java_ixsator_js_tests_AsyncJavaScriptAction$callJava$I(AsyncJavaScriptAction self, int arg) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            self.callJava(cast(p, Integer.class, arg));
            return null;
        }
    }

    /**
     * Receiver first, then the argument, both through cast before callJava runs.
     */
    public Object raw$net_java_ixsator_js_tests_AsyncJavaScriptAction$callJava$I(Object self, int arg) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            cast(p, AsyncJavaScriptAction.class, self).callJava(cast(p, Integer.class, arg));
            return null;
        }
    }

    /**
     * Deferred counterpart; returns the scheduled promise rather than null.
     */
    public Object promise$net_java_ixsator_js_tests_AsyncJavaScriptAction$callJava$I(final Object self, final int arg) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                cast(p, AsyncJavaScriptAction.class, self).callJava(cast(p, Integer.class, arg));
                return null;
            }
        }.schedule();
    }

    /**
     * Static target with no receiver or arguments, so this form and the raw one below do the same
     * work: activate, call, convert the result.
     */
    public Object net_java_ixsator_js_tests_Bodies$fourtyTwo$() throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = Bodies.fourtyTwo();
            return toJs(p, obj);
        }
    }

    /**
     * Matches the form above because there is nothing untyped to cast.
     */
    public Object raw$net_java_ixsator_js_tests_Bodies$fourtyTwo$() throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = Bodies.fourtyTwo();
            return toJs(p, obj);
        }
    }

    /**
     * Deferred static call; the presenter read here is also the one that converts the result.
     */
    public Object promise$net_java_ixsator_js_tests_Bodies$fourtyTwo$() throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = Bodies.fourtyTwo();
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * Static target without a receiver. howMuch must be an Integer after conversion, while
     * withPrefix is checked only against Object, so any converted value, null included, is
     * accepted.
     */
    public Object net_java_ixsator_js_tests_Bodies$incCounter$ILjava_lang_Object_2(int howMuch, Object withPrefix) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Bodies.incCounter(cast(p, Integer.class, howMuch), cast(p, Object.class, withPrefix));
            return null;
        }
    }

    /**
     * Same steps as the direct form, since a static call has no receiver to cast.
     */
    public Object raw$net_java_ixsator_js_tests_Bodies$incCounter$ILjava_lang_Object_2(int howMuch, Object withPrefix) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Bodies.incCounter(cast(p, Integer.class, howMuch), cast(p, Object.class, withPrefix));
            return null;
        }
    }

    /**
     * Both arguments are converted when the promise computes, not when it is created.
     */
    public Object promise$net_java_ixsator_js_tests_Bodies$incCounter$ILjava_lang_Object_2(final int howMuch, final Object withPrefix) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Bodies.incCounter(cast(p, Integer.class, howMuch), cast(p, Object.class, withPrefix));
                return null;
            }
        }.schedule();
    }

    /**
     * No-argument static call whose result goes through toJs, like fourtyTwo.
     */
    public Object net_java_ixsator_js_tests_Bodies$problematicString$() throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = Bodies.problematicString();
            return toJs(p, obj);
        }
    }

    /**
     * Same work as the direct form above.
     */
    public Object raw$net_java_ixsator_js_tests_Bodies$problematicString$() throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = Bodies.problematicString();
            return toJs(p, obj);
        }
    }

    /**
     * Deferred form; the result conversion uses the presenter captured at creation.
     */
    public Object promise$net_java_ixsator_js_tests_Bodies$problematicString$() throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = Bodies.problematicString();
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * Arguments are converted left to right, a before b, and each must be an Integer afterwards.
     */
    public Object net_java_ixsator_js_tests_Bodies$sum$II(int a, int b) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = Bodies.sum(cast(p, Integer.class, a), cast(p, Integer.class, b));
            return toJs(p, obj);
        }
    }

    /**
     * Identical to the direct form, since the target is static.
     */
    public Object raw$net_java_ixsator_js_tests_Bodies$sum$II(int a, int b) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = Bodies.sum(cast(p, Integer.class, a), cast(p, Integer.class, b));
            return toJs(p, obj);
        }
    }

    /**
     * a and b are captured as final ints and boxed only inside compute().
     */
    public Object promise$net_java_ixsator_js_tests_Bodies$sum$II(final int a, final int b) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = Bodies.sum(cast(p, Integer.class, a), cast(p, Integer.class, b));
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * The receiver is typed and the argument goes through cast; the result is converted by toJs.
     */
    public Object net_java_ixsator_js_tests_Factorial$factorial$I(Factorial self, int n) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = self.factorial(cast(p, Integer.class, n));
            return toJs(p, obj);
        }
    }

    /**
     * A receiver that is not a Factorial after conversion fails before n is touched.
     */
    public Object raw$net_java_ixsator_js_tests_Factorial$factorial$I(Object self, int n) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = cast(p, Factorial.class, self).factorial(cast(p, Integer.class, n));
            return toJs(p, obj);
        }
    }

    /**
     * Returns the scheduled promise; the factorial result is converted only when compute()
     * finishes.
     */
    public Object promise$net_java_ixsator_js_tests_Factorial$factorial$I(final Object self, final int n) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = cast(p, Factorial.class, self).factorial(cast(p, Integer.class, n));
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * Same shape as factorial: typed receiver, cast argument, converted result.
     */
    public Object net_java_ixsator_js_tests_Factorial$minusOne$I(Factorial self, int n) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = self.minusOne(cast(p, Integer.class, n));
            return toJs(p, obj);
        }
    }

    /**
     * Receiver then n are cast before minusOne runs.
     */
    public Object raw$net_java_ixsator_js_tests_Factorial$minusOne$I(Object self, int n) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = cast(p, Factorial.class, self).minusOne(cast(p, Integer.class, n));
            return toJs(p, obj);
        }
    }

    /**
     * Deferred minusOne; the cast failures and the call happen in compute().
     */
    public Object promise$net_java_ixsator_js_tests_Factorial$minusOne$I(final Object self, final int n) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = cast(p, Factorial.class, self).minusOne(cast(p, Integer.class, n));
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * Void target: answers null after call returns.
     */
    public Object net_java_ixsator_js_tests_Later$call$I(Later self, int i) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            self.call(cast(p, Integer.class, i));
            return null;
        }
    }

    /**
     * The receiver must be a Later after conversion, or ClassCastException is thrown.
     */
    public Object raw$net_java_ixsator_js_tests_Later$call$I(Object self, int i) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            cast(p, Later.class, self).call(cast(p, Integer.class, i));
            return null;
        }
    }

    /**
     * Deferred call; the promise's compute() yields null.
     */
    public Object promise$net_java_ixsator_js_tests_Later$call$I(final Object self, final int i) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                cast(p, Later.class, self).call(cast(p, Integer.class, i));
                return null;
            }
        }.schedule();
    }

    /**
     * Result-returning call under the active presenter; limit is boxed and checked as an Integer.
     */
    public Object net_java_ixsator_js_tests_LaterJavaScriptAction$performIteration$I(LaterJavaScriptAction self, int limit) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = self.performIteration(cast(p, Integer.class, limit));
            return toJs(p, obj);
        }
    }

    /**
     * The receiver is converted and checked as a LaterJavaScriptAction before the argument.
     */
    public Object raw$net_java_ixsator_js_tests_LaterJavaScriptAction$performIteration$I(Object self, int limit) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = cast(p, LaterJavaScriptAction.class, self).performIteration(cast(p, Integer.class, limit));
            return toJs(p, obj);
        }
    }

    /**
     * Deferred form; the converted result becomes the promise's value.
     */
    public Object promise$net_java_ixsator_js_tests_LaterJavaScriptAction$performIteration$I(final Object self, final int limit) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = cast(p, LaterJavaScriptAction.class, self).performIteration(cast(p, Integer.class, limit));
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * Void target on the same receiver type as performIteration; answers null.
     */
    public Object net_java_ixsator_js_tests_LaterJavaScriptAction$storeLater$I(LaterJavaScriptAction self, int limit) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            self.storeLater(cast(p, Integer.class, limit));
            return null;
        }
    }

    /**
     * Receiver and limit are cast in that order before storeLater runs.
     */
    public Object raw$net_java_ixsator_js_tests_LaterJavaScriptAction$storeLater$I(Object self, int limit) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            cast(p, LaterJavaScriptAction.class, self).storeLater(cast(p, Integer.class, limit));
            return null;
        }
    }

    /**
     * compute() answers null once storeLater has run.
     */
    public Object promise$net_java_ixsator_js_tests_LaterJavaScriptAction$storeLater$I(final Object self, final int limit) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                cast(p, LaterJavaScriptAction.class, self).storeLater(cast(p, Integer.class, limit));
                return null;
            }
        }.schedule();
    }

    /**
     * s is checked only against Object, so whatever the presenter converts it to, null included,
     * is passed to set.
     */
    public Object net_java_ixsator_js_tests_Receiver$set$Ljava_lang_Object_2(Receiver self, Object s) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            self.set(cast(p, Object.class, s));
            return null;
        }
    }

    /**
     * Only the receiver can fail its check here, because s needs only to be an Object.
     */
    public Object raw$net_java_ixsator_js_tests_Receiver$set$Ljava_lang_Object_2(Object self, Object s) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            cast(p, Receiver.class, self).set(cast(p, Object.class, s));
            return null;
        }
    }

    /**
     * Deferred set; both conversions happen in compute().
     */
    public Object promise$net_java_ixsator_js_tests_Receiver$set$Ljava_lang_Object_2(final Object self, final Object s) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                cast(p, Receiver.class, self).set(cast(p, Object.class, s));
                return null;
            }
        }.schedule();
    }

    /**
     * Each primitive is boxed to its own wrapper and converted separately, in parameter order.
     * stringArg is already a reference and must be a String. The first argument that fails its
     * check stops the call before all runs.
     */
    public Object net_java_ixsator_js_tests_Sum$all$ZBSIJFDCLjava_lang_String_2(Sum self, boolean boolArg, byte byteArg, short shortArg, int intArg, long longArg, float floatArg, double doubleArg, char charArg, String stringArg) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = self.all(cast(p, Boolean.class, boolArg), cast(p, Byte.class, byteArg), cast(p, Short.class, shortArg), cast(p, Integer.class, intArg), cast(p, Long.class, longArg), cast(p, Float.class, floatArg), cast(p, Double.class, doubleArg), cast(p, Character.class, charArg), cast(p, String.class, stringArg));
            return toJs(p, obj);
        }
    }

    /**
     * Ten casts in order: the receiver as Sum, then the nine arguments as in the direct form.
     */
    public Object raw$net_java_ixsator_js_tests_Sum$all$ZBSIJFDCLjava_lang_String_2(Object self, boolean boolArg, byte byteArg, short shortArg, int intArg, long longArg, float floatArg, double doubleArg, char charArg, String stringArg) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = cast(p, Sum.class, self).all(cast(p, Boolean.class, boolArg), cast(p, Byte.class, byteArg), cast(p, Short.class, shortArg), cast(p, Integer.class, intArg), cast(p, Long.class, longArg), cast(p, Float.class, floatArg), cast(p, Double.class, doubleArg), cast(p, Character.class, charArg), cast(p, String.class, stringArg));
            return toJs(p, obj);
        }
    }

    /**
     * All nine values are captured as finals and converted only inside compute().
     */
    public Object promise$net_java_ixsator_js_tests_Sum$all$ZBSIJFDCLjava_lang_String_2(final Object self, final boolean boolArg, final byte byteArg, final short shortArg, final int intArg, final long longArg, final float floatArg, final double doubleArg, final char charArg, final String stringArg) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = cast(p, Sum.class, self).all(cast(p, Boolean.class, boolArg), cast(p, Byte.class, byteArg), cast(p, Short.class, shortArg), cast(p, Integer.class, intArg), cast(p, Long.class, longArg), cast(p, Float.class, floatArg), cast(p, Double.class, doubleArg), cast(p, Character.class, charArg), cast(p, String.class, stringArg));
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * The result is held in rslt because obj already names the parameter; it is converted by toJs.
     */
    public Object net_java_ixsator_js_tests_Sum$checkNonNull$Ljava_lang_Object_2(Sum self, Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object rslt = self.checkNonNull(cast(p, Object.class, obj));
            return toJs(p, rslt);
        }
    }

    /**
     * obj is checked only against Object, so just the receiver can fail its cast.
     */
    public Object raw$net_java_ixsator_js_tests_Sum$checkNonNull$Ljava_lang_Object_2(Object self, Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object rslt = cast(p, Sum.class, self).checkNonNull(cast(p, Object.class, obj));
            return toJs(p, rslt);
        }
    }

    /**
     * Deferred checkNonNull; its converted result becomes the promise's value.
     */
    public Object promise$net_java_ixsator_js_tests_Sum$checkNonNull$Ljava_lang_Object_2(final Object self, final Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object rslt = cast(p, Sum.class, self).checkNonNull(cast(p, Object.class, obj));
                return toJs(p, rslt);
            }
        }.schedule();
    }

    /**
     * x then y are boxed, converted and checked as Integer before the instance sum runs.
     */
    public Object net_java_ixsator_js_tests_Sum$sum$II(Sum self, int x, int y) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = self.sum(cast(p, Integer.class, x), cast(p, Integer.class, y));
            return toJs(p, obj);
        }
    }

    /**
     * The receiver must be a Sum after conversion, then x and y follow.
     */
    public Object raw$net_java_ixsator_js_tests_Sum$sum$II(Object self, int x, int y) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object obj = cast(p, Sum.class, self).sum(cast(p, Integer.class, x), cast(p, Integer.class, y));
            return toJs(p, obj);
        }
    }

    /**
     * Deferred two-int sum; conversion and call wait for compute().
     */
    public Object promise$net_java_ixsator_js_tests_Sum$sum$II(final Object self, final int x, final int y) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object obj = cast(p, Sum.class, self).sum(cast(p, Integer.class, x), cast(p, Integer.class, y));
                return toJs(p, obj);
            }
        }.schedule();
    }

    /**
     * The single argument must be an Object[] after the presenter's toJava, or null; any other
     * type fails with ClassCastException.
     */
    public Object net_java_ixsator_js_tests_Sum$sum$_3Ljava_lang_Object_2(Sum self, Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object rslt = self.sum(cast(p, Object[].class, obj));
            return toJs(p, rslt);
        }
    }

    /**
     * The receiver is cast first, then the array argument.
     */
    public Object raw$net_java_ixsator_js_tests_Sum$sum$_3Ljava_lang_Object_2(Object self, Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object rslt = cast(p, Sum.class, self).sum(cast(p, Object[].class, obj));
            return toJs(p, rslt);
        }
    }

    /**
     * The array check happens in compute(), so a non-array argument fails there.
     */
    public Object promise$net_java_ixsator_js_tests_Sum$sum$_3Ljava_lang_Object_2(final Object self, final Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object rslt = cast(p, Sum.class, self).sum(cast(p, Object[].class, obj));
                return toJs(p, rslt);
            }
        }.schedule();
    }

    /**
     * The argument is checked as an Object[] exactly as for sum, then passed to sumNonNull.
     */
    public Object net_java_ixsator_js_tests_Sum$sumNonNull$_3Ljava_lang_Object_2(Sum self, Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object rslt = self.sumNonNull(cast(p, Object[].class, obj));
            return toJs(p, rslt);
        }
    }

    /**
     * Both the receiver and the array go through the presenter before sumNonNull runs.
     */
    public Object raw$net_java_ixsator_js_tests_Sum$sumNonNull$_3Ljava_lang_Object_2(Object self, Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        try (Closeable active = Fn.activate(p)) {
            Object rslt = cast(p, Sum.class, self).sumNonNull(cast(p, Object[].class, obj));
            return toJs(p, rslt);
        }
    }

    /**
     * Deferred sumNonNull; the converted result becomes the promise's value.
     */
    public Object promise$net_java_ixsator_js_tests_Sum$sumNonNull$_3Ljava_lang_Object_2(final Object self, final Object obj) throws Throwable {
        Fn.Presenter p = this.ref.presenter();
        return new Fn.Promise(p) {
            protected @Override Object compute() throws Throwable {
                Object rslt = cast(p, Sum.class, self).sumNonNull(cast(p, Object[].class, obj));
                return toJs(p, rslt);
            }
        }.schedule();
    }
    
}
