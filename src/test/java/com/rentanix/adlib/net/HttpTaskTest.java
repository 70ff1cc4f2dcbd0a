/*
 * Runs HttpTask and TaskQueue under Robolectric against a local server from AppHost.serve, which
 * records every request in seen. A main-looper Handler turns each message into a string in
 * reports. send enqueues one request and idles until two more reports arrive; the tests compare
 * those strings and the recorded requests, and inspect TaskQueue's running and pending lists.
 */
package com.rentanix.adlib.net;

import static cydalix.mobile.AppHost.serve;
import static cydalix.mobile.AppHost.url;
import static cydalix.mobile.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpTask and TaskQueue against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final List<Object> reports = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A report reads "what" or "what:obj"; for example, what 2 with body ok gives "2:ok".
            reports.add(msg.what + (msg.obj == null ? "" : ":" + msg.obj));
        }
    };
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        server = serve(0, seen);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void send(String path, HttpTask.HttpMethod method) throws InterruptedException {
        send(path, new Uri.Builder().appendQueryParameter("a", "b c"), method);
    }

    private void send(String path, Uri.Builder params, HttpTask.HttpMethod method) throws InterruptedException {
        int before = reports.size();
        new HttpTask(handler).enqueue(url(server, path), params, method);
        // Each request posts a start and an outcome. waitFor gives up silently after 5 s, so a
        // missing report surfaces as a failed assertion.
        waitFor(() -> reports.size() >= before + 2);
    }

    @Test
    public void getAndPostReportStartThenTheBody() throws Exception {
        send("/g?x=1", HttpTask.HttpMethod.GET);
        send("/p", HttpTask.HttpMethod.POST);
        send("/empty", null, HttpTask.HttpMethod.POST);

        assertEquals(List.of("0", "2:ok", "0", "2:ok", "0", "2:ok"), reports);
        // GET puts a=b c into the query as a=b%20c, POST sends it as the body after a space, and
        // null params add nothing.
        assertEquals(List.of("/g?x=1&a=b%20c", "/p a=b%20c", "/empty"), seen);
    }

    @Test
    public void failuresReportOne() throws Exception {
        send("/missing", HttpTask.HttpMethod.GET);
        assertEquals("1:responseCode:404", reports.get(1));

        server.stop(0);
        send("/gone", HttpTask.HttpMethod.GET);
        // With the server stopped, index 3 is this send's second report.
        assertTrue(reports.get(3).toString().startsWith("1:java.net.ConnectException"));
    }

    @Test
    public void atMostFiveRunAtOnce() throws Exception {
        TaskQueue queue = TaskQueue.getInstance();
        for (int i = 0; i < 7; i++) {
            new HttpTask(handler).enqueue(url(server, "/slow"), null, HttpTask.HttpMethod.GET);
        }
        // Checked right after enqueueing: the 300 ms delay on /slow keeps all seven in flight, so
        // five run and two wait.
        assertEquals(5, queue.running.size());
        assertEquals(2, queue.pending.size());

        waitFor(() -> Collections.frequency(reports, "2:ok") == 7);
        assertEquals(7, Collections.frequency(reports, "2:ok"));
        assertEquals(0, queue.running.size() + queue.pending.size());
    }
}
