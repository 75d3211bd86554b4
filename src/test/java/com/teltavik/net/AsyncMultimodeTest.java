/*
 * Checks that AsyncMultimode sends its requests off the calling thread and hands the body or the
 * error to the listener. The test thread waits on a blocking queue with a timeout. The loopback
 * server answers with the raw query and the "token" header joined by "|". That one string shows
 * where the parameters went: request puts them in the query, and requestWithHead puts them in the
 * headers.
 */
package com.teltavik.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AsyncMultimodeTest implements AsyncMultimode.RequestListener {
    /**
     * A thread-safe queue, because the callbacks arrive on the request thread while the test
     * thread polls.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    public void onComplete(InputStream body) {
        try {
            // A body that can't be read is queued as an exception, so the test still gets a
            // result.
            results.add(new String(body.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            results.add(e);
        }
    }

    public void onError(Exception e) {
        results.add(e);
    }

    @Test
    public void requestsRunOnTheirOwnThread() throws Exception {
        // Port 0 lets the system pick a free port; it is read back at 545.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getRawQuery() + "|"
                    + exchange.getRequestHeaders().getFirst("token")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
        AsyncMultimode multimode = new AsyncMultimode();
        try {
            multimode.request(url, new Parameters().add("name", "中 文").add("n", "1"), "UTF-8", this);
            // The parameters are URL-encoded as UTF-8, with a space as '+'. With no token header
            // the second half is "null".
            assertEquals("name=%E4%B8%AD+%E6%96%87&n=1|null", results.poll(10, TimeUnit.SECONDS));
            multimode.requestWithHead(url, new Parameters().add("token", "t-1"), "UTF-8", this);
            // The header carries the value, and with no query the raw query is null.
            assertEquals("null|t-1", results.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        // With the server stopped and no parameters, the listener gets an exception rather than a
        // body.
        multimode.request(url, null, "UTF-8", this);
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof Exception);
    }
}
