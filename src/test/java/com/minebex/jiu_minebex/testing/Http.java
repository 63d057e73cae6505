package com.minebex.jiu_minebex.testing;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.minebex.jiu_minebex.backend.BackendRule;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.http.Header;

/** The tests' own calls to the backend stand-in, sent as the app sends its calls (loopj, from the main thread). */
public final class Http {
    private Http() {}

    /** Posts the form (or none) and waits for the answer's text; a failed call answers "failed" and its cause. */
    public static String post(String url, RequestParams params) {
        AtomicReference<String> answer = new AtomicReference<>();
        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override public void onSuccess(int status, Header[] headers, String response) { answer.set(response); }
            @Override public void onFailure(int status, Header[] headers, String response, Throwable t) { answer.set("failed " + status + " " + t); }
        });
        BackendRule.waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** As {@link #post}, the answer parsed. */
    public static JsonObject json(String url, RequestParams params) {
        return JsonParser.parseString(post(url, params)).getAsJsonObject();
    }

    /** As {@link #json}, failing unless the status is 1001. */
    public static JsonObject ok(String url, RequestParams params) {
        JsonObject reply = json(url, params);
        assertEquals(reply.toString(), "1001", reply.get("status").getAsString());
        return reply;
    }
}
