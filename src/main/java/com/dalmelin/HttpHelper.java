package com.dalmelin;

import com.lanvedor.util.Log;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.RequestExpectContinue;

import java.io.IOException;

/** GET requests to the registration server. */
public final class HttpHelper {

    private static final int ATTEMPTS = 2;

    private HttpHelper() {
    }

    /**
     * Fetches the URL, trying once more when the first attempt fails on the network; returns the response,
     * or null when no attempt got one. A server that breaks the HTTP protocol is not asked again.
     */
    public static HttpResponse fetchWithFallback(String url) throws HttpException {
        for (int attempt = 1; attempt <= ATTEMPTS; attempt++) {
            try {
                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 15000);
                HttpConnectionParams.setSoTimeout(params, 30000);
                HttpProtocolParams.setUserAgent(params, UserAgent.getUserAgent());
                DefaultHttpClient client = new DefaultHttpClient(params);
                client.removeRequestInterceptorByClass(RequestExpectContinue.class);
                return client.execute(new HttpGet(url));
            } catch (ClientProtocolException e) {
                throw e.getCause() instanceof HttpException ? (HttpException) e.getCause() : new HttpException(e.getMessage(), e);
            } catch (IOException e) {
                Log.warnWithException("http/attempt " + attempt, e);
            }
        }
        return null;
    }
}
