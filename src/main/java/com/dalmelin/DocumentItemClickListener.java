/*
 * Handles taps in the documents gallery. If the host already has a selection, the tap toggles the
 * tapped message and refreshes the adapter. Otherwise the document's MediaData is checked twice: a
 * missing file sends the user to App.checkStorage, and suspicious content shows a warning dialog
 * keyed by updateTime. A file that is present and unflagged is opened through an intent whose MIME
 * type comes from message.name. Each check returns early unless debugMode is set.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

class DocumentItemClickListener implements AdapterView.OnItemClickListener {
   /**
    * Intent action string built in the static block and used for the open-document intent.
    */
   private static final String intentAction;
   final DocumentsGalleryFragment fragment;

   DocumentItemClickListener(DocumentsGalleryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      boolean debugMode = DialogToastActivity.debugMode;
      // The position maps to a message through the adapter, so the adapter's current contents fix
      // which message a tap refers to.
      MediaAttachment message = DocumentsGalleryFragment.getAdapter(this.fragment).getMessageAt(position);
      if (DocumentsGalleryFragment.getHost(this.fragment).hasSelection()) {
         DocumentsGalleryFragment.getHost(this.fragment).toggleSelection(message);
         DocumentsGalleryFragment.getAdapter(this.fragment).notifyDataSetChanged();
         if (!debugMode) {
            return;
         }
      }

      // The payload is cast to MediaData, so every message in this adapter must carry a MediaData
      // payload.
      MediaData data = (MediaData)message.payload;
      // A null file and a file that no longer exists are handled the same way.
      if (data.file == null || !data.file.exists()) {
         App.checkStorage((DialogToastActivity)this.fragment.getActivity());
         if (!debugMode) {
            return;
         }
      }

      if (data.suspiciousContent == MediaData.SUSPICIOUS_CONTENT_YES) {
         ConversationRowDocument$DocumentWarningDialogFragment.newInstance(message.updateTime).show(((AppCompatActivity)this.fragment.getContext()).getSupportFragmentManager(), null);
         if (!debugMode) {
            return;
         }
      }

      Intent intent = new Intent(intentAction);
      // message.name supplies the MIME type, and the file is passed as a file: Uri.
      intent.setDataAndType(Uri.fromFile(data.file), message.name);
      App.startActivitySafely(this.fragment.getContext(), intent);
   }

   static {
      // Decodes the obfuscated string constant.
      char[] chars = "".toCharArray();
      // Builds intentAction once, by XOR against a five-key cycle and then GB.StartApp.
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char ch = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 'W';
            break;
         case 1:
            key = '~';
            break;
         case 2:
            key = 2;
            break;
         case 3:
            key = 16;
            break;
         default:
            key = 12;
         }

         chars[index] = (char)(ch ^ key);
      }

      intentAction = GB.StartApp((new String(chars)).intern());
   }
}
