/*
 * Runnable that inspects the first view it was given. If that view is a TextView, it logs the text
 * and then either sets TruncationSnapshots.enabled to true or registers a TextLineListener. The
 * choice depends on the tag, on the class names of the view's ancestors, and on whether its root
 * view is already in TruncationSnapshots' seen set. Only the second branch adds the root to that
 * set, so later runs for the same root take that branch. Tag and log texts come from seven strings
 * built in the static block.
 */
package com.lanvedor.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.gb.atnfas.GB;

class TextLayoutWatcher
    implements Runnable
{

    TextLayoutWatcher(InflaterFactory viewowner, View aview[], String s)
    {
        super();
        owner = viewowner;
        views = aview;
        tag = s;
    }

    /**
     * Walks up the parents and matches s as a substring of each parent's Class.toString(). It
     * returns false when the chain ends at null or at a parent that is not a View; the starting
     * view itself is not checked.
     */
    private boolean hasAncestorWithClassName(View view, String s)
    {
        while(view != null)
        {
            ViewParent viewparent = view.getParent();
            if(viewparent == null)
                return false;
            if(viewparent.getClass().toString().contains(s))
                return true;
            if(!(viewparent instanceof View))
                return false;
            view = (View)viewparent;
        }
        return false;
    }

    public void run()
    {
        // Only views[0] is used, so an empty array throws ArrayIndexOutOfBoundsException.
        View view = views[0];
        if(!(view instanceof TextView))
            return;
        TextView textview = (TextView)view;
        Log.i(strings[4] + textview.getText());
        View rootView = view.getRootView();
        // All four conditions must hold: the tag equals strings[2] ignoring case, no ancestor
        // class name contains strings[0] or strings[5], and the root view is not yet in the seen
        // set. Evaluation runs left to right and stops early, so the ancestor walks happen only
        // when the tag matches.
        if(tag.equalsIgnoreCase(strings[2]) && !hasAncestorWithClassName(textview, strings[0]) && !hasAncestorWithClassName(textview, strings[5]) && !TruncationSnapshots.getSeenViews().contains(rootView))
        {
            Log.i(strings[3] + textview.getText());
            TruncationSnapshots.enabled = true;
        } else
        {
            String s = textview.getText().toString();
            boolean empty = TextUtils.isEmpty(s);
            if(empty)
                Log.i(strings[1] + s);
            // Non-empty text, or a nonzero Log.forceConsole, turns snapshots off; otherwise empty
            // text leaves the flag as it was.
            if(!empty || Log.forceConsole != 0)
            {
                Log.i(strings[6] + s);
                TruncationSnapshots.enabled = false;
            }
            // Recording the root here means any later run with the same root skips the first
            // branch.
            TruncationSnapshots.getSeenViews().add(rootView);
            // The listener receives this watcher, the root and the text view, and is called on
            // each global layout of the view's tree; nothing here removes it.
            textview.getViewTreeObserver().addOnGlobalLayoutListener(new TextLineListener(this, rootView, textview));
        }
    }

    private static final String strings[];
    final InflaterFactory owner;
    final String tag;
    final View views[];

    static 
    {
        String values[] = new String[7];
        int index = 0;
        String encoded = "";
        // state -1 fills slot 0, states 0 through 4 fill slots 1 to 5, and state 5 fills slot 6
        // and breaks out of the loop.
        int state = -1;
        String result[] = values;
        do
        {
            {
                char chars[] = encoded.toCharArray();
                int length = chars.length;
                for(int pos = 0; length > pos; pos++)
                {
                    char c = chars[pos];
                    char key;
                    switch(pos % 5)
                    {
                    case 0: // '\0'
                        key = '\016';
                        break;

                    case 1: // '\001'
                        key = '\030';
                        break;

                    case 2: // '\002'
                        key = 'x';
                        break;

                    case 3: // '\003'
                        key = '\032';
                        break;

                    default:
                        key = 'L';
                        break;
                    }
                    // XOR with a key chosen by pos % 5 from five fixed keys, after which
                    // GB.StartApp maps the text to the stored value.
                    chars[pos] = (char)(c ^ key);
                }

                String text = (new String(chars)).intern();
                String value = GB.StartApp(text);
                switch(state)
                {
                default:
                    values[index] = value;
                    index = 1;
                    encoded = "";
                    result = values;
                    state = 0;
                    continue;

                case 0: // '\0'
                    values[index] = value;
                    index = 2;
                    encoded = "";
                    result = values;
                    state = 1;
                    continue;

                case 1: // '\001'
                    values[index] = value;
                    index = 3;
                    encoded = "";
                    result = values;
                    state = 2;
                    continue;

                case 2: // '\002'
                    values[index] = value;
                    index = 4;
                    encoded = "";
                    result = values;
                    state = 3;
                    continue;

                case 3: // '\003'
                    values[index] = value;
                    index = 5;
                    encoded = "";
                    result = values;
                    state = 4;
                    continue;

                case 4: // '\004'
                    values[index] = value;
                    index = 6;
                    encoded = "";
                    result = values;
                    state = 5;
                    continue;

                case 5: // '\005'
                    values[index] = value;
                    result = values;
                    break;
                }
                break;
            }
        } while(true);
        strings = result;
    }
}
