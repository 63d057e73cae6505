/*
 * Checks that two POSTs sent together through AsynHttpTools' client each end in their own reply. A
 * request interceptor, put first in the client's chain, holds whichever request reaches it first
 * until the other has been answered, so the two calls truly overlap. The interceptor is taken off
 * again in finally because the client is a static field and outlives this test.
 */
package com.minebex.jiu_minebex.https;

import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.minebex.jiu_minebex.backend.BackendRule;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.apache.http.Header;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests that run at once (MainActivity's start sends about ten) each come back with their own answer. */
@RunWith(RobolectricTestRunner.class)
public class AsynHttpToolsTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void twoRequestsAtOnceEachGetTheirAnswer() {
        // the first request to reach HttpClient's interceptors waits there until the other one is answered and has
        // given its connection back
        CountDownLatch otherAnswered = new CountDownLatch(1);
        // Counts the requests that have reached the interceptor; only the first (count 1) blocks,
        // and the second (count 2) passes straight through so it can be answered and release the
        // latch.
        AtomicInteger arrived = new AtomicInteger();
        HttpRequestInterceptor hold = (request, context) -> {
            try {
                // The wait is capped at five seconds, so if the other request never answers, the
                // first still goes ahead rather than hanging the test; await's boolean result is
                // not checked.
                if (arrived.incrementAndGet() == 1) otherAnswered.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interceptor may only throw IOException or HttpException, so an interrupt is
                // wrapped and surfaces as a failed request instead of being lost.
                throw new IOException(e);
            }
        };
        // The cast is needed because interceptors can only be added on a DefaultHttpClient, not
        // through the plain HttpClient interface.
        DefaultHttpClient client = (DefaultHttpClient) AsynHttpTools.asynClient.getHttpClient();
        // Index 0 puts the hold ahead of every interceptor already registered.
        client.addRequestInterceptor(hold, 0);
        try {
            // Collects one entry per request, success or failure, so the wait below can stop at
            // exactly two.
            List<String> answers = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                RequestParams params = new RequestParams();
                params.put("type", "0");
                params.put("versionNumber", "1");
                AsynHttpTools.httpPostMethodByParams("http://api.app.example/jwlcWeb/jwlc/checkVersion", params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        answers.add(responseString);
                        // Counting down on either outcome frees the held request; with a count of
                        // 1, the first answer to arrive releases it.
                        otherAnswered.countDown();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failure is stored as its throwable's text, so the assertion below
                        // fails showing the error rather than the wait running on.
                        answers.add(String.valueOf(throwable));
                        otherAnswered.countDown();
                    }
                });
            }
            BackendRule.waitUntil(() -> answers.size() == 2);
            // Each entry, whether reply body or failure text, must contain the expected
            // version-check text; the entry itself is the assertion message.
            for (String answer : answers) assertTrue(answer, answer.contains("已经是最新版"));
        } finally {
            // Drops every interceptor of the lambda's class and leaves the others on the shared
            // client in place.
            client.removeRequestInterceptorByClass(hold.getClass());
        }
    }
}
