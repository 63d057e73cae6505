package com.cyrerio.library.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit that the app's models use (BaseModel.getRetrofit, GetLabelUtil): base URL the one last given to
 * {@link #setBaseUrl} (NXRequestConstants and Constants give theirs when loaded), answers as String bodies, calls as
 * RxJava2 Observables.
 */
public final class NetWorks {
    private static String baseUrl;
    private static Retrofit hostRetrofit;

    private NetWorks() {
    }

    public static synchronized void setBaseUrl(String url) {
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            hostRetrofit = null;
        }
    }

    /** @throws IllegalStateException when no base URL was set yet */
    public static synchronized Retrofit getHostRetrofit() {
        if (baseUrl == null) throw new IllegalStateException("NetWorks.setBaseUrl was not called");
        if (hostRetrofit == null) {
            hostRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return hostRetrofit;
    }
}
