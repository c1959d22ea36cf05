/*
 * Uploads files and form fields as one multipart/form-data POST, then hands the response headers
 * and body to a StatusCallback. Callers queue query parameters, file streams, string fields and
 * deferred (Callable) fields, then call send once. send picks a random UUID boundary and posts
 * either through Apache HttpClient (postMultipart) or HttpURLConnection (postOverConnection). Both
 * paths stream the body through writeMultipartBody and read the reply through readResponse.
 * Interrupting the calling thread makes those steps return false, and send closes the queued file
 * streams whatever the outcome.
 */
package com.dalmelin;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.gb.atnfas.GB;
import com.dalmelin.messaging.SslSocketFactoryProvider;
import com.lanvedor.util.DeviceCompat;
import com.lanvedor.util.Log;
import com.lanvedor.util.NativeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import java.net.HttpURLConnection;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class FormUploader {
   private static final String[] decodedStrings;
   /**
    * Query parameters as name/value Pairs, appended to the URL by buildUrl in insertion order;
    * duplicate names are kept.
    */
   private final List queryParams;
   /**
    * Despite the name, these name/value Pairs become form-data parts in the body, not HTTP request
    * headers.
    */
   private final List headers;
   /**
    * Name/Callable Pairs whose values are computed only when the body is written, after every file
    * has been sent.
    */
   private final List headerCallables;
   private final List files;
   /**
    * Socket handed to SslSocketFactoryProvider on the HttpURLConnection path; writeMultipartBody
    * reads it to measure unsent bytes for progress, and it stays empty on the other path.
    */
   private final AtomicReference activeSocket;
   private final String url;
   private final StatusCallback listener;
   /**
    * HTTP status of the last response; stays 0 until a response has been received.
    */
   private int statusCode;

   // Decodes the string table.
   static {
      String[] strings = new String[41];
      for(int index = 0; index < strings.length; index++) {
         char[] chars = "".toCharArray();
         for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
               case 0:
                  key = 62;
                  break;
               case 1:
                  key = 107;
                  break;
               case 2:
                  key = 7;
                  break;
               case 3:
                  key = 75;
                  break;
               default:
                  key = 116;
                  break;
            }
            chars[i] = (char)(key ^ chars[i]);
         }
         strings[index] = GB.StartApp(new String(chars).intern());
      }
      decodedStrings = strings;
   }

   public FormUploader(@NonNull String url, @Nullable StatusCallback listener) {
      int flag = RegistrationClient.flag;
      this.queryParams = new LinkedList();
      this.headers = new LinkedList();
      this.headerCallables = new LinkedList();
      this.files = new LinkedList();
      this.activeSocket = new AtomicReference();
      this.url = url;
      this.listener = listener;
      if(WAAppCompatActivity.visibleFlag) {
         RegistrationClient.flag = flag + 1;
      }
   }

   /**
    * Registers a single scheme on port 443 backed by SslLayeredSocketFactory; the flag is passed
    * through to that factory unchanged.
    */
   public static SchemeRegistry createSchemeRegistry(boolean secure) {
      SchemeRegistry registry = new SchemeRegistry();
      SslLayeredSocketFactory socketFactory = new SslLayeredSocketFactory(secure);
      registry.register(new Scheme(decodedStrings[1], socketFactory, 443));
      return registry;
   }

   /**
    * Package-level static entry point to the private writeMultipartBody, so code outside this
    * class can write the body into a stream it owns.
    */
   static boolean writeBodyTo(FormUploader uploader, String boundary, OutputStream out) throws IOException {
      return uploader.writeMultipartBody(boundary, out);
   }

   /**
    * Legacy path: the entity is chunked and produced on demand by StreamContentProducer, so file
    * data is not buffered in memory. Returns false if the thread was interrupted during the
    * request or while reading the response.
    */
   private boolean postMultipart(String boundary) throws IOException {
      int flag = RegistrationClient.flag;
      HttpClient client = this.createHttpClient();
      EntityTemplate entity = new EntityTemplate(new StreamContentProducer(this, boundary));
      entity.setChunked(true);
      entity.setContentType(decodedStrings[39] + boundary);
      HttpPost post = new HttpPost(this.buildUrl().toString());
      post.setHeader(decodedStrings[40], decodedStrings[38]);
      post.setEntity(entity);
      HttpResponse response = client.execute(post);
      // Checked before touching the response so an interrupted upload reports failure without
      // reading the status or body.
      if(Thread.currentThread().isInterrupted()) {
         return false;
      }

      this.statusCode = response.getStatusLine().getStatusCode();
      Map headerMap = new HashMap();
      Header[] allHeaders = response.getAllHeaders();

      // Groups headers by name; a repeated header, for example two Set-Cookie lines, yields one
      // key with both values in arrival order.
      for(int i = 0; i < allHeaders.length; i++) {
         Header header = allHeaders[i];
         List values = (List)headerMap.get(header.getName());
         if(values == null) {
            values = new LinkedList();
            headerMap.put(header.getName(), values);
         }

         values.add(header.getValue());
         if(flag != 0) {
            break;
         }
      }

      InputStreamReader reader = new InputStreamReader(new BufferedInputStream(response.getEntity().getContent()));

      try {
         return this.readResponse(headerMap, reader);
      } finally {
         reader.close();
      }
   }

   /**
    * Writes the parts in a fixed order: each file, then each string field, then each Callable
    * field, with CRLF between parts and the closing boundary last. Returns false only when the
    * thread is interrupted while a file is being copied.
    */
   private boolean writeMultipartBody(String boundary, OutputStream out) throws IOException {
      int flag = RegistrationClient.flag;
      Socket socket = (Socket)this.activeSocket.get();
      int hasDescriptor;
      int descriptor;
      // The native descriptor is looked up once per body; if the platform cannot supply it,
      // progress falls back to raw bytes written.
      if(socket != null) {
         try {
            descriptor = NativeUtils.getFileDescriptorForSocket(socket);
            hasDescriptor = 1;
         } catch (UnsupportedOperationException e) {
            Log.logWarningException(e);
            hasDescriptor = 0;
            descriptor = 0;
         }
      } else {
         hasDescriptor = 0;
         descriptor = 0;
      }

      // Nonzero once any part is out, so the CRLF separator is written only between parts and
      // never before the first one.
      int wrotePart = 0;
      byte[] lineBreak = new byte[]{(byte)13, (byte)10};
      Iterator fileIterator = this.files.iterator();

      nextFile:
      while(fileIterator.hasNext()) {
         StreamResult file = (StreamResult)fileIterator.next();
         if(wrotePart != 0) {
            out.write(lineBreak);
         }

         wrotePart = 1;
         out.write((decodedStrings[32] + boundary + decodedStrings[2]).getBytes());
         String contentType = file.contentType.replace("", decodedStrings[9]).replace("", decodedStrings[21]);
         if(!TextUtils.isEmpty(file.name)) {
            String name = file.name.replace("", decodedStrings[11]).replace("", decodedStrings[13]);
            out.write((decodedStrings[3] + contentType + decodedStrings[19] + name + decodedStrings[28]).getBytes());
            if(flag != 0) {
               out.write((decodedStrings[10] + contentType + decodedStrings[16]).getBytes());
            }
         } else {
            out.write((decodedStrings[10] + contentType + decodedStrings[16]).getBytes());
         }

         out.write(decodedStrings[24].getBytes());
         // An extra header line carrying the length is written only for a positive length; a
         // length of 0 adds nothing.
         if(file.length > 0L) {
            out.write((decodedStrings[29] + file.length + decodedStrings[6]).getBytes());
         }

         out.write(lineBreak);

         // Skip the first "length" bytes of the stream; progress counts from there.
         long remaining = file.length;

         while(remaining > 0L) {
            remaining -= file.stream.skip(remaining);
            if(flag != 0) {
               break;
            }
         }

         // Progress starts at the skipped offset, so a file added with length 4096 reports 4096
         // plus the bytes copied so far.
         long written = file.length;
         byte[] buffer = new byte[16384];

         do {
            int read = file.stream.read(buffer);
            // End of stream moves on to the next file; the inner loop ends only on interruption,
            // which returns false below.
            if(read == -1) {
               if(flag != 0) {
                  break nextFile;
               }
               continue nextFile;
            }

            out.write(buffer, 0, read);
            written += (long)read;
            if(this.listener != null) {
               int queued;
               if(hasDescriptor != 0) {
                  queued = 0;

                  try {
                     queued = NativeUtils.getBytesInSocketOutputQueue(descriptor);
                  } catch (UnsupportedOperationException e) {
                     // Progress then counts all written bytes.
                  }

                  if(flag != 0) {
                     queued = 0;
                  }
               } else {
                  queued = 0;
               }

               // Reports bytes that have left the socket: with 32768 bytes written and 8192 still
               // queued in the kernel, the listener gets 24576.
               this.listener.onTimestamp(written - (long)queued);
            }
         } while(!Thread.currentThread().isInterrupted());

         return false;
      }

      Iterator headerIterator = this.headers.iterator();

      while(headerIterator.hasNext()) {
         Pair header = (Pair)headerIterator.next();
         String name = ((String)header.first).replace("", decodedStrings[4]).replace("", decodedStrings[15]);
         if(wrotePart != 0) {
            out.write(lineBreak);
         }

         wrotePart = 1;
         out.write((decodedStrings[23] + boundary + decodedStrings[20]).getBytes());
         out.write((decodedStrings[27] + name + decodedStrings[17]).getBytes());
         out.write(((String)header.second).getBytes());
         if(flag != 0) {
            break;
         }
      }

      headerIterator = this.headerCallables.iterator();

      while(headerIterator.hasNext()) {
         Pair header = (Pair)headerIterator.next();
         String name = ((String)header.first).replace("", decodedStrings[22]).replace("", decodedStrings[12]);
         if(wrotePart != 0) {
            out.write(lineBreak);
         }

         wrotePart = 1;
         out.write((decodedStrings[14] + boundary + decodedStrings[18]).getBytes());
         out.write((decodedStrings[7] + name + decodedStrings[26]).getBytes());

         try {
            // The Callable runs here, so its value reflects state at upload time; any exception it
            // throws aborts the body as an IOException naming the field.
            out.write(((String)((Callable)header.second).call()).getBytes());
         } catch (Exception e) {
            // The IOException constructor that takes a cause exists only from API 9, so older
            // devices get the cause text appended to the message instead.
            if(Build.VERSION.SDK_INT >= 9) {
               throw new IOException(decodedStrings[30] + (String)header.first, e);
            }

            throw new IOException(decodedStrings[31] + (String)header.first + decodedStrings[5] + e);
         }

         if(flag != 0) {
            break;
         }
      }

      if(wrotePart != 0) {
         out.write(lineBreak);
      }

      out.write((decodedStrings[8] + boundary + decodedStrings[25]).getBytes());
      return true;
   }

   /**
    * Collects the whole body in 8192-char reads, checking for interruption after each read. The
    * listener is called only when end of stream is reached; an interrupted read returns false
    * without a callback.
    */
   private boolean readResponse(Map headerMap, InputStreamReader reader) throws IOException {
      StringBuilder body = new StringBuilder();
      char[] buffer = new char[8192];

      while(true) {
         int read = reader.read(buffer);
         if(read == -1) {
            if(this.listener != null) {
               this.listener.onStatus(headerMap, body.toString());
            }

            return true;
         }

         body.append(buffer, 0, read);
         if(Thread.currentThread().isInterrupted()) {
            return false;
         }
      }
   }

   /**
    * Newer-platform path: writes the body over a chunked HttpURLConnection, then reads the status,
    * header fields and body. The connection is disconnected in every case, including early false
    * returns and exceptions.
    */
   private boolean postOverConnection(String boundary) throws IOException {
      HttpURLConnection connection = (HttpURLConnection)this.buildUrl().openConnection();

      try {
         // a plain http URL (a media host on this machine) takes no socket factory
         if(connection instanceof HttpsURLConnection) {
            HttpsURLConnection secure = (HttpsURLConnection)connection;
            if(App.logLevel >= 2) {
               secure.setSSLSocketFactory(new SslSocketFactoryProvider(this.activeSocket));
               if(RegistrationClient.flag != 0) {
                  secure.setSSLSocketFactory(SslSocketFactoryProvider.createDefault());
               }
            } else {
               secure.setSSLSocketFactory(SslSocketFactoryProvider.createDefault());
            }
         }

         connection.setConnectTimeout(15000);
         connection.setReadTimeout(30000);
         connection.setRequestProperty(decodedStrings[35], UserAgent.getUserAgent());
         connection.setRequestProperty(decodedStrings[34], decodedStrings[33]);
         connection.setRequestProperty(decodedStrings[37], decodedStrings[36] + boundary);
         connection.setDoOutput(true);
         // A chunk length of 0 selects the default chunk size, so the body streams out instead of
         // being buffered to compute Content-Length.
         connection.setChunkedStreamingMode(0);
         BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());

         try {
            if(!this.writeMultipartBody(boundary, out)) {
               return false;
            }
         } finally {
            // The output stream must be closed before getResponseCode, which otherwise would wait
            // on a request that never finishes.
            out.close();
         }

         this.statusCode = connection.getResponseCode();
         Map headerFields = connection.getHeaderFields();
         InputStreamReader reader = new InputStreamReader(new BufferedInputStream(connection.getInputStream()));

         try {
            if(!this.readResponse(headerFields, reader)) {
               return false;
            }
         } finally {
            reader.close();
         }
      } finally {
         connection.disconnect();
      }

      return true;
   }

   /**
    * Configures a single-connection client with 15 s connect and 30 s socket timeouts, HTTP/1.1,
    * no redirect following and stale checking off, over the scheme registry from
    * createSchemeRegistry(true).
    */
   private HttpClient createHttpClient() {
      BasicHttpParams params = new BasicHttpParams();
      HttpConnectionParams.setStaleCheckingEnabled(params, false);
      HttpConnectionParams.setConnectionTimeout(params, 15000);
      HttpConnectionParams.setSoTimeout(params, 30000);
      HttpConnectionParams.setSocketBufferSize(params, 8192);
      HttpClientParams.setRedirecting(params, false);
      HttpProtocolParams.setUserAgent(params, UserAgent.getUserAgent());
      HttpProtocolParams.setContentCharset(params, decodedStrings[0]);
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      SchemeRegistry registry = createSchemeRegistry(true);
      SingleClientConnManager connManager = new SingleClientConnManager(params, registry);
      return new DefaultHttpClient(connManager, params);
   }

   /**
    * Appends the queued query parameters to the base URL; Uri.Builder encodes each name and value.
    */
   private URL buildUrl() throws IOException {
      int flag = RegistrationClient.flag;
      Uri.Builder builder = Uri.parse(this.url).buildUpon();
      Iterator iterator = this.queryParams.iterator();

      while(iterator.hasNext()) {
         Pair param = (Pair)iterator.next();
         builder.appendQueryParameter((String)param.first, (String)param.second);
         if(flag != 0) {
            break;
         }
      }

      return new URL(builder.toString());
   }

   public int getStatusCode2() {
      return this.statusCode;
   }

   /**
    * Queues a file part; a positive length makes writeMultipartBody skip that many bytes of the
    * stream first and report progress from that offset.
    */
   public void addFile(InputStream stream, String contentType, String name, long length) {
      this.files.add(new StreamResult(stream, contentType, name, length, null));
   }

   public void addQueryParam(@NonNull String name, @NonNull String value) {
      this.queryParams.add(new Pair(name, value));
   }

   public void addHeaderCallable(@NonNull String name, @NonNull Callable valueCallable) {
      this.headerCallables.add(new Pair(name, valueCallable));
   }

   public void addHeader(@NonNull String name, @NonNull String value) {
      this.headers.add(new Pair(name, value));
   }

   /**
    * Sends the request once using a fresh UUID as the boundary; the result is true only when the
    * body was written and the response fully read.
    */
   public boolean send() throws IOException {
      int flag = RegistrationClient.flag;

      boolean result;
      try {
         String boundary = UUID.randomUUID().toString();
         // Below Honeycomb the Apache client path is used; later versions use HttpURLConnection.
         if(DeviceCompat.isBelowHoneycomb()) {
            result = this.postMultipart(boundary);
         } else {
            result = this.postOverConnection(boundary);
         }
      } finally {
         // Runs even when sending throws, closing the streams of the queued files; a null stream
         // is skipped.
         Iterator fileIterator = this.files.iterator();

         while(fileIterator.hasNext()) {
            StreamResult file = (StreamResult)fileIterator.next();
            if(file.stream != null) {
               file.stream.close();
            }

            if(flag != 0) {
               break;
            }
         }

      }

      return result;
   }
}
