/*
 * Builds a chat message row: a full-size selection view lies beneath a bubble LinearLayout, which
 * is aligned right for sent messages and left for received ones. The kind's layout is inflated
 * into the bubble, followed by a footer holding the time, the star and the delivery tick. The
 * layout id comes from a chain of overridable getters that ends in zero, so a kind can override
 * whichever level suits it. bindFooter redraws the footer and the selected state each time a
 * message is set or rebound, reading the selection from the screen, which is the row's Context
 * when that is a ConversationAdapter.
 */
package com.dalmelin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelin.preference.WaFontListPreference;
import com.dalmelin.protocol.MediaAttachment;
import com.gb.atnfas.GB;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Linkifier;

import java.util.ArrayList;

/**
 * One message of a chat as a list row: the content of the message kind (its left layout for a received message,
 * its right layout for a sent one) with the time and the delivery status, over a selection highlight; the row
 * draws the bubble behind the content ({@link BubbleRelativeLayout}). A kind's layout that holds a
 * {@code date_wrapper} places the time itself; otherwise it goes below the content.
 * The kinds ({@link ConversationRowText}, {@link ConversationRowImage}, ...) bind their own content.
 */
public class ConversationRow extends BubbleRelativeLayout {
    private static final int ROW_HEIGHT = 64;
    /** How much of a long text is shown before its "read more", per unfolding (an emoji counts for several letters). */
    private static final int FOLD_LENGTH = 3072;
    private static Paint selectionPaint;

    /** The shown message is {@link #message}; {@link #currentMessage} is the same message under the name some kinds use. */
    public MediaAttachment currentMessage;
    /** The row is part of the selection of the chat's action mode. */
    public boolean selected;
    public boolean fullRowSelection;
    /** Where the bubble lies within the row, for the selection highlight. */
    public final Rect contentRect = new Rect();
    /** The message belongs to a group chat (the kinds show who wrote it). */
    protected boolean isGroupChat;
    protected boolean inGroup;
    /** The row is shown outside its chat (message details, starred messages, a broadcast preview). */
    protected boolean externalMode;
    protected boolean strictMediaCheck;
    protected TextView dateView;
    protected TextView statusView;
    protected ImageView statusIcon;
    protected final View.OnLongClickListener longClickListener = new ConversationRowLongClickListener(this);
    protected final View.OnTouchListener touchListener = new ConversationRowTouchListener(this);
    private final View selectionView;
    private final LinearLayout bubble;
    private String highlight;
    private boolean updatePending;

    public ConversationRow(Context context, MediaAttachment m) {
        super(context, m);
        // Layouts normally skip their own drawing; turning that off lets the row paint the bubble
        // and the selection.
        setWillNotDraw(false);
        this.currentMessage = m;
        // Without a holder the message counts as neither a group message nor a sent one.
        this.isGroupChat = this.message.holder != null && JidUtils.isGroupJid(this.message.holder.remoteJid);
        this.inGroup = this.isGroupChat;
        this.externalMode = !(context instanceof Conversation);
        this.selectionView = new ConversationRowSelectionView(this, context);
        // Added first so that it is drawn under the bubble, which is added afterwards; -1 is
        // MATCH_PARENT, so it covers the whole row.
        addView(this.selectionView, new LayoutParams(-1, -1));
        this.bubble = new LinearLayout(context);
        this.bubble.setId(R.id.main_layout);
        this.bubble.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(-2, -2);
        // Two dp converted to pixels: at density 2.0 this gives 4 px above and below the bubble,
        // on top of the bubble's own padding.
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        Rect padding = isOutgoing() ? outgoingPadding : incomingPadding;  // the bubble's edge around the content
        params.leftMargin = getBubbleOffset() + padding.left;
        params.rightMargin = getBubbleOffset() + padding.right;
        params.topMargin = margin + padding.top;
        params.bottomMargin = margin + padding.bottom;
        params.addRule(isOutgoing() ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        addView(this.bubble, params);
        int layout = getRowLayout();
        // A layout id of 0 means the kind supplies none; if the fallback is also 0, nothing is
        // inflated and the bubble holds only the footer.
        if (layout == 0) {
            layout = getFallbackLayout();
        }
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this.bubble, true);
        }
        // A kind that places the time itself supplies a LinearLayout with this id; any other view
        // with that id is passed over and a new footer is built.
        View holder = this.bubble.findViewById(R.id.date_wrapper);
        LinearLayout footer = holder instanceof LinearLayout ? (LinearLayout) holder : new LinearLayout(context);
        footer.setGravity(android.view.Gravity.END);
        this.dateView = new TextView(context);
        this.dateView.setId(R.id.date);
        this.dateView.setTextSize(getDateTextSize(getResources()));
        // The status text shares the date's TextView, so both fields point to the same view.
        this.statusView = this.dateView;
        footer.addView(this.dateView, -2, -2);
        this.statusIcon = new ImageView(context);
        this.statusIcon.setId(R.id.status);
        footer.addView(this.statusIcon, -2, -2);
        // Only a footer built here has to be added: it goes below the content at full width, so
        // its END gravity pushes the time and tick to the bubble's far edge.
        if (footer != holder) {
            footer.setId(R.id.date_wrapper);
            this.bubble.addView(footer, new LinearLayout.LayoutParams(-1, -2));
        }
        // the row takes the taps, so that a pressed row draws its pressed bubble
        setOnClickListener(new ConversationRowClickListener(this));
        setOnLongClickListener(this.longClickListener);
        setTag(this.message);
        // Called last because it needs dateView and statusIcon, which were created just above.
        bindFooter();
    }

    /**
     * A message shows the star when either of the two flags is set.
     */
    static boolean isStarred(MediaAttachment m) {
        return m.enabled || m.marked;
    }

    boolean isOutgoing() {
        return this.message.holder != null && this.message.holder.fromMe;
    }

    // ---- the layout of the kind: one value, under each name the kinds override

    protected int getRowLayout() {
        // Each getter in this chain falls through to the next until the *PicId methods return 0,
        // so a kind may override any single level; sent messages take the right-hand side of the
        // chain and received ones the left.
        return isOutgoing() ? getOutgoingLayoutId() : getIncomingLayoutId();
    }

    protected int getFallbackLayout() {
        return 0;
    }

    protected int getIncomingLayoutId() {
        return getLeftLayoutId();
    }

    protected int getOutgoingLayoutId() {
        return getRightLayoutId();
    }

    protected int getLeftLayoutId() {
        return getLeftLayout();
    }

    protected int getRightLayoutId() {
        return getRightLayout();
    }

    protected int getLeftLayout() {
        return getLeftPicId();
    }

    protected int getRightLayout() {
        return getRightPicId();
    }

    protected int getLeftPicId() {
        return 0;
    }

    protected int getRightPicId() {
        return 0;
    }

    protected int getStarDrawableId() {
        return getStarIcon();
    }

    protected int getStarIcon() {
        return R.drawable.message_star;
    }

    /** The delivery tick of a sent message of the given status. */
    protected int getStatusIconId(int status) {
        return getTickStyle(status);
    }

    protected int getTickStyle(int status) {
        // Statuses 8 and 13 share one style; every status not listed, including all below 4, gets
        // TickStyle(1).
        switch (status) {
            case 4:
                return GB.TickStyle(3);
            case 5:
                return GB.TickStyle(5);
            case 8:
            case 13:
                return GB.TickStyle(7);
            default:
                return GB.TickStyle(1);
        }
    }

    // ---- binding

    public void setMessage(MediaAttachment m, boolean force) {
        // The tag is kept in step with the message, as the constructor sets it, before the footer
        // is redrawn for the new message.
        this.message = m;
        this.currentMessage = m;
        setTag(m);
        bindFooter();
        adjustPadding();
    }

    public void updateMessage(MediaAttachment m, boolean force) {
        setMessage(m, force);
    }

    /** Shows another message in this row (a recycled list row). */
    public void bindMessage(MediaAttachment m, boolean force) {
        updateMessage(m, force);
    }

    public void refresh() {
        rebind();
    }

    public void rebind() {
        bindFooter();
        adjustPadding();
    }

    /** Lays the row out for a place outside a list, as a preview. */
    public void prepare() {
        this.externalMode = true;
        this.selectionView.setVisibility(GONE);
    }

    public void adjustPadding() {
    }

    public void updateLayout() {
        requestLayout();
    }

    public void onMessageRemoved(String jid) {
    }

    public void onPhotoChanged(String jid) {
    }

    protected void refreshContactViews() {
    }

    protected void bindMediaContent() {
    }

    /**
     * Called from the constructor, setMessage and rebind, so a recycled row never keeps the
     * previous message's time, star, tick or selection.
     */
    private void bindFooter() {
        MediaAttachment m = this.message;
        this.dateView.setText(ChatDateUtils.formatTimeOnly(getContext(), m.timestamp));
        int star = isStarred(m) ? getStarDrawableId() : 0;
        // The star, when present, is the left compound drawable of the date text; 0 removes it.
        this.dateView.setCompoundDrawablesWithIntrinsicBounds(star, 0, 0, 0);
        // The message's length field is used as the delivery status. For example, a sent message
        // with 5 gets TickStyle(5) and is not clickable, while one with 2 gets TickStyle(1) and
        // the resend listener; received messages get tick 0, which is hidden so it takes no space.
        int tick = isOutgoing() ? getStatusIconId(m.length) : 0;
        this.statusIcon.setImageResource(tick);
        this.statusIcon.setVisibility(tick == 0 ? GONE : VISIBLE);
        if (isOutgoing() && m.length < 4) {  // still waiting: a tap offers to send it again
            this.statusIcon.setOnClickListener(new ResendMenuClickListener(this, m));
        } else {
            this.statusIcon.setOnClickListener(null);
            // setOnClickListener makes the view clickable again, so it has to be switched off
            // explicitly after the listener is cleared.
            this.statusIcon.setClickable(false);
        }
        ConversationAdapter adapter = getAdapter();
        // Outside a chat screen there is no adapter, so the row is always shown unselected.
        setSelectedRow(adapter != null && adapter.isSelectable(m));
    }

    private void setSelectedRow(boolean selected) {
        // The flag is stored first, then applied by calling ConversationRowClickListener2's
        // onClick directly with this row as the view.
        this.selected = selected;
        new ConversationRowClickListener2(this).onClick(this);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();  // the bubble drawn for the new state
    }

    /** The screen that shows the row, when it is a chat screen. */
    public ConversationAdapter getAdapter() {
        Context context = getContext();
        // Every use of the adapter checks for null, because rows shown in details or previews have
        // a Context that is not a ConversationAdapter.
        return context instanceof ConversationAdapter ? (ConversationAdapter) context : null;
    }

    public ConversationAdapter getConversationAdapter() {
        return getAdapter();
    }

    /** A click on the bubble: in a selection it selects or leaves the message. */
    public void handleClick() {
        ConversationAdapter adapter = getAdapter();
        // Outside a selection a plain click does nothing here.
        if (adapter != null && adapter.hasSelection()) {
            adapter.toggleSelection(this.message);
            // The state is read back from the adapter rather than flipped locally, so the row
            // always shows what the adapter holds.
            setSelectedRow(adapter.isSelectable(this.message));
        }
    }

    /** A long click starts (or changes) the selection of the chat screen. */
    public void onRowLongClick() {
        ConversationAdapter adapter = getAdapter();
        if (adapter != null) {
            // Unlike a plain click, a long click toggles even when no selection is active yet.
            adapter.toggleSelection(this.message);
            setSelectedRow(adapter.isSelectable(this.message));
        }
    }

    public void runPendingUpdate() {
        // The flag is cleared before refresh, so several highlight changes made before this runs
        // cause just one refresh; in this class refresh only rebinds the footer and padding.
        if (this.updatePending) {
            this.updatePending = false;
            refresh();
        }
    }

    /** Marks the words of a search in the row's text. */
    public void updateHighlight(String highlight) {
        // An equal highlight, including null against null, changes nothing and posts nothing.
        if (!TextUtils.equals(this.highlight, highlight)) {
            this.highlight = highlight;
            this.updatePending = true;
            post(new ConversationRowRunnable(this));
        }
    }

    /** The top of the bubble within the row, to keep a row in place when earlier messages are loaded. */
    public int getTopOffset() {
        return this.bubble.getTop();
    }

    public int getBottomOffset() {
        // The gap between the bubble's bottom and the row's bottom, matching getTopOffset at the
        // other end.
        return getHeight() - this.bubble.getBottom();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Taken after the children are laid out, so the rectangle follows the bubble's current
        // bounds.
        this.contentRect.set(this.bubble.getLeft(), this.bubble.getTop(), this.bubble.getRight(), this.bubble.getBottom());
    }

    // ---- text of the kinds

    /**
     * Shows a message text with its emoji and the words of the current search marked. A long text is
     * cut after as much as its unfoldings allow and ends with "read more"; {@code dateWidth} leaves room at the end
     * of the last line for the time.
     */
    protected void setMessageText(String text, TextEmojiLabel label, int dateWidth, MediaAttachment m) {
        if (text == null) {
            text = "";
        }
        CharSequence shown = null;
        int cut = 0;
        // Texts of up to 3072 chars skip the throttled pass; shown stays null and the whole text
        // is converted below.
        if (text.length() > FOLD_LENGTH) {
            ConversationAdapter adapter = getAdapter();
            // The limit is FOLD_LENGTH times the unfold count, with a minimum of one: for unfold
            // counts of 0 or 1 a 5000-char text is limited to 3072, and for 2 to 6144; without an
            // adapter the count is taken as 0.
            ThrottleCounter throttle = new ThrottleCounter(FOLD_LENGTH * Math.max(1, adapter == null ? 0 : adapter.indexOfItem(m)), text.length());
            shown = CodePointFlags.replaceEmojis(text, getContext(), label.getPaint(), throttle);
            // A position above 0 marks where the text is cut; 0 keeps the throttled result as it
            // is.
            cut = throttle.getLastPosition();
        }
        if (shown == null || cut > 0) {
            // When the text is cut, the throttled result is discarded and only the prefix before
            // the cut is converted again.
            shown = CodePointFlags.replaceEmojis2(cut > 0 ? text.substring(0, cut) : text, getContext(), label.getPaint());
        }
        // the links are not marked: LinkUtils cannot load here (its patterns are hidden strings, LinkUtils.java:210),
        // and a row's text takes taps on ClickableLinkSpans only (ClickableSpanMovementMethod)
        SpannableStringBuilder s = new SpannableStringBuilder(shown);
        // The search runs on a plain-string copy while the spans are added to the builder itself.
        applySpans(s.toString(), s);
        if (cut > 0) {
            s.append("\u2026 ");
            int start = s.length();
            s.append(getContext().getString(R.string.read_more));
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after "read more" does not
            // join its span.
            s.setSpan(new ConversationRowClickSpan(this, 0), start, s.length(), 33);
        }
        if (dateWidth > 0) {
            s.append(' ');
            // A single trailing space carries a span as wide as dateWidth and as tall as the
            // date's line, which keeps the end of the last line clear for the time.
            s.setSpan(new ConversationRowSpacerSpan(this, dateWidth, this.dateView.getLineHeight()), s.length() - 1, s.length(), 33);
        }
        label.setText(s);
    }

    protected void setMessageText2(String text, TextEmojiLabel label, int dateWidth, MediaAttachment m) {
        setMessageText(text, label, dateWidth, m);
    }

    /** Marks the search words (the chat screen's items) and the highlight in a shown text. */
    protected SpannableStringBuilder applySpans(String text, SpannableStringBuilder s) {
        // When a builder is supplied, text is not used; the words are searched in the builder's
        // own content.
        if (s == null) {
            s = new SpannableStringBuilder(text == null ? "" : text);
        }
        // A new list, so adding the highlight never changes the adapter's list; null items and an
        // empty highlight add nothing.
        ArrayList<String> words = new ArrayList<>();
        ConversationAdapter adapter = getAdapter();
        if (adapter != null && adapter.getItems() != null) {
            words.addAll(adapter.getItems());
        }
        if (!TextUtils.isEmpty(this.highlight)) {
            words.add(this.highlight);
        }
        Linkifier.linkify(getContext(), s, s.toString(), words, Linkifier.alternateSpanner);
        return s;
    }

    protected CharSequence applyTextFormatting(String text, SpannableStringBuilder s) {
        return applySpans(text, s);
    }

    protected CharSequence formatText(CharSequence text) {
        return text == null ? null : applySpans(text.toString(), null);
    }

    protected CharSequence toDisplayText(CharSequence text) {
        return formatText(text);
    }

    /** A link preview is shown for a text when the chat screen shows rows in full (not a search result). */
    protected boolean shouldShowPreview(MediaAttachment m) {
        // True when either of the two strings is non-empty or the payload is a byte array.
        return !TextUtils.isEmpty(m.encoding) || !TextUtils.isEmpty(m.altText) || m.payload instanceof byte[];
    }

    // ---- sizes and views the helpers of the row reach

    public static float getDateTextSize(Resources resources) {
        // 80% of the message text size: text at 16 sp gives a date at 12.8 sp.
        return getTextSize(resources) * 0.8f;
    }

    /** The size in sp of a message's text at the font size the chat settings hold. */
    public static float getTextSize(Resources resources) {
        return ConversationRowText.getTextSize(resources, WaFontListPreference.persistedIndex);
    }

    /** The height of a row as the list counts it when it throttles work during a fling. */
    public static int getRowHeight() {
        return ROW_HEIGHT;
    }

    static Paint getSelectionPaint() {
        // Created on first use and then shared by every row.
        if (selectionPaint == null) {
            selectionPaint = new Paint();
            selectionPaint.setColor(0x4434b7f1);
        }
        return selectionPaint;
    }

    static View getAnchorView(ConversationRow row) {
        // Incoming rows and rows with no tick have a hidden icon, so the date is returned instead.
        return row.statusIcon.getVisibility() == VISIBLE ? row.statusIcon : row.dateView;
    }

    static View getAnimatedView(ConversationRow row) {
        return row.statusIcon;
    }

    static View getRowView(ConversationRow row) {
        // The same bubble that getBubble returns, typed here as a plain View.
        return row.bubble;
    }

    static View getSelectionView(ConversationRow row) {
        return row.selectionView;
    }

    static ViewGroup getBubble(ConversationRow row) {
        return row.bubble;
    }
}
