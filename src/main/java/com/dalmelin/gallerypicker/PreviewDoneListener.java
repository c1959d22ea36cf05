/*
 * Click handler for the preview screen's done action. It gathers the preview's URIs, swaps in
 * edited versions, tags each one with its rotation and caption as query parameters, and returns
 * the list as the activity result before finishing ImagePreview. The rotation and caption maps are
 * keyed by the original URI, so both lookups must run before the URI is replaced.
 */
package com.dalmelin.gallerypicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.CodePointFlags;

import java.util.ArrayList;

class PreviewDoneListener implements View.OnClickListener {
    private static final String[] strings;
    final ImagePreview preview;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[4];
        String encoded = "";

        String[] target = decoded;
        int index = 0;
        // step -1 fills index 0 on the first pass, then steps 0, 1 and 2 fill indices 1 to 3, and
        // step 2 ends the loop.
        int step = -1;
        decodeLoop:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int mod = pos % 5;
                // Each character is XORed with a key character chosen by its position modulo 5,
                // then passed through GB.StartApp.
                char key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? '\u0015' : 'T') : '}') : ';') : 'G';
                chars[pos] = (char) (key ^ ch);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 2:
                    target[index] = value;
                    break decodeLoop;
                case 1:
                    target[index] = value;
                    index = 3;
                    encoded = "";
                    step = 2;
                    target = decoded;
                    continue;
                case 0:
                    target[index] = value;
                    encoded = "";
                    index = 2;
                    step = 1;
                    target = decoded;
                    continue;
                default:
                    target[index] = value;
                    index = 1;
                    encoded = "";
                    step = 0;
                    target = decoded;
                    continue;
            }
        }
        strings = decoded;
    }

    PreviewDoneListener(ImagePreview imagePreview) {
        this.preview = imagePreview;
    }

    @Override
    public void onClick(View view) {
        int mode = MediaGalleryFragmentBase.mode;
        Intent intent = new Intent();
        ArrayList<Uri> results = new ArrayList<Uri>();
        // The results keep the order of ImagePreview.getUris.
        for (Uri uri : (ArrayList<Uri>) ImagePreview.getUris(this.preview)) {
            Integer rotation = (Integer) ImagePreview.getRotations(this.preview).get(uri);
            String caption = (String) ImagePreview.getCaptions(this.preview).get(uri);
            uri = ImagePreview.getEditedUris(this.preview).containsKey(uri) ? (Uri) ImagePreview.getEditedUris(this.preview).get(uri) : uri;
            // If the chosen URI already carries the strings[2] parameter, its whole query string
            // is dropped, which also removes any other parameters before rotation and caption are
            // appended.
            if (uri.getQueryParameter(strings[2]) != null) {
                uri = uri.buildUpon().query(null).build();
            }
            // Rotation is added as decimal text, so 90 becomes "90"; a missing map entry adds
            // nothing.
            if (rotation != null) {
                uri = uri.buildUpon().appendQueryParameter(strings[3], rotation.toString()).build();
            }
            if (caption != null) {
                // The caption goes through CodePointFlags.toSupplementaryString, then
                // appendQueryParameter URI-encodes it.
                uri = uri.buildUpon().appendQueryParameter(strings[1], CodePointFlags.toSupplementaryString(caption)).build();
            }

            results.add(uri);
            // When mode is non-zero, only the first URI is kept.
            if (mode != 0) break;
        }
        // setResult runs before finish so the caller receives RESULT_OK with the list;
        // ImagePreview.onResultSet runs in between.
        intent.putParcelableArrayListExtra(strings[0], results);
        this.preview.setResult(Activity.RESULT_OK, intent);
        ImagePreview.onResultSet(this.preview);
        this.preview.finish();
    }
}
