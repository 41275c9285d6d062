/*
 * Checks the $JsCallbacks$ dispatcher that an active engine hands out. Calls through it reach the
 * Java target directly, raw, or as a promise that is then awaited. One dispatcher belongs to each
 * engine, even after another engine has been collected. A failing target's exception comes back as
 * the failed promise's cause.
 */
package net.java.ixsator.js.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.netbeans.html.boot.spi.Engine;
import org.netbeans.html.boot.spi.Fn;

class JsCallbacksTest {
    private final Engine engine = new Engine();

    /**
     * Promises here are CompletableFutures; the ten-second limit makes a hang fail with a timeout
     * instead of stalling the test.
     */
    private static Object await(Object promise) throws Exception {
        return ((CompletableFuture<?>) promise).get(10, TimeUnit.SECONDS);
    }

    @Test
    void engineCallsJavaDirectRawAndThroughPromises() throws Throwable {
        Sum sum = new Sum();
        List<Integer> numbers = List.of(1, 2, 3);
        Callable<Object> active = Fn::activePresenter;
        try (Closeable on = Fn.activate(engine)) {
            $JsCallbacks$ js = $JsCallbacks$.VM.current();
            // The list is passed where the target takes Object[]; every path yields 1+2+3 = 6.0, a
            // double because Sum adds doubleValue of each element.
            assertEquals(6.0, js.net_java_ixsator_js_tests_Sum$sum$_3Ljava_lang_Object_2(sum, numbers));
            assertEquals(6.0, js.raw$net_java_ixsator_js_tests_Sum$sum$_3Ljava_lang_Object_2(sum, numbers));
            assertEquals(6.0, await(js.promise$net_java_ixsator_js_tests_Sum$sum$_3Ljava_lang_Object_2(sum, numbers)));
            // activePresenter, called through the dispatcher, sees the engine activated above, and
            // it does so on the promise path as well.
            assertSame(engine, js.java_util_concurrent_Callable$call$(active));
            assertSame(engine, await(js.promise$java_util_concurrent_Callable$call$(active)));
            // An int[] result comes back as a List of its values.
            assertEquals(List.of(1, 2), js.java_util_concurrent_Callable$call$(() -> new int[] { 1, 2 }));
            // A receiver that is not a Sum fails on the raw path with ClassCastException.
            assertThrows(ClassCastException.class, () -> js.raw$net_java_ixsator_js_tests_Sum$sum$II("no sum", 1, 2));
        }
    }

    @Test
    void eachPresenterHasOneDispatcher() throws Exception {
        $JsCallbacks$ first;
        try (Closeable on = Fn.activate(engine)) {
            first = $JsCallbacks$.VM.current();
            assertSame(first, $JsCallbacks$.VM.current());
        }
        try (Closeable on = Fn.activate(new Engine())) {
            assertNotSame(first, $JsCallbacks$.VM.current());
        }
        try (Closeable on = Fn.activate(engine)) {
            // The same engine gets its first dispatcher back after being deactivated, while the
            // fresh engine above got a different one.
            assertSame(first, $JsCallbacks$.VM.current());
        }
    }

    @Test
    void presenterAfterOneThatIsGoneStillHasOneDispatcher() throws Exception {
        Engine gone = new Engine();
        WeakReference<Engine> collected = new WeakReference<>(gone);
        try (Closeable on = Fn.activate(gone)) {
            $JsCallbacks$.VM.current();
        }
        gone = null;
        // Up to 100 GC requests, stopping early once the weak reference clears; the test goes on
        // even if it never clears.
        for (int i = 0; i < 100 && collected.get() != null; i++) {
            System.gc();
        }
        try (Closeable on = Fn.activate(engine)) {
            assertSame($JsCallbacks$.VM.current(), $JsCallbacks$.VM.current());
        }
    }

    @Test
    void failingPromiseGivesTheTargetsException() throws Throwable {
        Object promise;
        try (Closeable on = Fn.activate(engine)) {
            // The promise is created while the engine is active but awaited after the block has
            // closed.
            promise = $JsCallbacks$.VM.current().promise$net_java_ixsator_js_tests_Sum$sum$_3Ljava_lang_Object_2(new Sum(), Arrays.asList(1, null));
        }
        ExecutionException failed = assertThrows(ExecutionException.class, () -> await(promise));
        // The null element makes doubleValue throw inside Sum.sum, and the future wraps that
        // NullPointerException in an ExecutionException.
        assertInstanceOf(NullPointerException.class, failed.getCause());
    }
}
