/*
 * Keeps the preview's per-item caption map in step with one caption field: after the superclass's
 * length-limit handling runs, each edit stores the field's text under this item's Uri, and
 * clearing the field removes that Uri's entry.
 */
package com.dalmelin.gallerypicker;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmelin.LengthLimitWatcher;

class CaptionTextWatcher extends LengthLimitWatcher {
   final ImagePreviewAdapter owner;
   final Uri uri;

   CaptionTextWatcher(final ImagePreviewAdapter owner, final EditText editText, final TextView textView, final int maxLength, final int warnLength, final Uri uri) {
      super(editText, textView, maxLength, warnLength);
      this.owner = owner;
      this.uri = uri;
   }

   public void afterTextChanged(final Editable editable) {
      // The superclass runs first, so its length-limit handling sees the edit before the caption
      // is stored.
      super.afterTextChanged(editable);
      final String string = editable.toString();
      // An empty caption removes the entry for this item
      if (TextUtils.isEmpty((CharSequence)string)) {
         ImagePreview.getCaptions(this.owner.preview).remove(this.uri);
         // Under mode 0 the entry stays removed; any other mode falls through and stores the empty
         // string under the Uri.
         if (MediaGalleryFragmentBase.mode == 0) {
            return;
         }
      }

      ImagePreview.getCaptions(this.owner.preview).put(this.uri, string.toString());
   }
}
