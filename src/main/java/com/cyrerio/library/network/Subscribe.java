package com.cyrerio.library.network;

import com.google.gson.Gson;

/**
 * What a model does with one Retrofit answer: {@link com.cyrerio.library.base.ModelBase#newObserver} hands it the
 * answer's text, then completion; on a failed request it completes and calls {@link #fail} with no text.
 */
public abstract class Subscribe {
    /** The answer's text as the server sent it. */
    public abstract void onReceive(String data, Gson gson);

    /** The request has ended, successfully or not. */
    public void onComplete() {
    }

    /** The request failed; {@code data} is the error text, if any. */
    public void fail(String data, Gson gson) {
    }
}
