/*
 * Shows a text message as a chat row. The text may carry a link preview card, and a lone heart is
 * shown as a pulsing drawable. The constructor and the rebinding entry points (setMessage when the
 * message changes or a rebind is forced, and refresh) all go through bindMessageText.
 * bindMessageText calls updateLinkPreview first, because whether previewView exists decides the
 * content width. updateLinkPreview inflates the preview card once and reuses it, and fills it
 * through the static bindLinkPreview, which other code can also call on its own view.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.LinkUtils;
import com.lanvedor.util.Linkifier;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ConversationRowText extends ConversationRow
{
    /**
     * Text view of the row; it is required, so the constructor fails fast when the layout lacks
     * it.
     */
    private final TextEmojiLabel messageText;
    /**
     * Inflated preview card, or null when none is attached; while it is non-null it is a child of
     * the preview holder.
     */
    private View previewView;

    ConversationRowText(Context context, MediaAttachment msg)
    {
        super(context, msg);
        messageText = (TextEmojiLabel)findViewById(R.id.message_text);
        if(messageText == null){
            // The message is the concatenation of errorPrefix and the message's outgoing flag.
            throw new RuntimeException(errorPrefix + msg.holder.outgoing);
        }
        messageText.setTextSize(getTextSize(getResources()));
        messageText.setLinkHandler(new ClickableSpanMovementMethod());
        // Auto-linking, clicks, long clicks and focus are turned off on the label, so link spans
        // are handled only through the installed link handler and not by TextView's defaults.
        messageText.setAutoLinkMask(0);
        messageText.setLinksClickable(false);
        messageText.setFocusable(false);
        messageText.setClickable(false);
        messageText.setLongClickable(false);
        bindMessageText(msg);
    }

    public static void bindLinkPreview(View linkPreview, String linkTitle, String extendedTitle, String url, byte[] thumb, ArrayList conversationItems, Linkifier linker){

        // When debugMode is set, the thumbnail and host line end up hidden even after being
        // filled.
        boolean debugMode = DialogToastActivity.debugMode;

        boolean isLinkWayEmpty;
        TextView titleTextView = (TextView) linkPreview.findViewById(R.id.title);
        StringBuilder titleBuilder = new StringBuilder();
        // A null linkTitle counts as empty. For example, "Foo" and "Bar" give "Foo\nBar", with
        // LinkSpan over 0–3 and the colour span over 3–7, newline included.
        titleBuilder.append(linkTitle == null ? "" : linkTitle);
        if(!TextUtils.isEmpty(extendedTitle)){
            titleBuilder.append("\n").append(extendedTitle);
        }
        String textToAppend = titleBuilder.toString();
        SpannableStringBuilder spannableText = new SpannableStringBuilder(textToAppend);
        if(!TextUtils.isEmpty(linkTitle)){
            spannableText.setSpan(new LinkSpan(), 0, linkTitle.length(), 0);
        }
        // The extended title is drawn in a half-transparent color
        if(!TextUtils.isEmpty(extendedTitle)){
            spannableText.setSpan(new ForegroundColorSpan(0x80000000), linkTitle == null? 0 : linkTitle.length(), spannableText.length(), 0);
        }
        // Linkifying runs only when both a linker and the item list are given; its result replaces
        // the spannable.
        if(linker != null && conversationItems != null){
            String currentDocText = spannableText.toString();

            spannableText = (SpannableStringBuilder) Linkifier.linkify(linkPreview.getContext(), spannableText, currentDocText, conversationItems, linker);
        }
        titleTextView.setText(spannableText);
        ImageView thumbView = (ImageView) linkPreview.findViewById(R.id.thumb);

        Bitmap bitmap;
        if(thumb != null)
            bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        else
            bitmap = null;
        // A decoded bitmap with zero width or height counts as no thumbnail, as does a byte array
        // that fails to decode.
        boolean hasThumb = bitmap != null && bitmap.getHeight() != 0 && bitmap.getWidth() != 0;
        if(hasThumb) {
            thumbView.setImageBitmap(bitmap);
            thumbView.setVisibility(View.VISIBLE);
        }
        if(!hasThumb || debugMode){
            thumbView.setImageDrawable(null);
            thumbView.setVisibility(View.GONE);
        }
        // url may be a label instead of a real URL. A label with no protocol throws
        // MalformedURLException, so no host line is shown for it.
        String host = null;
        if(!TextUtils.isEmpty(url)) {
            try {
                host = (new URL(url)).getHost();
            } catch (MalformedURLException ignored) {
                // an invalid URL shows no host
            }
        }
        TextView urlTextView = (TextView)linkPreview.findViewById(R.id.url);
        isLinkWayEmpty = TextUtils.isEmpty(host);
        if(!isLinkWayEmpty){
            urlTextView.setText(host);
            urlTextView.setVisibility(View.VISIBLE);
            // Outside debugMode, returning here keeps the host visible; every other path hides it.
            if(!debugMode){
                return;
            }
        }
        urlTextView.setVisibility(View.GONE);
    }

    private void bindMessageText(MediaAttachment msg)
    {
        String text = msg.getText();
        updateLinkPreview(msg);
        // The width is set after updateLinkPreview so that it reflects the current previewView. It
        // is -2 (wrap content) only when there is no preview and debugMode is off, and -1 (match
        // parent) otherwise.
        View contentLayout = findViewById(R.id.text_content_layout);
        if(!DialogToastActivity.debugMode) {
            if (previewView == null)
                contentLayout.getLayoutParams().width = -2;
            else
                contentLayout.getLayoutParams().width = -1;
        }
        else
            contentLayout.getLayoutParams().width = -1;
        setMessageText(text, messageText, 0, msg);
        // The drawable and animation are reset on every bind, since the same row may earlier have
        // shown a heart.
        messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        messageText.clearAnimation();
        int length = text.length();
        // A message made of a single heart is shown as a pulsing large heart
        if((length == 1 && (text.charAt(0) == 0xe022 || text.charAt(0) == 0x2764))
                || (length == 2 && text.charAt(0) == 0x2764 && text.charAt(1) == 0xfe0f))
        {
            messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.large_e022, 0, 0, 0);
            // The view scales from 0.85 to 0.8 around its centre for 500 ms. Repeat mode 2
            // reverses each cycle, and repeat count -1 repeats without end, which gives a pulse.
            Animation animation = new ScaleAnimation(0.85F, 0.8F, 0.85F, 0.8F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(500L);
            animation.setRepeatMode(2);
            animation.setRepeatCount(-1);
            messageText.startAnimation(animation);
            // The text is cleared after setMessageText, so only the large drawable is visible.
            messageText.setText("");
        }
    }


    private void updateLinkPreview(MediaAttachment msg)
    {
        String clickUrl = null;
        ViewGroup previewHolder = (ViewGroup)findViewById(R.id.web_page_preview_holder);
        String displayUrl = null;
        // A preview is looked for only when App.isEmptyMessage returns true and a URL can be
        // pulled from the text. The click target is always the extracted URL; the shown URL is the
        // label when it is non-empty.
        if(App.isEmptyMessage(msg))
        {
            String extractedUrl = LinkUtils.extractUrl(msg.getText());
            if(extractedUrl != null)
            {
                String label = msg.label;
                clickUrl = extractedUrl;
                if(TextUtils.isEmpty(label))
                    displayUrl = extractedUrl;
                else
                    displayUrl = label;
            }
        }
        if(!TextUtils.isEmpty(clickUrl) && shouldShowPreview(msg))
        {
            previewHolder.setVisibility(View.VISIBLE);
            // The card is inflated and added only once; later binds reuse it and only replace its
            // click listener and content.
            if(previewView == null)
            {
                previewView = LayoutUtils.inflate(LayoutInflater.from(getContext()), R.layout.web_page_preview, null, false);
                previewHolder.addView(previewView, -1, -2);
                previewView.setOnLongClickListener(longClickListener);
            }

            previewView.setOnClickListener(new OpenLinkClickListener(this, clickUrl));
            View view = previewView;
            String title = msg.encoding;
            String description = msg.altText;
            // Title, description and thumbnail bytes come from the message's encoding, altText and
            // payload fields.
            byte[] thumb = (byte[])msg.payload;
            ArrayList linkList;
            if(getAdapter() != null)
                linkList = getAdapter().getItems();
            else
                linkList = null;
            bindLinkPreview(view, title, description, displayUrl, thumb, linkList, Linkifier.alternateSpanner);

            FrameLayout previewFrame = (FrameLayout)previewView.findViewById(R.id.link_preview_frame);
            Context context = getContext();
            boolean outgoing = msg.holder.outgoing;
            int frameRes;
            // The frame foreground matches the bubble side, outgoing or incoming.
            if(outgoing)
                frameRes = R.drawable.balloon_outgoing_frame;
            else
                frameRes = R.drawable.balloon_incoming_frame;
            previewFrame.setForeground(ContextCompat.getDrawable(context, frameRes));
            // Outside debugMode the filled preview stays; in debugMode control falls through, and
            // the card is removed and the holder hidden.
            if(!DialogToastActivity.debugMode)
                return;
        }

        if(previewView != null)
        {
            previewHolder.removeView(previewView);
            previewView = null;
        }
        previewHolder.setVisibility(View.GONE);
    }

    @Override
    public void setMessage(MediaAttachment msg, boolean flag)
    {
        boolean flag1;
        // The message is rebound when it is a different object by reference or when the caller
        // forces it. The same combined flag goes to the superclass.
        if(msg != message)
            flag1 = true;
        else
            flag1 = false;
        flag1 |= flag;
        super.setMessage(msg, flag1);
        if(flag1)
            bindMessageText(msg);
    }

    @Override
    protected int getRightPicId() {
        return GB.getRightPicId();
    }

    @Override
    protected int getLeftPicId() {
        return GB.getLeftPicId();
    }

    @Override
    public void refresh()
    {
        // The row is rebound from the current message before the superclass refreshes.
        bindMessageText(message);
        super.refresh();
    }

    @Override
    public void adjustPadding()
    {
        super.adjustPadding();
        if(App.hideMessageColor()){
            // The right padding is multiplied by four from its current value, for example 8
            // becomes 32.
            messageText.setPadding(messageText.getPaddingLeft(), messageText.getPaddingTop(), messageText.getPaddingRight() * 4, messageText.getPaddingBottom());
        }
    }

    private static final String errorPrefix;
    // Decodes the prefix of the error thrown when the message view is missing
    static
    {
        // Each char is XORed with a key that cycles over five keys by index modulo 5. The result
        // is interned and passed to GB.StartApp, and that return value becomes errorPrefix.
        char chars[] = "".toCharArray();
        int length = chars.length;
        for(int k = 0; length > k; k++)
        {
            char c = chars[k];
            char key;
            switch(k % 5)
            {
                default:
                    key = '5';
                    break;

                case 1:
                    key = '#';
                    break;

                case 2:
                    key = 'F';
                    break;

                case 0:
                    key = 'c';
                    break;
                case 3:
                    key = ']';
                    break;

            }
            chars[k] = (char)(c ^ key);
        }

        errorPrefix = GB.StartApp((new String(chars)).intern());
    }

    /** The size in sp of a message's text at a font size setting: -1 small, 0 medium, 1 large. */
    public static float getTextSize(android.content.res.Resources resources, int fontSize) {
        // The dimension in pixels divided by scaledDensity gives sp. For example, 24 px at 1.5 is
        // 16 sp, which becomes 13.6 at the small setting and 19.2 at the large one.
        float size = resources.getDimension(R.dimen.conversation_text_size) / resources.getDisplayMetrics().scaledDensity;
        return fontSize < 0 ? size * 0.85f : (fontSize > 0 ? size * 1.2f : size);
    }
}
