/*
 * Describes one folder-like entry in the picker grid (its type, bucket id, title, index and a
 * representative GalleryItem) and turns a tap on it into a MediaPicker launch. The type code
 * drives the behavior: getOverlayIcon picks the frame drawable, isFolderType decides whether the
 * bucket id goes into the query URI, and getPickerFlags yields a mask that launchPicker ANDs with
 * the owning fragment's bucket type. The string table filled by the static block supplies the
 * intent action, extra keys and query parameter names that launchPicker uses.
 */
package com.dalmelin.gallerypicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.R;

class GalleryBucket {
    public final int type;
    public final GalleryItem source;
    public final String title;
    public final String bucketId;
    public final int index;
    final GalleryPickerFragment fragment;
    
    /**
     * Fourteen entries, filled once by the static block. launchPicker reads them by fixed index,
     * so reordering the table changes which key each extra uses.
     */
    private static final String[] strings;
    
    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[14];
        String encoded = "";

        String[] target = decoded;
        int index = 0;
        // step starts at -1, so the first pass takes the default branch and fills index 0. Each
        // later case stores into the current index, then sets the next index and step: cases 0
        // through 11 fill indices 1 through 12, and case 12 fills index 13 and leaves the loop.
        int step = -1;
        decodeLoop:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int mod = pos % 5;
                char key = mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 'f' : '@') : ' ') : '/') : '\'';
                // Each character is XORed with one of five key characters, chosen by its position
                // modulo 5, and the result is passed through GB.StartApp before it is stored.
                chars[pos] = (char) (key ^ ch);
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 12:
                    target[index] = value;
                    break decodeLoop;
                case 11:
                    target[index] = value;
                    encoded = "";
                    index = 13;
                    target = decoded;
                    step = 12;
                    continue;
                case 10:
                    target[index] = value;
                    encoded = "";
                    index = 12;
                    step = 11;
                    target = decoded;
                    continue;
                case 9:
                    target[index] = value;
                    encoded = "";
                    index = 11;
                    step = 10;
                    target = decoded;
                    continue;
                case 8:
                    target[index] = value;
                    encoded = "";
                    index = 10;
                    step = 9;
                    target = decoded;
                    continue;
                case 7:
                    target[index] = value;
                    encoded = "";
                    index = 9;
                    step = 8;
                    target = decoded;
                    continue;
                case 6:
                    target[index] = value;
                    encoded = "";
                    index = 8;
                    step = 7;
                    target = decoded;
                    continue;
                case 5:
                    target[index] = value;
                    encoded = "";
                    index = 7;
                    step = 6;
                    target = decoded;
                    continue;
                case 4:
                    target[index] = value;
                    encoded = "";
                    index = 6;
                    step = 5;
                    target = decoded;
                    continue;
                case 3:
                    target[index] = value;
                    index = 5;
                    encoded = "";
                    step = 4;
                    target = decoded;
                    continue;
                case 2:
                    target[index] = value;
                    encoded = "";
                    index = 4;
                    step = 3;
                    target = decoded;
                    continue;
                case 1:
                    target[index] = value;
                    encoded = "";
                    index = 3;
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

    /**
     * The position argument is not stored; only the last argument is kept, as the index field.
     */
    public GalleryBucket(GalleryPickerFragment galleryPickerFragment, int type, int position, String bucketId, String title, GalleryItem galleryItem, int index) {
        this.fragment = galleryPickerFragment;
        this.type = type;
        this.bucketId = bucketId;
        this.title = title;
        this.source = galleryItem;
        this.index = index;
    }

    /**
     * Types 0 and 2 get the camera frame, and types 1, 3 and 4 get the video frame. Type 6 gets
     * its own overlay, and any other type, including 5, 7 and up, and negatives, gets the folder
     * frame.
     */
    public int getOverlayIcon() {
        int bucketType = this.type;
        if (bucketType != 0 && bucketType != 2) {
            if (bucketType == 1 || bucketType == 3 || bucketType == 4) {
                return R.drawable.frame_overlay_gallery_video;
            }
            if (bucketType == 6) {
                return R.drawable.frame_overlay_gallery_whatsapp;
            }
            return R.drawable.frame_overlay_gallery_folder;
        }
        return R.drawable.frame_overlay_gallery_camera;
    }

    /**
     * Builds the query URI, copies the caller's extras into a new intent aimed at MediaPicker, and
     * starts it for result with request code 0 and a scene transition that has no shared elements.
     */
    public void launchPicker(Activity activity, View view) {
        Uri uri;
        int mode = MediaGalleryFragmentBase.mode;
        int bucketType = this.type;
        // Type 6 uses MediaStoreUris.appMediaUri filtered by bucket id. Other types start from the
        // internal images URI, and folder types (type >= 2) add the bucket id under strings[2];
        // types 0 and 1 get the bare URI. When mode is non-zero, a folder bucket switches to
        // appMediaUri as well.
        if (bucketType != 6) {
            uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            if (this.isFolderType()) {
                uri = uri.buildUpon().appendQueryParameter(strings[2], this.bucketId).build();
                if (mode != 0) {
                    uri = MediaStoreUris.appMediaUri.buildUpon().appendQueryParameter(strings[13], this.bucketId).build();
                }
            }
        } else {
            uri = MediaStoreUris.appMediaUri.buildUpon().appendQueryParameter(strings[13], this.bucketId).build();
        }
        // Extras are read from the intent that started the hosting activity. When the caller did
        // not supply them, the defaults are true, Long.MAX_VALUE and Integer.MAX_VALUE.
        Intent callerIntent = this.fragment.getActivity().getIntent();
        Intent intent = new Intent(strings[7], uri);
            intent.putExtra(strings[1], this.title);
            // The flag mask is ANDed with the fragment's bucket type. For example, a type 1 bucket
            // (flags 4) in a fragment with bucket type 5 gives 4, and a type 0 bucket (flags 1)
            // gives 1.
            intent.putExtra(strings[10], this.getPickerFlags() & GalleryPickerFragment.getBucketType(this.fragment));
            intent.putExtra(strings[11], callerIntent.getBooleanExtra(strings[9], true));
            intent.putExtra(strings[5], callerIntent.getStringExtra(strings[3]));
            intent.putExtra(strings[4], callerIntent.getLongExtra(strings[0], Long.MAX_VALUE));
            // A masked value of exactly 1 forwards the caller's int extra under strings[6]. Any
            // other result, including 0 when the masks do not overlap, sets strings[8] to 1
            // instead.
            if ((this.getPickerFlags() & GalleryPickerFragment.getBucketType(this.fragment)) == 1) {
                intent.putExtra(strings[6], callerIntent.getIntExtra(strings[12], Integer.MAX_VALUE));
                if (mode != 0) {
                    intent.putExtra(strings[8], 1);
                }
            } else {
                intent.putExtra(strings[8], 1);
            }
            intent.setClass(activity, MediaPicker.class);
            // Because the activity, not the fragment, is passed to ActivityCompat, the result is
            // delivered to the activity's onActivityResult.
            ActivityCompat.startActivityForResult(activity, intent, 0, ActivityOptionsCompat.makeSceneTransitionAnimation(this.fragment.getActivity(), new Pair[0]).toBundle());
    }

    /**
     * Concatenates type, bucket id and the fragment's bucket type with no separator. For example,
     * type 2, id "15" and bucket type 1 give "2151".
     */
    public String getKey() {
        return this.type + "" + this.bucketId + "" + GalleryPickerFragment.getBucketType(this.fragment);
    }

    /**
     * Types 2 and above, including 6, count as folders; 0, 1 and negative types do not.
     */
    public boolean isFolderType() {
        return this.type >= 2;
    }

    /**
     * Types 0 and 2 give 1, types 1 and 3 give 4, and every other type gives 5 (1 | 4).
     * launchPicker uses these values as bit masks against the fragment's bucket type.
     */
    public int getPickerFlags() {
        int bucketType = this.type;
        return bucketType != 0 && bucketType != 2 ? (bucketType != 1 && bucketType != 3 ? 5 : 4) : 1;
    }
}
