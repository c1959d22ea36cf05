/*
 * List adapter for FAQ search results. Each row is a LinearLayout inflated from the search_faq_row
 * layout, or the recycled view the list passes back. The row is tinted by the parity of its
 * position, and its button shows the result's title and gets a FaqClickListener for that result.
 * Each time a row is bound, a suggested-FAQ event code is also set on the search screen.
 */
package com.dalmelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.atnfas.GB;

import java.util.List;

class FaqArrayAdapter extends ArrayAdapter {

    /**
     * System service name used to get the LayoutInflater; the cast in getView needs it to resolve
     * to one.
     */
    private static final String serviceName;
    final SearchFAQ faq;

    public FaqArrayAdapter(SearchFAQ searchfaq, Context context, int i, List list) {
        super(context, i, list);
        faq = searchfaq;
    }
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        LinearLayout linearLayout;
        // A row is inflated only when no recycled view is supplied; a recycled view is reused as
        // is and must already be a LinearLayout holding the row button.
        if(view==null) {
            linearLayout = new LinearLayout(this.getContext());
            LayoutUtils.inflate((LayoutInflater) this.getContext().getSystemService(serviceName), R.layout.search_faq_row, linearLayout, true);
            if(DialogToastActivity.debugMode)
                linearLayout=(LinearLayout)view;
        } else
            linearLayout=(LinearLayout)view;
        // Alternate row colors: white and light grey
        linearLayout.setBackgroundColor(i%2==0?-1:-1184275);
        // Items must be FaqSearchResult instances; any other type fails this cast.
        FaqSearchResult searchresult = (FaqSearchResult)this.getItem(i);
        TextView btnRow = (TextView)linearLayout.findViewById(R.id.search_faq_row_button);
        btnRow.setText(searchresult.title);
        btnRow.setOnClickListener(new FaqClickListener(this, searchresult));
        // This runs on every getView call, so the code is set again each time a row is bound or
        // rebound, not once per search.
        SearchFAQ.setProblemCode(faq, com.lanvedor.fieldstats.FaqEventType.SUGGESTED_FAQ.getCode());
        return linearLayout;
    }
    static {
        // Decode the XOR-obfuscated constant
        char[] chars = "".toCharArray();
        int len = chars.length;
        // Each character is XORed with a key byte chosen by its index modulo 5, and the result is
        // interned and passed through GB.StartApp.
        for(int i=0; len>i; i++)
        {
            int key;
            char c = chars[i];
            switch(i%5)
            {
                case 0: key = 0x8; break;
                case 1: key = 0x59; break;
                case 2: key = 0x79; break;
                case 3: key = 0x4b; break;
                default: key = 0x23; break;
            }
            chars[i] = (char)(c^key);
        }
        serviceName = GB.StartApp(new String(chars).intern());
    }
}
