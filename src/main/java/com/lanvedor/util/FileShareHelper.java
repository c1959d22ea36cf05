/*
 * Turns a shared content uri into an outgoing document message and describes documents for
 * display. copyToFile works out the name and MIME type, then streams the bytes into a new file in
 * the documents folder. For PDFs it checks the file with PdfParser, counts the pages and renders a
 * JPEG preview of the top of the first page through getVideoFrame, then fills in a
 * MediaAttachment. The icon methods all go through kindOf, which sorts a MIME type into a kind,
 * and icon, which draws a coloured page for that kind. The page count is stored in the message's
 * height, which is where getDocumentInfo reads it back.
 */
package com.lanvedor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dalmelin.App;
import com.dalmelin.FileStorage;
import com.dalmelin.R;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Documents the user shares: copies a shared document into the app's documents folder as a message of it, and
 * tells what documents are (their kind's icon, their page count, a picture of their first page).
 */
public final class FileShareHelper {
    /**
     * Used both for the media folder asked of FileStorage and as the message's mediaType, so the
     * file's folder and the message's type agree.
     */
    private static final byte MEDIA_DOCUMENT = 9;
    private static final String PDF = "application/pdf";

    // the kinds of document that have an icon, each with its colour
    private static final int KIND_NONE = 0, KIND_PDF = 1, KIND_TEXT = 2, KIND_SHEET = 3, KIND_SLIDES = 4, KIND_OTHER = 5;
    /**
     * Indexed by the KIND_ constants, so the order here must follow their values.
     */
    private static final int[] KIND_COLORS = {0, 0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, 0xFFF57C00, 0xFF757575};

    private FileShareHelper() {
    }

    /**
     * Copies the document at uri into the documents folder and makes the message that sends it to jid.
     *
     * @param name the document's name; when null it is asked of the uri
     * @throws InvalidHeaderException when a file that says it is a PDF is none
     */
    public static MediaAttachment copyToFile(String jid, Uri uri, String name) throws IOException, InvalidHeaderException {
        Context context = App.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // The name only decides the file name and the MIME type fallback, so a missing name is
        // taken from the provider's display name or the uri's last segment.
        if (TextUtils.isEmpty(name)) name = displayName(resolver, uri);
        String mimeType = resolver.getType(uri);
        // The provider's answer wins; the extension of the name is only a fallback and may still
        // leave mimeType null.
        if (mimeType == null) mimeType = mimeTypeOf(name);
        File dir = FileStorage.getMediaDir(MEDIA_DOCUMENT, 0, false);
        // The folder may be missing on first use; a failed mkdirs is an error only if the folder
        // still does not exist afterwards.
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // Picks a free name so an earlier document with the same name is never overwritten.
        File file = uniqueFile(dir, name);
        InputStream in = resolver.openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed copy leaves a partial file behind, so it is removed before the error goes
            // on.
            file.delete();
            throw e;
        } finally {
            // The input stream is closed whether the copy succeeded or not, after the output was
            // closed in the inner finally.
            in.close();
        }

        int pages = 0;
        byte[] preview = null;
        if (PDF.equals(mimeType)) {
            try {
                // Parsing the copy both rejects files that claim to be PDF but are not and yields
                // the page count; on any failure the copy is deleted so no rejected document stays
                // in the folder.
                PdfParser parser = new PdfParser(file);
                parser.load();
                pages = parser.getPageCount();
            } catch (Exception e) {
                // load() throws InvalidHeaderException and IOException undeclared
                file.delete();
                if (e instanceof InvalidHeaderException) throw (InvalidHeaderException) e;
                if (e instanceof IOException) throw (IOException) e;
                throw (RuntimeException) e;
            }
            // The preview is scaled to the full 480 width and cut at 160 high. For example, an A4
            // page 595 wide and 842 high scales by 480/595, about 0.81, to about 679 high, so only
            // its top 160 pixels, roughly a quarter of the page, end up in the preview. A failed
            // render just leaves preview null.
            Bitmap page = getVideoFrame(file.getAbsolutePath(), 480, 160);
            if (page != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                page.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                // The pixels are no longer needed once compressed, so the bitmap's memory is freed
                // right away.
                page.recycle();
                preview = bytes.toByteArray();
            }
        }

        MediaData mediaData = new MediaData();
        mediaData.file = file;
        mediaData.fileSize = file.length();
        MediaAttachment message = new MediaAttachment(jid, preview, mediaData);
        message.mediaData = mediaData;
        message.mediaType = MEDIA_DOCUMENT;
        message.mimeType = mimeType;
        message.mediaName = file.getName();
        // The original name is kept in encoding, while mediaName holds the possibly numbered name
        // on disk; getDocumentIcon falls back to encoding for the type.
        message.encoding = name;
        message.mediaSize = file.length();
        // Stays 0 for anything but a PDF, so getDocumentInfo reports zero pages for those.
        message.height = pages;
        return message;
    }

    /** A picture of the top of the first page of the PDF at path, width wide and height high, or null. */
    public static Bitmap getVideoFrame(String path, int width, int height) {
        try {
            // PdfRenderer takes over the descriptor and closes it when the renderer is closed.
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fd);
            try {
                // An empty document has nothing to draw, so the method returns null rather than
                // opening a page that does not exist.
                if (renderer.getPageCount() == 0) return null;
                PdfRenderer.Page page = renderer.openPage(0);
                try {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Areas the page leaves unpainted would stay transparent, so the bitmap starts
                    // white.
                    bitmap.eraseColor(Color.WHITE);
                    // The page is scaled to fill the width and keeps its aspect ratio, so whatever
                    // lies below the bitmap's height is cut off.
                    float scale = (float) width / page.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    return bitmap;
                } finally {
                    page.close();
                }
            } finally {
                renderer.close();
            }
        } catch (Exception e) {
            Log.w("no first page of " + path + ": " + e);
            return null;
        }
    }

    /** Whether documents of this type have an icon of their own (pictures, videos and sound have none). */
    public static boolean hasFileIcon(String mimeType) {
        // A null type counts as KIND_OTHER, so it has an icon.
        return kindOf(mimeType) != KIND_NONE;
    }

    public static Drawable getFileIcon(Context context, String mimeType) {
        int kind = kindOf(mimeType);
        // Pictures, videos and sound still get the generic grey page when an icon is asked for
        // anyway.
        return icon(context, kind == KIND_NONE ? KIND_OTHER : kind);
    }

    public static Drawable getFileIcon(Context context, File file) {
        return getFileIcon(context, mimeTypeOf(file.getName()));
    }

    /** The icon of the document that a message carries. */
    public static Drawable getDocumentIcon(Context context, MediaAttachment message) {
        // Messages without a stored type fall back to the extension of the document's original
        // name.
        String mimeType = message.mimeType != null ? message.mimeType : mimeTypeOf(message.encoding);
        return getFileIcon(context, mimeType);
    }

    public static Drawable getDocumentDrawable(Context context, MediaAttachment message) {
        return getDocumentIcon(context, message);
    }

    /** The line under a document message: its number of pages. */
    public static String getDocumentInfo(MediaAttachment message) {
        // Picks the plural form for the page count held in height, e.g. one form for 1 page and
        // another for 12.
        return App.getApplication().getResources().getQuantityString(R.plurals.document_pages, message.height, message.height);
    }

    public static String formatSize(MediaAttachment message) {
        return getDocumentInfo(message);
    }

    public static String formatDetails(MediaAttachment message) {
        return getDocumentInfo(message);
    }

    private static int kindOf(String mimeType) {
        if (mimeType == null) return KIND_OTHER;
        String type = mimeType.toLowerCase(Locale.US);
        // Media types are tested first so that, for example, "video/..." never reaches the word
        // tests below.
        if (type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/")) return KIND_NONE;
        if (type.equals(PDF)) return KIND_PDF;
        // Tested before the "text/" rule so that text/csv comes out as a sheet, not text.
        if (type.contains("spreadsheet") || type.contains("excel") || type.equals("text/csv")) return KIND_SHEET;
        if (type.contains("presentation") || type.contains("powerpoint")) return KIND_SLIDES;
        // Matches both "application/msword" and the wordprocessing type of newer Word files
        // through "word".
        if (type.startsWith("text/") || type.contains("word") || type.contains("opendocument.text") || type.contains("rtf")) {
            return KIND_TEXT;
        }
        return KIND_OTHER;
    }

    // a plain page of the kind's colour
    private static Drawable icon(Context context, int kind) {
        // Sizes are in dp. At density 2 the page is 48 by 64 pixels with 4-pixel corners.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable page = new GradientDrawable();
        page.setColor(KIND_COLORS[kind]);
        page.setCornerRadius(2 * density);
        page.setSize((int) (24 * density), (int) (32 * density));
        return page;
    }

    private static String mimeTypeOf(String name) {
        if (name == null) return null;
        int dot = name.lastIndexOf('.');
        // A name without a dot has no extension, so no type can be derived from it.
        if (dot < 0) return null;
        // The extension is lowercased first, so "report.PDF" finds the same type as "report.pdf".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            // Only a non-null first value is used; otherwise the name falls through to the uri.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
        } catch (RuntimeException e) {
            // a uri that has no columns to ask
        } finally {
            if (cursor != null) cursor.close();
        }
        String last = uri.getLastPathSegment();
        // The last resort when the uri has no last segment, so the result is never empty.
        return TextUtils.isEmpty(last) ? "document" : last;
    }

    // the name in the folder, with a number before the extension when a file of that name is there
    private static File uniqueFile(File dir, String name) {
        // A slash would make the name a path into a subfolder, so it is replaced.
        String safe = name.replace('/', '_');
        File file = new File(dir, safe);
        int dot = safe.lastIndexOf('.');
        // With dot > 0 a name that only starts with a dot, like ".notes", is all base and gets its
        // number at the end, ".notes-1".
        String base = dot > 0 ? safe.substring(0, dot) : safe;
        String extension = dot > 0 ? safe.substring(dot) : "";
        // Counts up until a free name is found. If "report.pdf" and "report-1.pdf" exist, the
        // result is "report-2.pdf", and "a.tar.gz" becomes "a.tar-1.gz".
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "-" + i + extension);
        }
        return file;
    }
}
