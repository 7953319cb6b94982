/*
 * Checks the small core value types under Robolectric: Result and Failure text and equality, Pair
 * equality, hashing and printing with nulls, Lazy's single run under two threads, the fixed
 * Version, and the message ParcelException builds.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @Test
    public void resultHoldsSuccessOrFailure() {
        IllegalStateException error = new IllegalStateException("boom");
        Failure failure = new Failure(error);
        assertEquals("Failure(java.lang.IllegalStateException: boom)", new Result(failure).toString());
        assertEquals("Success(null)", new Result(null).toString());
        // Results compare by their Failure, and a Failure compares by its exception. The same
        // error object is equal, but a new exception with the same message is not, since Throwable
        // keeps identity equality.
        assertEquals(new Result(new Failure(error)), new Result(failure));
        assertNotEquals(new Failure(new IllegalStateException("boom")), failure);
        // exceptionOrNull yields the exception only when given the Failure itself. Given a Result
        // that wraps it, the answer is null.
        assertSame(error, Result.exceptionOrNull(failure));
        assertNull(Result.exceptionOrNull(new Result(failure)));
    }

    @Test
    public void pairComparesHashesAndPrintsWithNulls() {
        assertEquals(new Pair(null, "b"), new Pair(null, "b"));
        assertNotEquals(new Pair(null, "b"), new Pair("b", null));
        // Both hashes fit first * 31 + second with null counted as 0: 2 * 31 + 5 = 67 and 0 * 31 +
        // 5 = 5.
        assertEquals(67, new Pair(2, 5).hashCode());
        assertEquals(5, new Pair(null, 5).hashCode());
        assertEquals("(a, null)", new Pair("a", null).toString());
    }

    @Test
    public void lazyInitializesOnceUnderARace() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch inside = new CountDownLatch(1);
        Lazy lazy = new Lazy(() -> {
            runs.incrementAndGet();
            inside.countDown();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "value";
        });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        Object[] seen = new Object[1];
        Thread racer = new Thread(() -> seen[0] = lazy.getValue());
        racer.start();
        // Waiting on the latch puts the racer inside the initializer before this getValue. The
        // second call must therefore wait for the first and then see its value, so runs stays 1.
        inside.await();
        assertEquals("value", lazy.getValue());
        racer.join();
        assertEquals("value", seen[0]);
        assertEquals(1, runs.get());
        // Once the value is set the initializer is dropped, and toString shows the value instead
        // of the not-initialized text.
        assertNull(lazy.initializer);
        assertEquals("value", lazy.toString());
    }

    @Test
    public void versionIsFixed() {
        assertEquals("2.3.20", Version.CURRENT.toString());
        // The version packs major, minor and patch into one int a byte apart: 2 << 16 | 3 << 8 |
        // 20 = 131860.
        assertEquals((2 << 16) | (3 << 8) | 20, Version.CURRENT.value);
        assertEquals(0, new Version().compareTo(Version.CURRENT));
        assertEquals(Version.CURRENT, new Version());
    }

    @Test
    public void parcelExceptionNamesPositionAndSize() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(1);
        parcel.writeInt(2);
        // Two ints make 8 bytes, and moving to 4 puts the read position after the first. The
        // message appends pos and size to the given text.
        parcel.setDataPosition(4);
        assertEquals("bad read Parcel: pos=4 size=8", new ParcelException("bad read", parcel).getMessage());
        parcel.recycle();
    }
}
