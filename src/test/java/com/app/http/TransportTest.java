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
import com.app.http.client.HttpResponse2;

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
                if (slow && closed.await(10, TimeUnit.SECONDS)) throw new IOException("closed");
            } catch (InterruptedException e) { }
            return status;
        }
        public long getContentLength() { return 2; }
        public String getContentType() { return "text/plain"; }
        public DataInputStream getInputStream() { return new DataInputStream(new ByteArrayInputStream("ok".getBytes())); }
        public void close() { closed.countDown(); }
    }

    static final Map<String, Answer> answers = new HashMap<>();

    static ThreadPool pool() {
        return new ThreadPool(null, new ThreadSpawner(), new HttpConnector() {
            public com.app.core.io.HttpConnection open(String url) { answers.get(url).opened.countDown(); return answers.get(url); }
            public void validate() { }
        }, "test");
    }

    @Test(timeout = 10000)
    public void ringReadsInOrderWaitsForDataAndEndsWithMinusOne() throws Exception {
        RingBuffer ring = new RingBuffer(4);
        byte[] out = new byte[4];
        ring.write("abc".getBytes(), 3);
        assertEquals(2, ring.read(out, 0, 2));
        assertEquals(1, ring.read(out, 2, 2));
        assertEquals("abc", new String(out, 0, 3));
        new Thread(() -> {
            try { Thread.sleep(200); } catch (InterruptedException e) { }
            ring.write("d".getBytes(), 1);
            ring.close();
        }).start();
        assertEquals(1, ring.read(out, 3, 1)); // waits on the empty ring for the writer
        assertEquals('d', out[3]);
        assertEquals(-1, ring.read(out, 0, 4));
    }

    @Test(timeout = 10000)
    public void pipeGivesAContentLongerThanItsRingWhileThePumpFillsIt() throws Exception {
        PipeInputStream in = new PipeInputStream(new ByteArrayInputStream("hello".getBytes()), 5);
        new Thread(in::pump).start();
        in.awaitDone(); // the pump has the content and waits for room in the ring
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buffer = new byte[4];
        for (int n; (n = in.read(buffer)) != -1; got.write(buffer, 0, n))
            assertTrue(n > 0);
        assertEquals("hello", got.toString());
    }
}
