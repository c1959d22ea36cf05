/*
 * Opens MediaGallery for a contact when clicked. The ContactInfo serves as the Context that builds
 * the Intent, as the source of the contact jid sent as an extra, and as the activity that starts
 * the gallery. The extra's key is built once in the static initializer.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class ContactMediaClickListener
    implements View.OnClickListener
{
    private static final String tag;

    /**
     * Builds the extra key once per class load. Each character is XORed with one of five values
     * chosen by its position modulo 5, and the result is passed through GB.StartApp and interned.
     */
    static
    {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        for (int i = 0; charCount > i; i++)
        {
            char c = chars[i];
            int j = i % 5;
            int k;
            switch (j)
            {
                case 0:
                    k = 61;
                    break;
                case 1:
                    k = 125;
                    break;
                case 2:
                    k = 25;
                    break;
                case 3:
                    k = 13;
                    break;
                case 4:
                default:
                    k = 87;
                    break;
            }
            chars[i] = (char)(k ^ c);
        }

        tag = GB.StartApp(new String(chars).intern());
    }

    ContactMediaClickListener(ContactInfo info)
        {
            this.info = info;
        }

        final ContactInfo info;

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(this.info, MediaGallery.class);
            // The jid is read from the contact at click time, so it reflects whatever contact the
            // ContactInfo holds at that moment.
            intent.putExtra(tag, ContactInfo.getContact(this.info).jid);
            this.info.startActivity(intent);
        }
}
