/*
 * Cursor-backed adapter for a sticky-header grid of link messages. Sections come from the
 * fragment's list of SectionDate items. Each row is built in getView from the message read at that
 * cursor position. For each row it picks the message text, the link, a title, a description and
 * preview bytes. These become a linked message text, a two-part preview text, a thumbnail, a host
 * label, a click listener and a selection background.
 */
package com.dalmelin;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.gallerypicker.SectionDate;
import com.dalmelin.protocol.MediaAttachment;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.lanvedor.util.LinkUtils;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.TextLinker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

class LinkGalleryAdapter extends CursorAdapter implements StickyGridHeadersBaseAdapter {
    static {
        // decode the obfuscated column name
        char[] tempVarBa = "".toCharArray();
        int length = tempVarBa.length;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; length > i; ++i) {
            char tempVar = tempVarBa[i];
            char ptr;
            switch (i % 5) {
                case 0: {
                    ptr = 90;
                    break;
                }
                case 1: {
                    ptr = 61;
                    break;
                }
                case 2: {
                    ptr = 20;
                    break;
                }
                case 3: {
                    ptr = 119;
                    break;
                }
                default: {
                    ptr = 112;
                    break;
                }
            }
            tempVarBa[i] = (char) (tempVar ^ ptr);
        }
        // getLinkItem reads the int column with this name to give each entry its count.
        columnName = GB.StartApp(new String(tempVarBa).intern());
    }

    final LinksGalleryFragment fragment;

    private static final String columnName;

    public LinkGalleryAdapter(LinksGalleryFragment linkgalleryfragment) {
        // Starts with no cursor, and getLinkItem returns null while none is set.
        super(linkgalleryfragment.getContext(), null, 0);
        fragment = linkgalleryfragment;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Rows are built in getView, which never calls this method or newView.
        throw new AssertionError();
    }

    @Override
    public int getNumHeaders() {
        return LinksGalleryFragment.getItems(fragment).size();
    }

    @Override
    public int getCountForHeader(int i) {
        // The SectionDate's index field is used as the number of items under header i.
        return ((SectionDate) LinksGalleryFragment.getItems(fragment).get(i)).index;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup layout) {
        ViewGroup layout2;
        TextView textView;
        // A recycled header is reused, and its first child is taken as the label TextView.
        if (view != null) {
            layout2 = (ViewGroup) view;
            textView = (TextView) layout2.getChildAt(0);
            if (DialogToastActivity.debugMode) {
                layout2 = (ViewGroup) fragment.getLayoutInflater(null).inflate(R.layout.media_gallery_section_row, layout, false);
                layout2.setClickable(false);
                textView = (TextView) layout2.findViewById(R.id.media_section);
            }
        } else {
            layout2 = (ViewGroup) fragment.getLayoutInflater(null).inflate(R.layout.media_gallery_section_row, layout, false);
            layout2.setClickable(false);
            textView = (TextView) layout2.findViewById(R.id.media_section);
        }
        textView.setText(((SectionDate) LinksGalleryFragment.getItems(fragment).get(i)).toString());
        return layout2;
    }

    /**
     * Moves the adapter's cursor to position i and reads the message for the fragment's chat. It
     * pairs that message with the int in columnName. The cursor stays at i afterwards.
     */
    public ProtocolEntry getLinkItem(int i) {
        ProtocolEntry protocol = null;
        Cursor cursor;
        if((cursor = getCursor()) != null)
        {
            cursor.moveToPosition(i);
            int idx = cursor.getColumnIndex(columnName);
            MediaAttachment msg = App.messageStore.readMessage(cursor, LinksGalleryFragment.getChatJid(fragment));
            protocol = new ProtocolEntry(msg, cursor.getInt(idx));
        }
        return protocol;
    }

    @Override
    public Object getItem(int i) {
        return getLinkItem(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup layout) {
        RowViewHolder2 holder;
        MediaAttachment info;
        LayoutInflater inflater;
        ImageView chevron;
        Drawable drawable;
        String text;
        String url;
        String title;
        String link;
        String desc;
        String detail;
        byte[] preview;
        ArrayList urls;
        // a recycled row is reused unless the debug flag forces a fresh one
        if (view != null && !DialogToastActivity.debugMode) {
            holder = (RowViewHolder2) view.getTag();
        } else {
            inflater = fragment.getLayoutInflater(null);
            view = LayoutUtils.inflate(inflater, R.layout.link_media_item, null, false);
            holder = new RowViewHolder2();
            holder.title = (TextView) view.findViewById(R.id.message_text);
            holder.rootView = view.findViewById(R.id.message_text_holder);
            holder.selectionView = view.findViewById(R.id.starred_status);
            holder.actionView = view.findViewById(R.id.web_page_preview_holder);
            holder.icon = (ImageView) view.findViewById(R.id.thumb);
            holder.timestamp = (TextView) view.findViewById(R.id.title);
            holder.subtitle = (TextView) view.findViewById(R.id.url);
            view.findViewById(R.id.link_preview_content).setBackgroundColor(-1184275);
            ((FrameLayout) view.findViewById(R.id.link_preview_frame)).setForeground(null);
            chevron = (ImageView) view.findViewById(R.id.chevron);
            drawable = ContextCompat.getDrawable(fragment.getContext(), R.drawable.chevron);
            chevron.setImageDrawable(new MirroredInsetDrawable(drawable));
            // The holder is stored as the tag so a recycled view can skip the findViewById
            // lookups.
            view.setTag(holder);
        }

        ProtocolEntry protocol = getLinkItem(i);
        info = protocol.protocol;

        // For typeCode 0 the text comes from getText. Other types use the encoding field as the
        // text.
        if (info.typeCode == 0) {
            text = info.getText();
        } else {
            text = info.encoding;
        }

        url = LinkUtils.extractUrl(text);

        urls = LinkUtils.extractUrls(text);
        if (TextUtils.isEmpty(info.label)) {
            title = url;
        } else {
            title = info.label;
        }

        // The entry's count picks which link of the message this row shows. For example, with
        // three links and count 1, the second link is used. If the list is null or too short, url
        // is used instead.
        if (urls != null && urls.size() > protocol.count) {
            link = (String) urls.get(protocol.count);
        } else {
            link = url;
        }

        desc = info.encoding;
        detail = info.altText;
        // Preview bytes come from payload for typeCode 0 and from getData otherwise.
        if (info.typeCode == 0) {
            preview = (byte[]) (byte[]) info.payload;
        } else {
            preview = info.getData();
        }

        // a message holding nothing but a bare link shows a placeholder text
        if (text.equals(url) && TextUtils.isEmpty(desc) && TextUtils.isEmpty(detail) && !DialogToastActivity.debugMode) {
            holder.title.setText(R.string.view_message);
        } else {

            // Emojis are replaced using the title view's paint, then links are made clickable with
            // the host's items.
            holder.title.setText(TextLinker.linkify(fragment.getContext(), CodePointFlags.replaceEmojis2(text, fragment.getContext(), holder.title.getPaint()), LinksGalleryFragment.getHost(fragment).getItems()));
        }
        
        // preview data is only shown for the message's first link
        if (TextUtils.equals(url, link) && !(TextUtils.isEmpty(desc) && TextUtils.isEmpty(detail))) {
            // Here the row's link is url and some description or detail exists, so desc and detail
            // are kept. link becomes the title, and the host label below is parsed from that
            // title.
            link = title;
        } else {
            // Otherwise the preview text is only the link: detail is dropped and desc becomes the
            // link. A typeCode 0 message also loses its preview image.
            if (info.typeCode == 0) {
                preview = null;
            }
            detail = null;
            desc = link;
        }

        if (detail == null) {
            detail = "";
        }

        StringBuilder builder = new StringBuilder();
        if (desc == null) {
            desc = "";
        }

        // A non-empty detail goes on its own line after desc. For example, desc "News" and detail
        // "Story" give "News\nStory".
        if (TextUtils.isEmpty(detail)) {
            detail = "";
        } else {
            detail = "\n" + detail;
        }

        CharSequence content = builder.append(desc).append(detail).toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // The span covers only the detail part, from the end of desc to the end of the text.
        if (!TextUtils.isEmpty(detail)) {
            ForegroundColorSpan span = new ForegroundColorSpan(-2147483648);
            int start;
            start = desc == null ? 0 : desc.length();
            spannable.setSpan(span, start, spannable.length(), 0);
        }

        // The result is cast back to SpannableStringBuilder, so linkify must return that type for
        // this input.
        spannable = (SpannableStringBuilder) TextLinker.linkify(fragment.getContext(), spannable, LinksGalleryFragment.getHost(fragment).getItems());
        holder.timestamp.setText(spannable);
        Bitmap previewbitmap = null;
        if (preview != null) {
            // decodeByteArray returns null for bytes it can't decode, which sends the row to the
            // placeholder branch below.
            previewbitmap = BitmapFactory.decodeByteArray(preview, 0, preview.length);
        }

        // Without a usable bitmap (null or zero-sized), the icon shows the link drawable centred
        // on a solid background. A real preview is center-cropped instead.
        if (previewbitmap == null || previewbitmap.getHeight() == 0 || previewbitmap.getWidth() == 0 || DialogToastActivity.debugMode) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_link);
            holder.icon.setBackgroundColor(-3155748);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER);
        } else {

            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.icon.setImageBitmap(previewbitmap);
        }

        String host = null;;
        try
        {
            // An empty link, or one URL rejects as malformed, leaves host null, so the subtitle is
            // hidden.
            if(!TextUtils.isEmpty(link)) {
                host = (new URL(link)).getHost();
            }

        }
        catch (MalformedURLException e)
        {
            // not a valid URL: no host is shown
        }

        if (TextUtils.isEmpty(host)) {
            holder.subtitle.setVisibility(View.GONE);
        }
        else {
            holder.subtitle.setText(host);
            holder.subtitle.setVisibility(View.VISIBLE);
            if(DialogToastActivity.debugMode)
            {
                holder.subtitle.setVisibility(View.GONE);
            }
        }

        // A new listener carrying this row's message is attached on every bind, so a recycled view
        // does not keep the old message.
        holder.rootView.setOnClickListener(new OpenConversationListener2(this, info));
        // The starred_status view is shown only when info.enabled is true.
        holder.selectionView.setVisibility(info.enabled ? View.VISIBLE : View.GONE);

        // Rows the host reports as selectable get the multi-selection colour. Otherwise the
        // background is cleared so a recycled row loses an old highlight.
        if (LinksGalleryFragment.getHost(fragment).isSelectable(info) && !DialogToastActivity.debugMode) {
            holder.actionView.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.multi_selection));
        } else {
            holder.actionView.setBackgroundDrawable(null);
        }
        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup group) {
        throw new AssertionError();
    }
}
