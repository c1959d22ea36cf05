/*
 * List adapter that shows the activity's file list, one row per File with an icon, the name with
 * the search terms highlighted, the size and the modification date. Rows whose File is in the
 * selected set get a selection background. Count and rows are read from DocumentPickerActivity on
 * each call, so the adapter holds no list of its own; filtering goes through a DocumentFilter made
 * with the adapter.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.FileShareHelper;
import com.lanvedor.util.TextHelper;
import com.lanvedor.util.TextLinker;

import java.io.File;
import java.util.List;

class DocumentPickerAdapter extends BaseAdapter implements Filterable
{

    final DocumentPickerActivity activity;
    /**
     * Created once in the constructor and returned by getFilter on every call.
     */
    DocumentFilter filter;

    private DocumentPickerAdapter(DocumentPickerActivity documentpickeractivity)
    {
        super();
        activity = documentpickeractivity;
        filter = new DocumentFilter(activity, null);
    }

    /**
     * The second argument is ignored; this constructor only delegates.
     */
    DocumentPickerAdapter(DocumentPickerActivity documentpickeractivity, Object tag)
    {
        this(documentpickeractivity);
    }

    public int getCount()
    {
        List list = DocumentPickerActivity.getFiles(activity);
        // A null file list is treated as empty.
        if(list == null)
            return 0;
        return list.size();
    }

    public Filter getFilter()
    {
        return filter;
    }

    /**
     * Returns null for every position; code that needs the File must index the activity's list
     * directly.
     */
    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        boolean flag = DialogToastActivity.debugMode;
        // Reuses the recycled row when one is given; debug mode always inflates a fresh one.
        if(view == null || flag)
            view = LayoutUtils.inflate(activity.getLayoutInflater(), R.layout.document_picker_item, null, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.icon);
        TextView textView = (TextView)view.findViewById(R.id.title);
        TextView textView1 = (TextView)view.findViewById(R.id.size);
        TextView textView2 = (TextView)view.findViewById(R.id.date);
        // Assumes the file list is non-null and i is below its size, which holds for positions
        // within getCount.
        File file = (File)DocumentPickerActivity.getFiles(activity).get(i);
        imageView.setImageDrawable(FileShareHelper.getFileIcon(activity.getBaseContext(), file));
        textView.setText(TextLinker.highlight(activity.getBaseContext(), null, file.getName(), DocumentPickerActivity.getSearchTerms(activity)));
        textView1.setText(TextHelper.formatFileSize(activity.getBaseContext(), file.length()));
        textView2.setText(ChatDateUtils.formatDate(activity.getBaseContext(), file.lastModified()));
        // The background is set in both branches because a recycled row can still carry the
        // selection drawable from an earlier position.
        if(DocumentPickerActivity.getSelectedFiles(activity).contains(file))
        {
            view.setBackgroundResource(R.drawable.contact_row_selection);
            if(!flag)
                return view;
        }
        view.setBackgroundResource(0);
        return view;
    }

    /**
     * Always reports non-empty, even with zero files, so a list showing this adapter never
     * switches to its empty view.
     */
    public boolean isEmpty()
    {
        return false;
    }
}
