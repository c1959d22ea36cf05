/*
 * Feeds the message-details list from MessageDetailsActivity's item list. Each row shows one
 * recipient or a participants-remaining count, grouped into sections by the receipt kind that
 * size() returns. bindRow sets the section header and the panel and divider from the neighbouring
 * rows, then the contact's photo, names and timestamps. animateRow slides and fades the timestamp
 * views, rebinds the row and animates the timestamps block to its new height. Static accessors let
 * other classes read and set contactJid, highlightedIndex and highlightedView.
 */
package com.dalmelin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class MessageDetailsAdapter2 extends BaseAdapter {
    /**
     * Raw JID of the contact whose row shows all of its receipt timestamps rather than only the
     * one for its section; it is set from outside through setContactJid.
     */
    private String contactJid;
    /**
     * In this file, highlightedIndex and highlightedView are touched only by the static accessors.
     */
    private int highlightedIndex;
    private View highlightedView;
    final MessageDetailsActivity activity;
    /**
     * Platform medium animation time, used as the duration of every fade, slide and height
     * animation and as the unit for start offsets.
     */
    private final int animationDuration;

    public MessageDetailsAdapter2(MessageDetailsActivity activity) {
        this.activity = activity;
        animationDuration = activity.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    /**
     * Each static setter returns the value it stored, so a caller can assign and use it in one
     * expression.
     */
    static int setHighlightedIndex(MessageDetailsAdapter2 adapter, int index) {
        adapter.highlightedIndex = index;
        return index;
    }

    static View getHighlightedView(MessageDetailsAdapter2 adapter) {
        return adapter.highlightedView;
    }

    static View setHighlightedView(MessageDetailsAdapter2 adapter, View view) {
        adapter.highlightedView = view;
        return view;
    }

    /**
     * The start offset is offsetMultiplier times the duration, so 0.5 with a 400 ms duration waits
     * 200 ms. Every caller in this file passes 0.
     */
    private Animation fadeIn(float offsetMultiplier) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(animationDuration);
        animation.setStartOffset((long) (offsetMultiplier * ((float) animationDuration)));
        return animation;
    }

    static String setContactJid(MessageDetailsAdapter2 adapter, String contactJid) {
        adapter.contactJid = contactJid;
        return contactJid;
    }

    /**
     * Sections are runs of adjacent items with equal size() values. Only neighbours are compared,
     * so two runs of the same kind separated by another kind would each get their own header.
     */
    private void bindRow(int position, View view) {
        boolean flag = DialogToastActivity.debugMode;
        CountedSource source = (CountedSource) MessageDetailsActivity.getItems(activity).get(position);

        View title = view.findViewById(R.id.section_header);
        boolean showTitle = true;
        // The first row always gets a header, and later rows get one only when their kind differs
        // from the previous row's. For example, kinds 5, 5, 13 put headers on rows 0 and 2.
        if (position != 0) {
            int currentSize = source.size();
            int previousSize = ((CountedSource) MessageDetailsActivity.getItems(activity).get(position - 1)).size();
            if (currentSize == previousSize) {
                showTitle = false;
            }
        }
        if (showTitle) {
            title.setVisibility(View.VISIBLE);
            TextView titleText = (TextView) view.findViewById(R.id.section_title);
            TextView icon = (TextView) view.findViewById(R.id.section_icon);
            // Kinds 5, 13 and 8 pick the delivered, read/seen and played headers with matching
            // icons. Any other value sets no text or icon.
            switch (source.size()) {
                case 5:
                    titleText.setText(R.string.message_delivered_to);
                    icon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_status_client_received, 0, 0, 0);
                    if (!flag) {
                        break;
                    }
                case 13:
                    // typeCode 0 gives the "read by" wording, and any other value gives "seen by".
                    titleText.setText(MessageDetailsActivity.getMessage(activity).typeCode == 0 ? R.string.message_read_by : R.string.message_seen_by);
                    icon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_status_client_read, 0, 0, 0);
                    if (!flag) {
                        break;
                    }
                case 8:
                    titleText.setText(R.string.message_played_by);
                    icon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_status_mic_blue, 0, 0, 0);
                    break;
            }
            if (flag) {
                title.setVisibility(View.GONE);
            }
        } else {
            title.setVisibility(View.GONE);
        }

        View divider = view.findViewById(R.id.divider);
        View contentBackground = view.findViewById(R.id.content);

        // A row is last in its section when it is the final item or the next item's kind differs.
        // The last row gets the bottom panel and no divider; the others get the middle panel and a
        // divider.
        boolean isLast = true;
        if (position != MessageDetailsActivity.getItems(activity).size() - 1) {
            int nextSize = ((CountedSource) MessageDetailsActivity.getItems(activity).get(position + 1)).size();
            int currentSize = source.size();
            if (currentSize == nextSize) {
                isLast = false;
            }
        }
        if (isLast) {
            contentBackground.setBackgroundResource(R.drawable.panel_bot);
            divider.setVisibility(View.GONE);
            if (flag) {
                contentBackground.setBackgroundResource(R.drawable.panel_mid);
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            contentBackground.setBackgroundResource(R.drawable.panel_mid);
            divider.setVisibility(View.VISIBLE);
        }

        ImageView contactPhoto = (ImageView) view.findViewById(R.id.contact_photo);
        TextEmojiLabel contactName = (TextEmojiLabel) view.findViewById(R.id.contact_name);
        TextEmojiLabel pushName = (TextEmojiLabel) view.findViewById(R.id.push_name);
        TextView remaining = (TextView) view.findViewById(R.id.remaining);
        View deliveredGroup = view.findViewById(R.id.date_time_delivered_group);
        View readGroup = view.findViewById(R.id.date_time_read_group);
        View playedGroup = view.findViewById(R.id.date_time_played_group);
        TextView deliveredText = (TextView) view.findViewById(R.id.date_time_delivered);
        TextView readText = (TextView) view.findViewById(R.id.date_time_read);
        TextView playedText = (TextView) view.findViewById(R.id.date_time_played);
        View deliveredLabel = view.findViewById(R.id.date_time_delivered_label);
        View readLabel = view.findViewById(R.id.date_time_read_label);
        View playedLabel = view.findViewById(R.id.date_time_played_label);

        // All six timestamp views start hidden, so a recycled row shows only what this binding
        // turns back on.
        deliveredGroup.setVisibility(View.GONE);
        readGroup.setVisibility(View.GONE);
        playedGroup.setVisibility(View.GONE);
        deliveredLabel.setVisibility(View.GONE);
        readLabel.setVisibility(View.GONE);
        playedLabel.setVisibility(View.GONE);

        // A CountAdapter item is a summary row: only the remaining-count text shows, and the photo
        // and both names are hidden.
        if (source instanceof CountAdapter) {
            remaining.setVisibility(View.VISIBLE);
            contactPhoto.setVisibility(View.GONE);
            contactName.setVisibility(View.GONE);
            pushName.setVisibility(View.GONE);
            CountAdapter countAdapter = (CountAdapter) source;
            // countAdapter.position is used both to choose the plural form and as the format
            // argument, so a position of 3 picks the plural for 3 and formats 3 into it.
            remaining.setText(String.format(App.appConfig.getPlural(R.plurals.participants_remaining, countAdapter.position), countAdapter.position));
            if (!flag) {
                return;
            }
        }

        // Every contact item's key must resolve in the contact store, because the result is used
        // below without a check.
        ContactRecord contact = App.contactStore.getContact(source.key);
        remaining.setVisibility(View.GONE);
        contactPhoto.setVisibility(View.VISIBLE);

        MessageDetailsActivity.getReceiptTracker(activity).display(contact, contactPhoto);

        contactName.setVisibility(View.VISIBLE);
        contactName.setContact(contact);

        // The "~" push name appears only for a contact that has no name and a non-empty label.
        if (!contact.hasNoName() || TextUtils.isEmpty(contact.label)) {
            pushName.setVisibility(View.GONE);
        } else {
            pushName.setVisibility(View.VISIBLE);
            pushName.setEmojiText("~" + contact.label);
            if (flag) {
                pushName.setVisibility(View.GONE);
            }
        }

        // The labelled block lets the selected-contact path jump past the per-section switch with
        // break times.
        times: {
            // The selected contact shows every timestamp it has
            if (contact.rawJid.equals(contactJid)) {
                // valueAt(kind) is that receipt kind's timestamp, and zero or below means it has
                // none. Only this path also shows the matching labels.
                if (source.valueAt(5) > 0) {
                    deliveredText.setText(MessageDetailsActivity.formatTimestamp(activity, source.valueAt(5)));
                    deliveredGroup.setVisibility(View.VISIBLE);
                    deliveredLabel.setVisibility(View.VISIBLE);
                }
                if (source.valueAt(13) > 0) {
                    readText.setText(MessageDetailsActivity.formatTimestamp(activity, source.valueAt(13)));
                    readGroup.setVisibility(View.VISIBLE);
                    readLabel.setVisibility(View.VISIBLE);
                }
                // A missing played time ends the block here without reaching the per-section
                // switch.
                if (source.valueAt(8) <= 0) {
                    break times;
                }
                playedText.setText(MessageDetailsActivity.formatTimestamp(activity, source.valueAt(8)));
                playedGroup.setVisibility(View.VISIBLE);
                playedLabel.setVisibility(View.VISIBLE);
                if (!flag) {
                    break times;
                }
            }

            // Other contacts show only the timestamp for their section's kind, without its label.
            // For example, a row in the read section shows only valueAt(13).
            switch (source.size()) {
                case 5:
                    deliveredText.setText(MessageDetailsActivity.formatTimestamp(activity, source.valueAt(5)));
                    deliveredGroup.setVisibility(View.VISIBLE);
                    if (!flag) {
                        break;
                    }
                case 13:
                    readText.setText(MessageDetailsActivity.formatTimestamp(activity, source.valueAt(13)));
                    readGroup.setVisibility(View.VISIBLE);
                    if (!flag) {
                        break;
                    }
                case 8:
                    playedText.setText(MessageDetailsActivity.formatTimestamp(activity, source.valueAt(8)));
                    playedGroup.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        // The bound contact is stored as the row tag.
        view.setTag(contact);
    }

    /**
     * Animates one row between its two timestamp displays. It collects the section's own label
     * plus the groups and labels of earlier stages (delivered before read before played), then
     * fades them in when isReverse is set and out otherwise. The section's time text slides
     * horizontally into place. The row is then rebound with the current contactJid, and the
     * timestamps container animates from its old height to the newly measured one.
     */
    private void animateRow(int position, View view, boolean isReverse) {
        boolean flag = DialogToastActivity.debugMode;
        CountedSource source = (CountedSource) MessageDetailsActivity.getItems(activity).get(position);

        TextView deliveredText = (TextView) view.findViewById(R.id.date_time_delivered);
        TextView readText = (TextView) view.findViewById(R.id.date_time_read);
        TextView playedText = (TextView) view.findViewById(R.id.date_time_played);
        View deliveredLabel = view.findViewById(R.id.date_time_delivered_label);
        View readLabel = view.findViewById(R.id.date_time_read_label);
        View playedLabel = view.findViewById(R.id.date_time_played_label);
        View deliveredGroup = view.findViewById(R.id.date_time_delivered_group);
        View readGroup = view.findViewById(R.id.date_time_read_group);
        View playedGroup = view.findViewById(R.id.date_time_played_group);

        // At most five views are collected, which happens in the played section.
        ArrayList<View> views = new ArrayList<View>(6);

        switch (source.size()) {
            case 5: {
                views.add(deliveredLabel);
                // The slides run only when App.isNotStopped(). The fades and the height animation
                // run either way.
                if (!App.isNotStopped()) {
                    break;
                }
                // Going forward, the text starts one label width to the right and slides left. In
                // reverse it starts at the text width minus the group width, which is negative
                // when the group is wider, and slides right into place.
                Animation animation = isReverse
                    ? new TranslateAnimation(deliveredText.getWidth() - deliveredGroup.getWidth(), 0.0f, 0.0f, 0.0f)
                    : new TranslateAnimation(deliveredLabel.getWidth(), 0.0f, 0.0f, 0.0f);
                animation.setDuration(animationDuration);
                animation.setInterpolator(new DecelerateInterpolator());
                deliveredText.startAnimation(animation);
                if (!flag) {
                    break;
                }
            }
            case 13: {
                views.add(readLabel);
                views.add(deliveredGroup);
                views.add(deliveredLabel);
                if (!App.isNotStopped()) {
                    break;
                }
                Animation animation = isReverse
                    ? new TranslateAnimation(readText.getWidth() - readGroup.getWidth(), 0.0f, 0.0f, 0.0f)
                    : new TranslateAnimation(readLabel.getWidth(), 0.0f, 0.0f, 0.0f);
                animation.setDuration(animationDuration);
                animation.setInterpolator(new DecelerateInterpolator());
                readText.startAnimation(animation);
                if (!flag) {
                    break;
                }
            }
            case 8: {
                views.add(playedLabel);
                views.add(readGroup);
                views.add(readLabel);
                views.add(deliveredGroup);
                views.add(deliveredLabel);
                if (App.isNotStopped()) {
                    Animation animation = isReverse
                        ? new TranslateAnimation(playedText.getWidth() - playedGroup.getWidth(), 0.0f, 0.0f, 0.0f)
                        : new TranslateAnimation(playedLabel.getWidth(), 0.0f, 0.0f, 0.0f);
                    animation.setDuration(animationDuration);
                    animation.setInterpolator(new DecelerateInterpolator());
                    playedText.startAnimation(animation);
                }
                break;
            }
        }

        // Each collected view gets a new fade with no start offset: a fade-in in reverse and a
        // fade-out going forward.
        for (View targetView : views) {
            targetView.startAnimation(isReverse ? fadeIn(0.0f) : fadeOut(0.0f));
            if (flag) {
                break;
            }
        }

        View timestamps = view.findViewById(R.id.timestamps);
        // The height is read before rebinding, because bindRow changes which timestamp groups are
        // visible.
        int initialHeight = timestamps.getHeight();

        bindRow(position, view);

        // Measures at the current exact width with unbounded height to get the height the rebound
        // content needs, for example 48px before and 96px after two more groups appear.
        timestamps.measure(View.MeasureSpec.makeMeasureSpec(timestamps.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = timestamps.getMeasuredHeight();

        // Pinning the layout height to the old value stops the container from jumping to its new
        // size before the height animation starts.
        timestamps.getLayoutParams().height = initialHeight;

        Animation heightAnimation = new HeightAnimation(this, timestamps, initialHeight, measuredHeight);
        heightAnimation.setDuration(animationDuration);
        timestamps.startAnimation(heightAnimation);
    }

    /**
     * Static entry point that lets other classes run the private animateRow.
     */
    static void animateRow(MessageDetailsAdapter2 adapter, int position, View view, boolean isReverse) {
        adapter.animateRow(position, view, isReverse);
    }

    static int getHighlightedIndex(MessageDetailsAdapter2 adapter) {
        return adapter.highlightedIndex;
    }

    private Animation fadeOut(float offsetMultiplier) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(animationDuration);
        animation.setStartOffset((long) (offsetMultiplier * ((float) animationDuration)));
        return animation;
    }

    static String getContactJid(MessageDetailsAdapter2 adapter) {
        return adapter.contactJid;
    }

    @Override
    public int getCount() {
        // The count, the items and the ids all read the activity's current list on each call, so
        // the adapter keeps no copy. Ids are plain positions.
        return MessageDetailsActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return MessageDetailsActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row is inflated only when no recycled view is offered. Every bind also installs a new
     * click listener that carries this row's position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            View inflated = LayoutUtils.inflate(activity.getLayoutInflater(), R.layout.message_details_row, parent, false);
            if (!DialogToastActivity.debugMode) {
                view = inflated;
            }
        }
        bindRow(position, view);
        view.setOnClickListener(new MessageClickListener(this, position));
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
