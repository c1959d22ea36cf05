/*
 * Shows the corrupt-installation screen: a support prompt built from an HTML string resource, a
 * Play Store button, an uninstall button and a distribution-specific section. The static
 * initializer fills a five-slot string table once. onCreate reads that table for the link URL to
 * match, a log message, an intent extra key and value, and an argument for the website text. A
 * prompt link whose URL matches is rewired to open DescribeProblemActivity instead of following
 * the URL.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class CorruptInstallationActivity extends DialogToastActivity {
   /**
    * Indexed 0 to 4 and assigned only after the static initializer has written every slot, so
    * onCreate sees a full table.
    */
   private static final String[] lookupStrings;

   static {
      String[] strings = new String[5];
      String text = "";
      int state = -1;
      String[] target = strings;
      int index = 0;

      // Each pass unmasks the current text, stores the GB.StartApp result in slot index and
      // advances state, so the slots fill in the order 0, 1, 2, 3, 4.
      while(true) {
         char[] chars = text.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int mask;
            // The mask cycles with period five over character position: position 7 gives 7 % 5 =
            // 2, so mask 53.
            switch(pos % 5) {
            case 0:
               mask = 4;
               break;
            case 1:
               mask = 32;
               break;
            case 2:
               mask = 53;
               break;
            case 3:
               mask = 97;
               break;
            default:
               mask = 87;
            }

            chars[pos] = (char)(ch ^ mask);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(state) {
         case 0:
            target[index] = decoded;
            text = "";
            index = 2;
            target = strings;
            state = 1;
            continue;
         case 1:
            target[index] = decoded;
            text = "";
            index = 3;
            target = strings;
            state = 2;
            continue;
         case 2:
            target[index] = decoded;
            text = "";
            index = 4;
            target = strings;
            state = 3;
            continue;
         case 3:
            target[index] = decoded;
            lookupStrings = strings;
            break;
         default:
            target[index] = decoded;
            text = "";
            index = 1;
            target = strings;
            state = 0;
            continue;
         }
         break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      boolean debug = DialogToastActivity.debugMode;
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_corrupt_installation);
      TextView supportText = (TextView)this.findViewById(R.id.corrupt_installation_contact_support_textview);
      Spanned prompt = Html.fromHtml(this.getString(R.string.corrupt_installation_contact_support_prompt));
      // The builder starts out holding the prompt's spans, so a span found on prompt can be
      // located and replaced in builder.
      SpannableStringBuilder builder = new SpannableStringBuilder(prompt);
      URLSpan[] spans = prompt.getSpans(0, prompt.length(), URLSpan.class);
      if(spans != null) {
         URLSpan[] spanList = spans;
         int count = spans.length;
         int index = 0;

         do {
            if(index >= count) {
               break;
            }

            URLSpan span = spanList[index];
            if(lookupStrings[1].equals(span.getURL())) {
               Log.i(lookupStrings[0]);
               // Start, end and flags must be read before removeSpan, because a removed span no
               // longer has a position.
               int start = builder.getSpanStart(span);
               int end = builder.getSpanEnd(span);
               int flags = builder.getSpanFlags(span);
               builder.removeSpan(span);
               Intent intent = new Intent(null, null, this, DescribeProblemActivity.class);
               intent.putExtra(lookupStrings[4], lookupStrings[2]);
               // The new span keeps the old range and flags, so the link text looks the same, but
               // a tap starts DescribeProblemActivity with the extra from slots 4 and 2.
               builder.setSpan(new IntentClickableSpan(intent), start, end, flags);
            }

            ++index;
         } while(!debug);
      }

      supportText.setText(builder);
      // Without LinkMovementMethod, the clickable spans would not react to taps.
      supportText.setMovementMethod(LinkMovementMethod.getInstance());
      ((Button)this.findViewById(R.id.btn_play_store)).setOnClickListener(new CorruptInstallationLinkListener(this));
      ((Button)this.findViewById(R.id.btn_uninstall)).setOnClickListener(new OpenUrlClickListener2(this));
      View playStoreDiv = this.findViewById(R.id.play_store_div);
      View websiteDiv = this.findViewById(R.id.website_div);
      // Mode 1 shows the website text formatted with slot 3 and hides the Play Store section; any
      // other mode hides the website section.
      switch(App.mode) {
      case 1:
         TextView websiteText = (TextView)this.findViewById(R.id.corrupt_installation_description_website_distribution_textview);
         websiteText.setMovementMethod(LinkMovementMethod.getInstance());
         websiteText.setText(Html.fromHtml(String.format(this.getString(R.string.corrupt_installation_description_website_distribution), new Object[]{lookupStrings[3]})));
         playStoreDiv.setVisibility(View.GONE);
         if(!debug) {
            return;
         }
      default:
         websiteDiv.setVisibility(View.GONE);
      }
   }
}
