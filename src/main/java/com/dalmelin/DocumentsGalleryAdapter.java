/*
 * Adapts the document gallery's message cursor to a sticky-header grid. Headers come from the
 * fragment's date groups, and each group's index field says how many rows sit under it. Each row
 * is a document entry built from the message at that cursor position. getView inflates and binds
 * rows itself, so CursorAdapter's newView and bindView are never reached and throw if called.
 * Recycled rows and headers are reused, with child lookups cached in a ContactRowHolder2 tag.
 */
package com.dalmelin;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelin.gallerypicker.SectionDate;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.FileShareHelper;
import com.lanvedor.util.FileUtils;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.TextHelper;
import com.lanvedor.util.TextLinker;

import java.io.File;

class DocumentsGalleryAdapter
extends CursorAdapter
implements com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter {
    /**
     * Owning fragment; it supplies the date groups, the contact filter, the host's selection state
     * and the inflater.
     */
    final DocumentsGalleryFragment fragment;

    public DocumentsGalleryAdapter(DocumentsGalleryFragment documentsGalleryFragment) {
        super(documentsGalleryFragment.getContext(), null, 0);
        this.fragment = documentsGalleryFragment;
    }

    @Override
    public int getNumHeaders() {
        // One header per date group, in the order the fragment's list holds them.
        return DocumentsGalleryFragment.getGroups(this.fragment).size();
    }

    @Override
    public int getCountForHeader(int section) {
        // Rows are handed to headers in order: the first group's count covers the first cursor
        // rows, the next group takes the rows after those, and so on.
        return ((SectionDate)DocumentsGalleryFragment.getGroups(this.fragment).get(section)).index;
    }

    @Override
    public View getHeaderView(int section, View view, ViewGroup viewGroup) {
        // A recycled header only needs its label text updated; the label is its first child.
        if (view != null) {
            ViewGroup existing = (ViewGroup)view;
            TextView textView = (TextView)existing.getChildAt(0);
            if (!DialogToastActivity.debugMode) {
                textView.setText(DocumentsGalleryFragment.getGroups(this.fragment).get(section).toString());
                return existing;
            }
        }
        // A fresh header is inflated, made non-clickable and given the separator background before
        // its label is set.
        ViewGroup header = (ViewGroup)this.fragment.getLayoutInflater(null).inflate(R.layout.media_gallery_section_row, viewGroup, false);
        header.setClickable(false);
        header.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.gallery_separator));
        TextView textView = (TextView)header.findViewById(R.id.media_section);
        textView.setText(DocumentsGalleryFragment.getGroups(this.fragment).get(section).toString());
        return header;
    }

    public MediaAttachment getMessageAt(int position) {
        Cursor cursor = this.getCursor();
        MediaAttachment mediaAttachment;
        // Moving the shared cursor is a side effect, so callers must not rely on the cursor's
        // earlier position. The message is built with the fragment's contact filter.
        if (cursor != null) {
            cursor.moveToPosition(position);
            mediaAttachment = App.messageStore.messageFromCursor(cursor, DocumentsGalleryFragment.getContactFilter(this.fragment));
        } else {
            // Until a cursor is set there is nothing to read, so null is returned.
            mediaAttachment = null;
        }
        return mediaAttachment;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getView is overridden and never delegates to CursorAdapter, so this is not called during
        // normal binding.
        throw new AssertionError();
    }

    @Override
    public Object getItem(int position) {
        // Items are rebuilt from the cursor on every call, not cached.
        return this.getMessageAt(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        boolean debug = DialogToastActivity.debugMode;
        // The message is used below without a null check, so rows are only requested once a cursor
        // is set.
        MediaAttachment mediaAttachment = this.getMessageAt(position);
        ContactRowHolder2 contactRowHolder2;
        holder: {
            // Reuse the holder stored on the recycled row instead of looking up its children
            // again.
            if (view != null) {
                contactRowHolder2 = (ContactRowHolder2)view.getTag();
                if (!debug) {
                    break holder;
                }
            }
            view = LayoutUtils.inflate(this.fragment.getLayoutInflater(null), R.layout.document_media_item, null, false);
            // Holder field names do not match the views they hold: countText is the title, label
            // the date, title the size, badge the size bullet, subtitle the info line, divider its
            // bullet, statusText the type and container the starred marker. Follow the ids.
            contactRowHolder2 = new ContactRowHolder2(null);
            contactRowHolder2.photo = (ImageView)view.findViewById(R.id.icon);
            contactRowHolder2.countText = (TextView)view.findViewById(R.id.title);
            contactRowHolder2.label = (TextView)view.findViewById(R.id.date);
            contactRowHolder2.title = (TextView)view.findViewById(R.id.size);
            contactRowHolder2.badge = view.findViewById(R.id.bullet_size);
            contactRowHolder2.subtitle = (TextView)view.findViewById(R.id.info);
            contactRowHolder2.divider = view.findViewById(R.id.bullet_info);
            contactRowHolder2.statusText = (TextView)view.findViewById(R.id.type);
            contactRowHolder2.container = view.findViewById(R.id.starred_status);
            view.setTag(contactRowHolder2);
        }
        contactRowHolder2.photo.setImageDrawable(FileShareHelper.getDocumentIcon(this.fragment.getContext(), mediaAttachment));
        // An empty encoding shows the untitled placeholder; otherwise the text is linkified
        // against the host's items.
        if (TextUtils.isEmpty(mediaAttachment.encoding)) {
            contactRowHolder2.countText.setText(R.string.untitled_document);
            if (debug) {
                contactRowHolder2.countText.setText(TextLinker.linkify(this.fragment.getContext(), null, mediaAttachment.encoding, DocumentsGalleryFragment.getHost(this.fragment).getItems()));
            }
        } else {
            contactRowHolder2.countText.setText(TextLinker.linkify(this.fragment.getContext(), null, mediaAttachment.encoding, DocumentsGalleryFragment.getHost(this.fragment).getItems()));
        }
        // payload is cast to MediaData without a type check. A null file hides the size and its
        // bullet and leaves the date blank.
        File file = ((MediaData)mediaAttachment.payload).file;
        if (file != null) {
            // File.length() returns 0 for a file that does not exist, so such a file shows a zero
            // size instead of hiding the field.
            contactRowHolder2.title.setText(TextHelper.formatSize(this.fragment.getContext(), file.length()));
            contactRowHolder2.title.setVisibility(View.VISIBLE);
            contactRowHolder2.badge.setVisibility(View.VISIBLE);
            if (debug) {
                contactRowHolder2.title.setVisibility(View.GONE);
                contactRowHolder2.badge.setVisibility(View.GONE);
            }
        } else {
            contactRowHolder2.title.setVisibility(View.GONE);
            contactRowHolder2.badge.setVisibility(View.GONE);
        }
        // A nonzero height enables the info line from getDocumentInfo together with its bullet.
        if (mediaAttachment.height != 0) {
            contactRowHolder2.subtitle.setVisibility(View.VISIBLE);
            contactRowHolder2.divider.setVisibility(View.VISIBLE);
            contactRowHolder2.subtitle.setText(FileShareHelper.getDocumentInfo(mediaAttachment));
            if (debug) {
                contactRowHolder2.subtitle.setVisibility(View.GONE);
                contactRowHolder2.divider.setVisibility(View.GONE);
            }
        } else {
            contactRowHolder2.subtitle.setVisibility(View.GONE);
            contactRowHolder2.divider.setVisibility(View.GONE);
        }
        // The type label is the normalized MIME type in upper case. When that is empty and altText
        // is present, the upper-cased extension of altText is used instead.
        String typeLabel = MediaUtils.normalizeMimeType(mediaAttachment.name).toUpperCase();
        String shownType = typeLabel;
        if (TextUtils.isEmpty(typeLabel)) {
            shownType = typeLabel;
            if (!TextUtils.isEmpty(mediaAttachment.altText)) {
                shownType = FileUtils.getExtension(mediaAttachment.altText).toUpperCase();
            }
        }
        contactRowHolder2.statusText.setText(shownType);
        if (file != null) {
            // The date shown is the file's last-modified time, not the message time.
            contactRowHolder2.label.setText(ChatDateUtils.formatRelativeDay(this.fragment.getContext(), file.lastModified()));
            if (debug) {
                contactRowHolder2.label.setText("");
            }
        } else {
            contactRowHolder2.label.setText("");
        }
        // The enabled flag shows or hides the starred-status view.
        contactRowHolder2.container.setVisibility(mediaAttachment.enabled ? View.VISIBLE : View.GONE);
        // Selected rows get the multi-selection colour. All other rows have their background
        // cleared, because a recycled row may still carry the colour from an earlier selected
        // item.
        if (DocumentsGalleryFragment.getHost(this.fragment).isSelectable(mediaAttachment)) {
            view.setBackgroundColor(ContextCompat.getColor(this.fragment.getContext(), R.color.multi_selection));
            if (!debug) return view;
        }
        view.setBackgroundDrawable(null);
        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Not used for the same reason as bindView: getView builds rows itself.
        throw new AssertionError();
    }
}
