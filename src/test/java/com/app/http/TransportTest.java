/*
 * Tests the client transport: a bounded byte ring, a pipe stream filled by a pump, HTTP tasks run
 * either inline or on a started pool, delayed jobs on a scheduler, and a connection's reported
 * content type. Fake connections come from a static map keyed by URL, and each one records through
 * latches whether it was opened and closed.
 */
package com.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.core.Platform;
import com.app.core.http.HttpRequest;
import com.app.core.http.ThreadPool;
import com.app.core.io.HttpConnector;
import com.app.core.task.DelayedTask;
import com.app.core.task.Job;
import com.app.core.task.TaskScheduler;
import com.app.core.thread.ThreadSpawner;
import com.app.core.util.ClientConfig;
import com.app.http.client.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Genie client's transport: the byte ring and its stream, the HTTP tasks and their pool, delayed jobs. */
public class TransportTest {
    /**
     * Sets the shared platform instance once for the whole class, before any test builds a pool or
     * scheduler.
     */
    @BeforeClass
    public static void platform() {
        Platform.setInstance(new ClientConfig(null));
    }

    /** A connection answering with a status and "ok"; a slow one answers only after it is closed. */
    static final class Answer implements com.app.core.io.HttpConnection {
        final int status;
        final boolean slow;
        final CountDownLatch opened = new CountDownLatch(1);
        final CountDownLatch closed = new CountDownLatch(1);
        Answer(int status, boolean slow) { this.status = status; this.slow = slow; }
        public void setHeader(String key, String value) { }
        public DataOutputStream getOutputStream() { return new DataOutputStream(new ByteArrayOutputStream()); }
        public int getStatusCode() throws IOException {
            try {
                // A slow answer blocks until close() counts the latch down, then throws. If ten
                // seconds pass with no close, or the wait is interrupted, it returns the status
                // instead.
                if (slow && closed.await(10, TimeUnit.SECONDS)) throw new IOException("closed");
            } catch (InterruptedException e) { }
            return status;
        }
        /**
         * Matches the two bytes of "ok" that getInputStream returns.
         */
        public long getContentLength() { return 2; }
        public String getContentType() { return "text/plain"; }
        public DataInputStream getInputStream() { return new DataInputStream(new ByteArrayInputStream("ok".getBytes())); }
        public void close() { closed.countDown(); }
    }

    /**
     * Shared by all tests, so each test puts the URLs it uses. A URL missing from the map makes
     * the connector throw NullPointerException.
     */
    static final Map<String, Answer> answers = new HashMap<>();

    static ThreadPool pool() {
        return new ThreadPool(null, new ThreadSpawner(), new HttpConnector() {
            // Counts opened down before returning the connection, so a test can tell whether a
            // request ever reached the connector.
            public com.app.core.io.HttpConnection open(String url) { answers.get(url).opened.countDown(); return answers.get(url); }
            public void validate() { }
        }, "test");
    }

    @Test(timeout = 10000)
    public void ringReadsInOrderWaitsForDataAndEndsWithMinusOne() throws Exception {
        RingBuffer ring = new RingBuffer(4);
        byte[] out = new byte[4];
        // Three bytes go into a ring of capacity 4. They are expected back as a read of 2 followed
        // by a read of the 1 left over.
        ring.write("abc".getBytes(), 3);
        assertEquals(2, ring.read(out, 0, 2));
        assertEquals(1, ring.read(out, 2, 2));
        assertEquals("abc", new String(out, 0, 3));
        // The writer adds one byte after 200 ms and then closes, so the next read has to block on
        // the empty ring until then.
        new Thread(() -> {
            try { Thread.sleep(200); } catch (InterruptedException e) { }
            ring.write("d".getBytes(), 1);
            ring.close();
        }).start();
        assertEquals(1, ring.read(out, 3, 1)); // waits on the empty ring for the writer
        assertEquals('d', out[3]);
        // Once the ring is closed and drained, a read is expected to return -1.
        assertEquals(-1, ring.read(out, 0, 4));
    }

    @Test(timeout = 10000)
    public void pipeGivesAContentLongerThanItsRingWhileThePumpFillsIt() throws Exception {
        PipeInputStream in = new PipeInputStream(new ByteArrayInputStream("hello".getBytes()), 5);
        new Thread(in::pump).start();
        in.awaitDone(); // the pump has the content and waits for room in the ring
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buffer = new byte[4];
        // Reads in chunks of 4, so "hello" takes at least two reads. Every read before the end
        // must return a positive count.
        for (int n; (n = in.read(buffer)) != -1; got.write(buffer, 0, n))
            assertTrue(n > 0);
        assertEquals("hello", got.toString());
    }

    @Test
    public void taskAnswersAGetFailsOnAnErrorStatusAndACancelledOneIsNotSent() throws Exception {
        answers.put("get", new Answer(200, false));
        answers.put("missing", new Answer(404, false));
        answers.put("cancelled", new Answer(200, false));
        ThreadPool pool = pool(); // not started: the tasks are run here
        HttpRequest get = pool.newRequest("get");
        ((Runnable) get).run();
        assertEquals(200, get.getStatus());
        get.cancel(); // a finished task keeps its result
        assertEquals(200, get.getStatus());

        HttpRequest post = pool.newRequest("missing");
        post.setMethod("POST");
        post.setBody(new ByteArrayInputStream(new byte[] {1}));
        ((Runnable) post).run();
        assertTrue(post.hasFailed());
        // The failure's message is the status code as text.
        assertEquals("404", post.getFailure().getMessage());
        // The connection must be closed even though the request failed.
        assertEquals(0, answers.get("missing").closed.getCount());

        HttpRequest cancelled = pool.newRequest("cancelled");
        cancelled.cancel();
        ((Runnable) cancelled).run();
        // The count is still 1: cancelling before run means the connector's open was never called.
        assertEquals(1, answers.get("cancelled").opened.getCount());
    }

    @Test
    public void aSlowRequestHoldsUpNoOtherAndCancellingItClosesItsConnection() throws Exception {
        answers.put("slow", new Answer(200, true));
        answers.put("fast", new Answer(200, false));
        TaskScheduler scheduler = new TaskScheduler(new ThreadSpawner(), "test");
        scheduler.start();
        ThreadPool pool = pool();
        pool.start();
        HttpRequest slow = pool.newRequest("slow");
        slow.setListener(new Job(scheduler, () -> { }));
        // Waits until a pool thread has opened the slow connection and is blocked in
        // getStatusCode.
        assertTrue(answers.get("slow").opened.await(5, TimeUnit.SECONDS));
        CountDownLatch done = new CountDownLatch(1);
        HttpRequest fast = pool.newRequest("fast");
        fast.setListener(new Job(scheduler, done::countDown));
        // The fast request finishes while the slow one is still blocked, so the two did not share
        // one thread.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(200, fast.getStatus());
        slow.cancel();
        // The assertion comes straight after cancel, so cancelling must close the slow connection
        // before it returns.
        assertEquals(0, answers.get("slow").closed.getCount());
    }

    @Test
    public void aDelayedTaskRunsEachTimeItIsRescheduled() throws Exception {
        TaskScheduler scheduler = new TaskScheduler(new ThreadSpawner(), "test");
        scheduler.start();
        Semaphore runs = new Semaphore(0);
        DelayedTask task = new DelayedTask(scheduler, runs::release);
        task.setDelay(10);
        task.reschedule();
        assertTrue(runs.tryAcquire(5, TimeUnit.SECONDS));
        // A second reschedule after the first run must run the task again, which releases one more
        // permit.
        task.reschedule();
        assertTrue(runs.tryAcquire(5, TimeUnit.SECONDS));
    }

    @Test
    public void connectionGivesTheResponsesContentType() {
        AsyncHttpConnection connection = new AsyncHttpConnection("g:gne/r");
        // Feeds a 200 response with two bytes of content and a content type, and expects the
        // connection to report that type.
        connection.onEvent(new HttpResponse(200, 2, new ByteArrayInputStream("ok".getBytes()), "application/x-protobuf"));
        assertEquals("application/x-protobuf", connection.getContentType());
    }
}
