/*
 * Fills a protobuf E2E message builder from a MediaAttachment, choosing the sub-message by
 * typeCode: 0 text or link preview, 1 image, 9 document, 5 location, 4 contact, 2 audio, 3 video.
 * The same attachment fields carry different meanings per type, such as label as URL, name as MIME
 * type, caption as a Base64 SHA-256 digest and lastModified as file length. Image, document, audio
 * and video need a MediaData payload with a media key; without one, or for an unknown type code, a
 * warning with the holder and type code is logged and no sub-message is filled.
 */
package com.lanvedor.util;

import android.backport.util.Base64;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.proto.E2E$Message$AudioMessage$Builder;
import com.dalmelin.proto.E2E$Message$Builder;
import com.dalmelin.proto.E2E$Message$ContactMessage$Builder;
import com.dalmelin.proto.E2E$Message$DocumentMessage$Builder;
import com.dalmelin.proto.E2E$Message$ImageMessage$Builder;
import com.dalmelin.proto.E2E$Message$LocationMessage$Builder;
import com.dalmelin.proto.E2E$Message$UrlMessage$Builder;
import com.dalmelin.proto.E2E$Message$VideoMessage$Builder;
import com.dalmelin.protocol.MediaAttachment;
import com.google.ByteString;
import com.lanvedor.MediaData;

public final class MessageConverter {
   private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

   // XOR-decodes an embedded string and passes it through GB.StartApp.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int i = 0; chars.length > i; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 70;
            break;
         case 1:
            key = 65;
            break;
         case 2:
            key = 71;
            break;
         case 3:
            key = 91;
            break;
         default:
            key = 76;
         }

         chars[i] = (char)(key ^ chars[i]);
      }

      return GB.StartApp(new String(chars).intern());
   }

   /**
    * asConversation forces plain conversation text for type 0 even when preview fields exist.
    * payload is a byte[] thumbnail for type 0 and a MediaData for the media types, so a payload of
    * the other kind throws ClassCastException and a null media payload throws
    * NullPointerException.
    */
   public static void fillMessage(MediaAttachment message, E2E$Message$Builder builder, boolean asConversation) {
      int forceConsole = Log.forceConsole;
      if(message.typeCode == 0) {
         // Without a title (encoding) and a description (altText) there is nothing to preview, so
         // the text goes out as a conversation.
         if(asConversation || TextUtils.isEmpty(message.encoding) && TextUtils.isEmpty(message.altText)) {
            builder.setConversation(message.getText());
            if(forceConsole == 0) {
               return;
            }
         }

         E2E$Message$UrlMessage$Builder urlBuilder = builder.getUrlMessageBuilder();
         urlBuilder.setText(message.getText());
         // The first URL found in the text becomes the matched text; when none is found the field
         // stays unset.
         String matchedText = LinkUtils.findFirstUrl(message.getText());
         if(!TextUtils.isEmpty(matchedText)) {
            urlBuilder.setMatchedText(matchedText);
         }

         if(!TextUtils.isEmpty(message.encoding)) {
            urlBuilder.setTitle(message.encoding);
         }

         if(!TextUtils.isEmpty(message.altText)) {
            urlBuilder.setDescription(message.altText);
         }

         if(!TextUtils.isEmpty(message.label)) {
            urlBuilder.setCanonicalUrl(message.label);
         }

         if(message.payload != null) {
            // For type 0, payload holds raw JPEG thumbnail bytes.
            urlBuilder.setJpegThumbnail(ByteString.copyFrom((byte[])message.payload));
         }

         if(forceConsole == 0) {
            return;
         }
      }

      if(message.typeCode == 1) {
         MediaData imageData = (MediaData)message.payload;
         if(imageData.mediaKey != null) {
            E2E$Message$ImageMessage$Builder imageBuilder = builder.getImageMessageBuilder();
            imageBuilder.setUrl(message.label);
            // Images get a fixed MIME type from the strings table, whereas documents, audio and
            // video take message.name.
            imageBuilder.setMimetype(strings[9]);
            if(message.encoding != null) {
               imageBuilder.setCaption(message.encoding);
            }

            // caption carries the file hash in Base64, decoded with DEFAULT flags into the raw
            // fileSha256 bytes.
            imageBuilder.setFileSha256(ByteString.copyFrom(Base64.decode(message.caption, 0)));
            imageBuilder.setFileLength(message.lastModified);
            imageBuilder.setMediaKey(ByteString.copyFrom(imageData.mediaKey));
            // An empty thumbnail is treated like a missing one and not set.
            if(message.getData() != null && message.getData().length > 0) {
               imageBuilder.setJpegThumbnail(ByteString.copyFrom(message.getData()));
            }

            if(forceConsole == 0) {
               return;
            }
         }

         Log.w(strings[10] + message.holder + strings[2] + (int)message.typeCode);
         if(forceConsole == 0) {
            return;
         }
      }

      if(message.typeCode == 9) {
         MediaData documentData = (MediaData)message.payload;
         if(documentData.mediaKey != null) {
            E2E$Message$DocumentMessage$Builder documentBuilder = builder.getDocumentMessageBuilder();
            documentBuilder.setUrl(message.label);
            documentBuilder.setMimetype(message.name);
            if(message.encoding != null) {
               documentBuilder.setTitle(message.encoding);
            }

            if(message.altText != null) {
               documentBuilder.setFileName(message.altText);
            }

            // For documents, height carries the page count and altText the file name.
            documentBuilder.setPageCount(message.height);
            documentBuilder.setFileSha256(ByteString.copyFrom(Base64.decode(message.caption, 0)));
            documentBuilder.setFileLength(message.lastModified);
            documentBuilder.setMediaKey(ByteString.copyFrom(documentData.mediaKey));
            if(message.getData() != null && message.getData().length > 0) {
               documentBuilder.setJpegThumbnail(ByteString.copyFrom(message.getData()));
            }

            if(forceConsole == 0) {
               return;
            }
         }

         Log.w(strings[4] + message.holder + strings[0] + (int)message.typeCode);
         if(forceConsole == 0) {
            return;
         }
      }

      if(message.typeCode == 5) {
         E2E$Message$LocationMessage$Builder locationBuilder = builder.getLocationMessageBuilder();
         locationBuilder.setDegreesLatitude(message.latitude);
         locationBuilder.setDegreesLongitude(message.longitude);
         if(!TextUtils.isEmpty(message.label)) {
            locationBuilder.setUrl(message.label);
         }

         // The first line is the place name, the rest is its address.
         nameAndAddress:
         if(!TextUtils.isEmpty(message.altText)) {
            // Example: altText "Cafe", newline, "Main St 1" gives name "Cafe" and address "Main St
            // 1"; "Cafe" followed only by a newline sets an empty address.
            int newlineIndex = message.altText.indexOf('\n');
            if(newlineIndex == -1) {
               locationBuilder.setName(message.altText);
               if(forceConsole == 0) {
                  break nameAndAddress;
               }
            }

            locationBuilder.setName(message.altText.substring(0, newlineIndex));
            if(message.altText.length() > newlineIndex) {
               locationBuilder.setAddress(message.altText.substring(newlineIndex + 1));
            }
         }

         byte[] thumbnail = message.getData();
         if(thumbnail != null && thumbnail.length > 0) {
            locationBuilder.setJpegThumbnail(ByteString.copyFrom(thumbnail));
         }

         if(forceConsole == 0) {
            return;
         }
      }

      if(message.typeCode == 4) {
         E2E$Message$ContactMessage$Builder contactBuilder = builder.getContactMessageBuilder();
         if(!TextUtils.isEmpty(message.altText)) {
            contactBuilder.setDisplayName(message.altText);
         }

         // The attachment text is used unchanged as the vCard body; the display name is set only
         // for non-empty altText.
         contactBuilder.setVcard(message.getText());
         if(forceConsole == 0) {
            return;
         }
      }

      if(message.typeCode == 2) {
         MediaData audioData = (MediaData)message.payload;
         if(audioData.mediaKey != null) {
            E2E$Message$AudioMessage$Builder audioBuilder = builder.getAudioMessageBuilder();
            audioBuilder.setUrl(message.label);
            audioBuilder.setMimetype(message.name);
            audioBuilder.setFileSha256(ByteString.copyFrom(Base64.decode(message.caption, 0)));
            audioBuilder.setFileLength(message.lastModified);
            // width carries the duration in seconds, and the ptt flag is set only when index is 1.
            audioBuilder.setSeconds(message.width);
            audioBuilder.setPtt(message.index == 1);
            audioBuilder.setMediaKey(ByteString.copyFrom(audioData.mediaKey));
            if(forceConsole == 0) {
               return;
            }
         }

         Log.w(strings[3] + message.holder + strings[5] + (int)message.typeCode);
         if(forceConsole == 0) {
            return;
         }
      }

      if(message.typeCode == 3) {
         MediaData videoData = (MediaData)message.payload;
         if(videoData.mediaKey != null) {
            E2E$Message$VideoMessage$Builder videoBuilder = builder.getVideoMessageBuilder();
            videoBuilder.setUrl(message.label);
            videoBuilder.setMimetype(message.name);
            videoBuilder.setFileSha256(ByteString.copyFrom(Base64.decode(message.caption, 0)));
            videoBuilder.setFileLength(message.lastModified);
            // Video reuses width as duration and, like images, encoding as caption, but sets no
            // ptt flag.
            videoBuilder.setSeconds(message.width);
            if(message.encoding != null) {
               videoBuilder.setCaption(message.encoding);
            }

            videoBuilder.setMediaKey(ByteString.copyFrom(videoData.mediaKey));
            if(message.getData() != null && message.getData().length > 0) {
               videoBuilder.setJpegThumbnail(ByteString.copyFrom(message.getData()));
            }

            if(forceConsole == 0) {
               return;
            }
         }

         Log.w(strings[6] + message.holder + strings[7] + (int)message.typeCode);
         if(forceConsole == 0) {
            return;
         }
      }

      // Reached for type codes the branches above do not handle.
      Log.w(strings[1] + message.holder + strings[8] + (int)message.typeCode);
   }
}
