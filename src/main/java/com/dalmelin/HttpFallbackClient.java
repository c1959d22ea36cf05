/*
 * Sends one HTTP/1.1 request over a TLS socket to a URL's host, trying up to four of its
 * DNS-resolved addresses in shuffled order with growing random delays. fetchWithFallback validates
 * the URL and resolves the host through DnsResolver. For each attempt it builds a fresh
 * connection, parameters and context, then runs the request through Apache HttpCore's executor and
 * interceptors. Retries happen only after a 5xx response or a thrown exception, and only while App
 * reports a network connection. A nonzero RegistrationClient.flag stops the call after the first
 * attempt.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.messaging.SslSocketFactoryProvider;
import com.lanvedor.util.Log;
import com.lanvedor.util.dns.DnsResolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;

final class HttpFallbackClient {
  /**
   * Log text, the expected protocol, header name and value, request method, charset and context
   * attribute key, all built once at class load by decode.
   */
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
  };

  /**
   * This uses the same position-keyed XOR scheme as the other decode helpers, with its own five
   * keys.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 80;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 115;
          break;
        default:
          key = 112;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    return GB.StartApp(new String(chars).intern());
  }

  /**
   * Logs and returns null for a null host; otherwise it returns whatever DnsResolver yields. The
   * caller shuffles that list in place, so it has to support element replacement.
   */
  private static List resolveHost(String host) {
    if (host == null) {
      Log.e(STRINGS[0]);
      return null;
    } 
    return DnsResolver.getInstance().resolve(host);
  }
  
  /**
   * Returns the first response below 500, or the last attempt's response whatever its status.
   * Returns null for invalid input, an unresolved host, or no attempt left to make. On the final
   * attempt, or once the network is reported down, a thrown exception propagates unchanged, even a
   * checked one.
   */
  public static HttpResponse fetchWithFallback(String spec) throws HttpException {
    int flag = RegistrationClient.flag;
    if (TextUtils.isEmpty(spec)) {
      Log.e(STRINGS[17]);
      return null;
    } 
    URL url;
    try {
      url = new URL(spec);
    } catch (MalformedURLException e) {
      Log.e(STRINGS[14]);
      return null;
    }
    if (!url.getProtocol().equals(STRINGS[3])) {
      Log.e(STRINGS[13]);
      return null;
    } 
    List list = resolveHost(url.getHost());
    if (list != null) {
      int port = url.getPort();
      // URL reports -1 when the spec has no explicit port, so the scheme's default port is used
      // instead.
      if (port == -1)
        port = url.getDefaultPort(); 
      // Gives a random address order on each call; note that this reorders the resolver's list
      // itself.
      Collections.shuffle(list);
      int attempts;
      // At most four addresses are tried. For example, six resolved addresses give attempts 0 to
      // 3, while an empty list gives zero attempts and a null return.
      if (list.size() > 4) {
        attempts = 4;
      } else {
        attempts = list.size();
      } 
      BasicHttpProcessor processor = new BasicHttpProcessor();
      processor.addInterceptor(new RequestContent());
      processor.addInterceptor(new RequestTargetHost());
      processor.addInterceptor(new RequestUserAgent());
      processor.removeRequestInterceptorByClass(RequestExpectContinue.class);
      int attempt = 0;
      while (attempt < attempts) {
        // Params, executor, context and connection are rebuilt on each pass, so nothing from a
        // failed attempt carries into the next.
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, STRINGS[8]);
        HttpProtocolParams.setUserAgent(params, UserAgent.getUserAgent());
        HttpRequestExecutor executor = new HttpRequestExecutor();
        HttpContext context = new BasicHttpContext(null);
        DefaultHttpClientConnection connection = new DefaultHttpClientConnection();
        InetAddress address = (InetAddress) list.get(attempt);
        // The sleep bound is (2^attempt - 1) * 4000 ms: no wait on attempt 0, then up to 4, 12 and
        // 28 seconds on attempts 1 to 3.
        try {
          // randomized exponential back-off before each retry
          Thread.sleep((int) (Math.random() * ((Math.pow(2.0, attempt) - 1.0) * 4000.0)));
          Socket plainSocket = new Socket();
          // Both the TCP connect and each read get a 60-second timeout. TLS is then layered over
          // the connected socket using the URL's host name, with autoClose true, so closing the
          // TLS socket also closes the plain one.
          plainSocket.connect(new InetSocketAddress(address, port), 60000);
          plainSocket.setSoTimeout(60000);
          Socket sslSocket = SslSocketFactoryProvider.getSocketFactory().createSocket(plainSocket, url.getHost(), port, true);
          context.setAttribute(STRINGS[10], connection);
          if (!connection.isOpen())
            connection.bind(sslSocket, params); 
          // The request line carries only the path plus any query, for example /a/b?x=1.
          String path = url.getPath();
          if (url.getQuery() != null) {
            path = path + "?" + url.getQuery();
          } 
          BasicHttpRequest request = new BasicHttpRequest(STRINGS[6], path);
          request.addHeader(STRINGS[5], STRINGS[9]);
          request.setParams(params);
          // preProcess runs the interceptors added above on the request. execute then sends it on
          // the bound connection, and postProcess runs the response side.
          executor.preProcess(request, processor, context);
          HttpResponse response = executor.execute(request, connection, context);
          response.setParams(params);
          executor.postProcess(response, processor, context);
          int statusCode = response.getStatusLine().getStatusCode();
          // A status below 500 is final. A 5xx is also returned on the last attempt, when the
          // network is down, or when flag is nonzero, so only a 5xx with connectivity leads to
          // another try.
          if (statusCode < 500 || attempt == attempts - 1)
            return response; 
          if (!App.isNetworkConnected())
            return response; 
          Log.w(STRINGS[1] + statusCode + STRINGS[12] + attempt + "" + attempts + "");
          if (flag != 0)
            return response; 
        } catch (IOException e) {
          // Each catch logs and swallows the failure unless this is the last attempt or the
          // network is down; in that case it rethrows the original exception through rethrow.
          Log.w(STRINGS[15] + attempt + "" + attempts + STRINGS[7] + e.toString());
          if (attempt == attempts - 1 || !App.isNetworkConnected())
            throw HttpFallbackClient.<RuntimeException>rethrow(e); 
        } catch (HttpException e) {
          Log.w(STRINGS[16] + attempt + "" + attempts + STRINGS[18] + e.toString());
          if (attempt == attempts - 1 || !App.isNetworkConnected())
            throw HttpFallbackClient.<RuntimeException>rethrow(e); 
        } catch (Exception e) {
          Log.w(STRINGS[2] + attempt + "" + attempts + STRINGS[11] + e.toString());
          if (attempt == attempts - 1 || !App.isNetworkConnected())
            throw HttpFallbackClient.<RuntimeException>rethrow(e); 
        } 
        attempt++;
        // A nonzero flag limits the call to one attempt, so a caught failure on that attempt ends
        // in the null return below.
        if (flag != 0)
          break; 
      } 
      return null;
    } 
    // Reached only when DNS resolution gave null.
    Log.w(STRINGS[4]);
    return null;
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original exception object is thrown unchanged. The method
    // never returns; its RuntimeException return type lets callers write throw rethrow(e).
    throw (T) thrown;
  }
}
