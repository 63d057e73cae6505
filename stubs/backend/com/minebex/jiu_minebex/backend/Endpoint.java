package com.minebex.jiu_minebex.backend;

/**
 * Stand-in for the app's backend (test code, small working replacement): one endpoint. It reads the request's
 * parameters and the state and answers the object to send as JSON, usually {@link Reply#ok} or {@link Reply#fail}.
 * It runs while it holds the state's lock, so it needs no locking of its own.
 */
@FunctionalInterface
public interface Endpoint {
    Object answer(Request request, State state) throws Exception;
}
