/*
 * Builds a link preview for one page address: fetchPage downloads the start of the page and reads
 * preview values from its head, and fetchThumbnail then downloads the chosen image and turns it
 * into a small square JPEG. Network access runs through createConnection and openConnection2,
 * which set timeouts and a user agent and follow redirects, while readBody and getCharset supply
 * the bytes and charset that parseHtml works on. Results live in package-visible fields shared
 * across calls, so fetchThumbnail needs fetchPage to have set imageUrl first, and clear resets the
 * text fields between parses. Checked exceptions from the network code escape unchecked through
 * sneakyThrow.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;

import com.gb.atnfas.GB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Referenced classes of package com.dalmelin:
//            App, DialogToastActivity

public class LinkPreviewFetcher
{
    /**
     * Filled once by the static block and read by index, so the order of entries matters and every
     * index used, up to 53, must stay below the array length of 54.
     */
    private static final String[] strings;
    private static final Pattern headPattern;
    private static final Pattern titlePattern;
    private static final Pattern metaPattern;
    private static final Pattern linkPattern;
    private static final Pattern attributePattern;
    private static final Pattern charsetPattern;
    /**
     * Caps the hops taken by the manual redirect loop in openConnection2; a response still in the
     * 3xx range after that many hops gives null.
     */
    private static final int MAX_REDIRECTS = 20;
    String url;
    String title;
    String siteName;
    String description;
    String imageUrl;
    byte thumbnail[];
    /**
     * Byte count of the finished JPEG, or Long.MAX_VALUE when the download was refused for
     * exceeding the size limit.
     */
    long thumbnailSize;
    int width;
    int height;
    /**
     * Length of the bytes readBody returned, which can be less than the whole page because reading
     * stops early.
     */
    long pageSize;
    /**
     * Milliseconds fetchPage took, measured with uptimeMillis; stays 0 when no connection could be
     * opened.
     */
    long fetchTime;
    /**
     * Measured with currentTimeMillis, and also set when an oversized image is refused.
     */
    long imageLoadTime;

    // Strings and patterns are stored encoded and decoded once at class load.
    static
    {
        String[] ss = new String[54];
        for (int index = 0; index < ss.length; index++)
        {
            ss[index] = decode("");
        }
        strings = ss;
        // Flag 34 is Pattern.CASE_INSENSITIVE (2) plus Pattern.DOTALL (32), so tags match in any
        // letter case and a match may span line breaks.
        headPattern = Pattern.compile(decode(""), 34);
        titlePattern = Pattern.compile(decode(""), 34);
        metaPattern = Pattern.compile(decode(""), 34);
        linkPattern = Pattern.compile(decode(""), 34);
        attributePattern = Pattern.compile(decode(""), 34);
        charsetPattern = Pattern.compile(decode(""), 34);
    }

    /**
     * XORs each character with a five-character key chosen by position modulo 5, so the XOR step
     * is its own inverse; the interned result is then passed through GB.StartApp, whose return
     * value is what callers get.
     */
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for (int k = 0; k < ac.length; k++)
        {
            char c3;
            switch (k % 5)
            {
            case 0:
                c3 = '\u0063';
                break;

            case 1:
                c3 = 'X';
                break;

            case 2:
                c3 = '\024';
                break;

            case 3:
                c3 = '\031';
                break;

            default:
                c3 = 'S';
                break;
            }
            ac[k] = (char)(c3 ^ ac[k]);
        }
        return GB.StartApp(new String(ac).intern());
    }

    /**
     * The address is only stored here; it is parsed and opened by fetchPage.
     */
    public LinkPreviewFetcher(String url)
    {
        this.url = url;
    }

    /**
     * Reads the preview values from the page head. Returns the charset declared by the page;
     * if it differs from {@code charset}, the values are cleared and that charset is returned at once.
     */
    private String parseHtml(URL base, String html, String charset)
    {
        boolean debugMode = DialogToastActivity.debugMode;
        // When a head section is found, only its captured group is searched from here on, keeping
        // the meta and link scans away from body markup; with debugMode set the whole text is
        // kept.
        Matcher matcher = headPattern.matcher(html);
        if (matcher.find())
        {
            String head = matcher.group(1);
            if (!debugMode)
                html = head;
        }
        String detectedCharset = null;
        HashMap meta = new HashMap();
        matcher = metaPattern.matcher(html);
        while (matcher.find())
        {
            HashMap ca = parseAttributes(matcher.group(1));
            // A charset attribute that disagrees with the charset used to decode this text ends
            // the parse at once: the fields are cleared and the new name goes back to fetchPage,
            // which decodes the bytes again.
            String charset12 = (String) ca.get(strings[7]);
            if (!TextUtils.isEmpty(charset12))
            {
                if (!charset12.equalsIgnoreCase(charset))
                {
                    clear();
                    return charset12;
                }
                detectedCharset = charset12;
            }
            else if (strings[16].equalsIgnoreCase((String) ca.get(strings[14])))
            {
                String content = (String) ca.get(strings[0]);
                if (!TextUtils.isEmpty(content))
                {
                    Matcher charsetMatcher = charsetPattern.matcher(content);
                    if (charsetMatcher.find())
                    {
                        String charset1 = charsetMatcher.group(1).trim().toUpperCase();
                        if (!TextUtils.isEmpty(charset1) && !charset1.equalsIgnoreCase(charset))
                        {
                            clear();
                            return charset1;
                        }
                        detectedCharset = charset1;
                    }
                }
            }

            // The key comes from the first non-empty of three attributes, tried in this order, and
            // only twelve known keys are kept; a later tag with the same key overwrites an earlier
            // one in the map.
            String key = (String) ca.get(strings[37]);
            if (TextUtils.isEmpty(key))
            {
                key = (String) ca.get(strings[4]);
                if (TextUtils.isEmpty(key))
                    key = (String) ca.get(strings[33]);
            }
            if (!TextUtils.isEmpty(key) && (strings[8].equals(key) || strings[18].equals(key) || strings[19].equals(key) || strings[29].equals(key) ||
                    strings[13].equals(key) || strings[12].equals(key) || strings[23].equals(key) || strings[17].equals(key)
                    || strings[20].equals(key) || strings[27].equals(key) || strings[21].equals(key) || strings[25].equals(key)))
            {
                String val = (String) ca.get(strings[36]);
                if (val != null)
                    meta.put(key, val);
            }
            // With debugMode set only the first meta tag is examined.
            if (debugMode)
                break;
        }
        // Each field takes the value of the first key in its list that is present, so the order
        // inside these arrays sets the priority between alternative tags.
        imageUrl = firstValue(meta, new String[] {
            strings[26], strings[2], strings[3], strings[39]
        });
        title = firstValue(meta, new String[] {
            strings[10], strings[1], strings[11]
        });
        description = firstValue(meta, new String[] {
            strings[38], strings[9], strings[15]
        });
        siteName = firstValue(meta, new String[] {
            strings[28], strings[34]
        });
        // Without an image from meta tags, link tags whose rel equals one of four values supply
        // it; the scan continues after a hit, so the last matching tag wins.
        if (TextUtils.isEmpty(imageUrl))
        {
            matcher = linkPattern.matcher(html);
            do
            {
                if (!matcher.find())
                    break;
                HashMap ha = parseAttributes(matcher.group(1));
                String rel = (String) ha.get(strings[30]);

                boolean cnd = !TextUtils.isEmpty(rel);
                cnd = cnd && (strings[31].equals(rel) || strings[24].equals(rel) || strings[22].equals(rel) || strings[32].equals(rel));
                if (cnd)
                    imageUrl = (String) ha.get(strings[6]);
            } while (!debugMode);
        }
        // Values starting with strings[35] are kept as they are; others are made absolute against
        // the page address.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith(strings[35]))
        {
            // A value starting with strings[5] only gets the page's protocol prepended; any other
            // value is treated as a path and rebuilt through URI with the page's protocol, user
            // info, host and port, and a URISyntaxException leaves it unchanged.
            boolean protocolRelative = imageUrl.startsWith(strings[5]);
            if (protocolRelative)
                imageUrl = base.getProtocol() + "" + imageUrl;
            if (!protocolRelative || debugMode)
            {
                // resolve the path against the page's host
                try {
                    imageUrl = (new URI(base.getProtocol(), base.getUserInfo(), base.getHost(), base.getPort(), imageUrl, null, null)).toURL().toString();
                } catch (URISyntaxException e) {
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }

        // The title element is the fallback when no meta key gave a title; with several matches
        // the last one found is kept, trimmed.
        if (TextUtils.isEmpty(title))
        {
            Matcher titlem = titlePattern.matcher(html);
            do
            {
                if (!titlem.find())
                    break;
                title = titlem.group(1).trim();
            } while (!debugMode);
        }
        // Entities and markup in both text fields become plain text here; fetchPage applies
        // Html.fromHtml once more after parsing.
        if (!TextUtils.isEmpty(title))
            title = Html.fromHtml(title).toString();
        if (!TextUtils.isEmpty(description))
            description = Html.fromHtml(description).toString();
        // On reaching this point detectedCharset is null, empty, or equal to charset ignoring
        // case, so fetchPage does not parse again.
        return detectedCharset;
    }

    /**
     * Returns the trimmed value of the first key present in the map, or null when none is; an
     * empty string counts as present. With debugMode set only the first key is tried.
     */
    private static String firstValue(HashMap map, String keys[])
    {
        boolean debugMode = DialogToastActivity.debugMode;
        for (String obj : keys) {
            String value = (String) map.get(obj);
            if (value != null)
                return value.trim();
            if (debugMode)
                break;
        }
        return null;
    }

    /**
     * Returns a connection whose response code is 2xx, or null. A first attempt lets
     * HttpURLConnection follow redirects itself; if that still ends in 3xx, redirects are followed
     * by hand with cookies passed on, and any other result is disconnected and gives null.
     */
    private static HttpURLConnection openConnection2(URL url)
    {
        try {
            boolean debugMode = DialogToastActivity.debugMode;
            HttpURLConnection connection = createConnection(url);
            if (connection == null)
                return null;
            connection.setInstanceFollowRedirects(true);
            int responseCode = 0;
            try {
                connection.connect();
                responseCode = connection.getResponseCode();
            } catch (ProtocolException e) {
                // A ProtocolException whose text contains strings[49] is treated as a 303 so the
                // manual redirect path takes over; any other one propagates.
                String eMsg = e.toString();
                if (!eMsg.contains(strings[49]) || debugMode)
                    throw e;
                responseCode = 303;
            }
            // Integer division groups codes by class: 301 / 100 is 3 and 404 / 100 is 4, so only
            // 2xx and 3xx go on.
            if (responseCode / 100 != 2 && responseCode / 100 != 3)
            {
                connection.disconnect();
                return null;
            }
            if (responseCode / 100 == 2)
                return connection;
            connection.disconnect();
            // A fresh connection with automatic following turned off lets each 3xx response and
            // its headers be read here.
            connection = createConnection(url);
            if (connection == null)
                return connection;
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            responseCode = connection.getResponseCode();
            String cookies = "";
            int count = 0;
            // follow redirects by hand, carrying the cookies along
            while (responseCode / 100 == 3 && count < MAX_REDIRECTS)
            {
                // The next address comes from the header named by strings[52]; an empty value ends
                // the loop unless debugMode is set.
                String newUrl = connection.getHeaderField(strings[52]);
                if (TextUtils.isEmpty(newUrl) && !debugMode)
                    break;
                // Only the first element of the split cookie header is kept, and values from
                // successive hops are joined with strings[51]; the joined string is sent on every
                // later request under the header named by strings[50].
                String cookie = connection.getHeaderField(strings[48]);
                if (cookie != null)
                {
                    String cvals[] = cookie.split("");
                    if (cvals != null && cvals.length > 0)
                        cookie = cvals[0];
                }
                if (!TextUtils.isEmpty(cookies))
                    cookies = (new StringBuilder(String.valueOf(cookies))).append(strings[51]).toString();
                cookies = (new StringBuilder(String.valueOf(cookies))).append(cookie).toString();
                connection.disconnect();
                connection = createConnection(new URL(newUrl));
                if (connection == null && !debugMode)
                    break;
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty(strings[50], cookies);
                connection.connect();
                responseCode = connection.getResponseCode();
                // If the response is still 3xx once count reaches MAX_REDIRECTS, the check below
                // turns it into null.
                count++;
                if (debugMode)
                    break;
            }
            if (responseCode / 100 != 2)
            {
                if (connection != null)
                    connection.disconnect();
                connection = null;
            }
            return connection;
        } catch (Throwable t) {
            // The throw only completes the control flow; sneakyThrow itself throws t unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Maps each attribute name in a tag's text to group 2 of attributePattern, or group 3 when
     * group 2 did not take part; a repeated name keeps its last value, and names keep their
     * original case, so lookups by exact name are case-sensitive.
     */
    private static HashMap parseAttributes(String tag)
    {
        boolean debugMode = DialogToastActivity.debugMode;
        HashMap attributes = new HashMap();
        for (Matcher matcher = attributePattern.matcher(tag); matcher.find();)
        {
            String key = matcher.group(1);
            String val = matcher.group(2);
            if (val == null)
                val = matcher.group(3);
            attributes.put(key, val);
            if (debugMode)
                break;
        }

        return attributes;
    }

    /**
     * Reads the response in 1 KB blocks and stops at end of stream, past 64 KB, or once the bytes
     * so far, decoded with strings[47], contain a head match; only that prefix is returned. For a
     * head closing within the first 3 KB, about three blocks are read.
     */
    private static byte[] readBody(URLConnection connection)
    {
        try {
            boolean debugMode = DialogToastActivity.debugMode;
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int total = 0;
            int count = 0;
            // read until the head is complete or 64 KB have been read
            do
            {
                count = input.read(buffer, 0, 1024);
                if (count == -1 && !debugMode)
                    break;
                baos.write(buffer, 0, count);
                total += count;
                // The limit is checked after writing, so up to 1023 bytes beyond 65536 can be
                // kept: 64 full blocks reach exactly 65536, which is not over, and the next block
                // pushes total past it.
                if (total > 65536 && !debugMode)
                    break;
                String temp = new String(baos.toByteArray(), strings[47]);
                if (headPattern.matcher(temp).find() && !debugMode)
                    break;
            } while (!debugMode);
            input.close();
            return baos.toByteArray();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes the charset from the header named by strings[45], trimmed and upper-cased, falling
     * back to strings[46] when the header is absent or names none.
     */
    private static String getCharset(URLConnection connection)
    {
        String charset = strings[46];
        String contentType = connection.getHeaderField(strings[45]);
        if (contentType != null)
        {
            Matcher matcher = charsetPattern.matcher(contentType);
            if (matcher.find())
                charset = matcher.group(1).trim().toUpperCase();
        }
        return charset;
    }

    /**
     * Returns null when the connection is not an HttpURLConnection, so callers must check;
     * otherwise sets 10-second connect and read timeouts and a user agent built from three
     * strings, with spaces in the middle one replaced by underscores.
     */
    private static HttpURLConnection createConnection(URL url)
    {
        try {
            URLConnection connection = url.openConnection();

            if (!(connection instanceof HttpURLConnection))
                return null;
            HttpURLConnection urlConnection = (HttpURLConnection) connection;
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            String userAgent = (new StringBuilder()).append(strings[42]).append(strings[43].replace(' ', '_')).append(strings[41]).toString();
            urlConnection.setRequestProperty(strings[40], userAgent);
            return urlConnection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * True when either text field is non-empty; an image alone does not count.
     */
    public boolean hasPreview()
    {
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(description);
    }

    /**
     * With an empty imageUrl only imageLoadTime is reset. Otherwise the image is downloaded, and
     * when both sides are at least 100 pixels a reduced copy is center-cropped to a square of at
     * most 140 pixels and stored as JPEG at quality 80; smaller images leave thumbnail unchanged
     * but still set width and height.
     */
    public void fetchThumbnail()
    {
        try {
            boolean debugMode = DialogToastActivity.debugMode;

            imageLoadTime = 0L;
            long tStart = System.currentTimeMillis();
            if (!TextUtils.isEmpty(imageUrl))
            {
                URL url = new URL(imageUrl);
                // The multi-argument URI constructor quotes characters that are illegal in a URI,
                // such as spaces, before the connection opens.
                URLConnection connection = (new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef())).toURL().openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                int total = 0;
                int count = 0;
                do
                {
                    count = input.read(buffer, 0, 1024);
                    if (count == -1 && !debugMode)
                        break;
                    baos.write(buffer, 0, count);
                    total += count;
                    // images above 300 KB are refused
                    if (total > 307200)
                    {
                        // 307200 is 300 × 1024 and the check runs after each block, so an image of
                        // exactly 307200 bytes still passes.
                        thumbnailSize = 0x7fffffffffffffffL;
                        imageLoadTime = System.currentTimeMillis() - tStart;
                        throw new IOException((new StringBuilder(String.valueOf(strings[53]))).append(imageUrl).toString());
                    }
                    if (debugMode)
                        break;
                } while (true);
                baos.close();
                input.close();
                byte imageBytes[] = baos.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inDither = true;
                options.inScaled = false;
                if (Build.VERSION.SDK_INT >= 10)
                    options.inPreferQualityOverSpeed = true;
                // This first decode reads only the dimensions into options without allocating
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                width = options.outWidth;
                height = options.outHeight;
                if (width >= 100 && height >= 100)
                {
                    options.inJustDecodeBounds = false;
                    // The shorter side divided by 140 with integer division: a 1000×600 image
                    // gives 600 / 140 = 4, so about 250×150 is decoded; shorter sides below 280
                    // give 0 or 1, which decodes at full size.
                    options.inSampleSize = Math.min(options.outWidth, options.outHeight) / 140;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                    if (bitmap != null)
                    {
                        // center-crop to a square of at most 140 pixels on a white background
                        int size = Math.min(140, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                        // The largest centered square is taken from the decoded bitmap: for
                        // 250×150 the source rect is (50, 0, 200, 150), scaled into a size × size
                        // target, here 140 × 140.
                        int croppedDimension = Math.min(bitmap.getWidth(), bitmap.getHeight());
                        Bitmap.Config bitmapConfig = bitmap.getConfig();
                        // getConfig can return null for some decoded formats, so ARGB_8888 is the
                        // fallback.
                        if (bitmapConfig == null)
                            bitmapConfig = Bitmap.Config.ARGB_8888;
                        Bitmap newBitmap = Bitmap.createBitmap(size, size, bitmapConfig);
                        Canvas canvas = new Canvas(newBitmap);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        // -1 is the color int 0xFFFFFFFF, opaque white, which fills behind
                        // transparent pixels since JPEG has no alpha.
                        canvas.drawColor(-1);
                        canvas.drawBitmap(bitmap, new Rect((bitmap.getWidth() - croppedDimension) / 2, (bitmap.getHeight() - croppedDimension) / 2, (bitmap.getWidth() + croppedDimension) / 2, (bitmap.getHeight() + croppedDimension) / 2), new Rect(0, 0, size, size), paint);
                        bitmap.recycle();
                        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos1);
                        thumbnail = baos1.toByteArray();
                        thumbnailSize = thumbnail.length;
                    }
                }
                imageLoadTime = System.currentTimeMillis() - tStart;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns quietly with the fields unchanged when no 2xx connection is obtained. The body is
     * decoded with the header charset, or strings[44] when that name is unsupported, and parsed;
     * if the page declares another charset the same bytes are decoded with it and parsed again.
     * The connection is disconnected in every case.
     */
    public void fetchPage() throws java.io.IOException, java.net.URISyntaxException
    {
        try {
            boolean debugMode = DialogToastActivity.debugMode;
            fetchTime = 0L;
            long tStart = SystemClock.uptimeMillis();
            URL url = new URL(this.url);
            // This encoded address is also the base parseHtml uses to make relative image
            // addresses absolute.
            URL encodedUrl = (new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef())).toURL();
            HttpURLConnection connection = openConnection2(encodedUrl);
            if (connection == null)
                return;
            try {
                // At log level 3 the header entries are only iterated; nothing is read from them.
                if (App.logLevel == 3)
                {
                    Iterator<Map.Entry<String, List<String>>> headers = connection.getHeaderFields().entrySet().iterator();
                    while (headers.hasNext())
                    {
                        headers.next();
                        if (debugMode)
                            break;
                    }
                }
                String charset = getCharset(connection);
                byte responseBody[] = readBody(connection);
                String htmlToProcess;
                try
                {
                    htmlToProcess = new String(responseBody, charset);
                }
                catch (UnsupportedEncodingException e)
                {
                    htmlToProcess = new String(responseBody, strings[44]);
                }
                String pageCharset = parseHtml(encodedUrl, htmlToProcess, charset);
                // the page declares another charset: decode and parse again
                if (!TextUtils.isEmpty(pageCharset) && !charset.equalsIgnoreCase(pageCharset))
                {
                    try
                    {
                        String overrideHtml = new String(responseBody, pageCharset);
                        clear();
                        parseHtml(encodedUrl, overrideHtml, pageCharset);
                    }
                    catch (UnsupportedEncodingException unsupportedencodingexception)
                    {
                    }
                }
                pageSize = responseBody.length;
            } finally {
                connection.disconnect();
            }
            if (!TextUtils.isEmpty(title))
                title = Html.fromHtml(title).toString();
            if (!TextUtils.isEmpty(description))
                description = Html.fromHtml(description).toString();
            fetchTime = SystemClock.uptimeMillis() - tStart;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Only the four text fields are reset; thumbnail, sizes, dimensions and timings keep their
     * values.
     */
    public void clear()
    {
        title = null;
        description = null;
        siteName = null;
        imageUrl = null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at call sites, so the unchecked cast is erased and the
        // original throwable, checked or not, is thrown as is.
        throw (T) thrown;
    }
}
