/*
 * Click handler that loads more rows into a conversation list and keeps the view steady while
 * doing so. It records the old cursor count and the offsets of the second visible row, sets the
 * conversation's loading-more flag, queries App.messageStore for a new cursor and swaps it into
 * the adapter. When the store reports no more messages, the header view is removed and cleared. If
 * rows were added, the list is repositioned with setSelectionFromTop. If nothing was added but
 * more remain, the header is removed anyway.
 */
package com.dalmelin;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

class ConversationScrollClickListener implements View.OnClickListener {
    /**
     * Seven log strings, filled once by the static initializer and used as log text in onClick.
     */
    private static final String[] messages;
    final Conversation conversation;

    ConversationScrollClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // Without a header this handler has nothing to work from, so it logs and stops. Every
        // later header access relies on the header being non-null at this point.
        if (Conversation.getHeaderView(conversation) == null) {
            Log.i(messages[6]);
            return;
        }

        // Anzahl bisherige Zeilen merken
        int oldCount = conversation.adapter.getCursor().getCount();

        // Topposition/Selection merken
        int count = conversation.listView.getChildCount();
        int topOffset = 0;
        int selectedMargin = 0;
        boolean hasBackground = false;

        // Offsets are read from the second visible child only when it is a ConversationRow.
        // Otherwise both offsets stay 0 and hasBackground stays false, so the restore below uses
        // just the header bottom.
        if (count > 1 && conversation.listView.getChildAt(1) instanceof ConversationRow) {
            ConversationRow row = (ConversationRow) conversation.listView.getChildAt(1);
            topOffset = row.getTopOffset();
            hasBackground = row.selected;
            selectedMargin = row.getBottomOffset();
        }

        Conversation.setLoadingMore(conversation, true);
        // Read before the reload, because the header may be removed and set to null below while
        // headerBottom is still needed for setSelectionFromTop.
        int headerBottom = Conversation.getHeaderView(conversation).getBottom();

        // Cursor nachladen
        Cursor newCursor = App.messageStore.query(
                conversation.jid,
                Conversation.buildSelection(conversation, true),
                null,
                Conversation.getSortOrder(conversation));

        // Swaps in the new cursor and requeries it so that the getCount calls below reflect the
        // reloaded rows.
        conversation.adapter.changeCursor(newCursor);
        conversation.adapter.getCursor().requery();

        // This one flag decides whether the header stays and whether the restored position gets
        // the extra row added below.
        boolean hasMore = App.messageStore.hasMoreMessages(conversation.jid);

        // Header entfernen wenn nicht mehr gebraucht
        if (!hasMore && Conversation.getHeaderView(conversation) != null) {
            Conversation.getHeaderView(conversation).setVisibility(View.GONE);
            conversation.listView.removeHeaderView(Conversation.getHeaderView(conversation));
            Log.i(messages[0] + conversation.listView.getHeaderViewsCount());
            Conversation.setHeaderView(conversation, null);
            Log.i(messages[1]);
            conversation.adapter.notifyDataSetChanged();
        }

        // Nach dem Laden erneute Anzahl Zeilen
        int newCount = conversation.adapter.getCursor().getCount();
        // Passes the number of added rows; for example, 30 before and 50 after passes 20. A reload
        // that returns fewer rows passes a negative value.
        Conversation.adjustScrollPosition(conversation, newCount - oldCount);

        // Neue Zeilen geladen: Position beibehalten
        if (newCount != 0 && newCount > oldCount && Conversation.getScrollPosition(conversation) < newCount) {
            // The item at the scroll position is compared with the item just before it. isSameDay
            // is false if either of them is null.
            MediaAttachment lastNew = conversation.adapter.getItem(Conversation.getScrollPosition(conversation));
            MediaAttachment firstNew = conversation.adapter.getItem(Conversation.getScrollPosition(conversation) - 1);

            boolean isSameDay = (lastNew != null && firstNew != null) &&
                    ChatDateUtils.isSameDay(firstNew.timestamp, lastNew.timestamp);

            // Transcript mode is turned off so that the data change does not scroll the list to
            // the bottom and undo the restored position.
            conversation.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

            // The row's top offset is kept only if that row was selected and both compared items
            // fall on the same day. Otherwise the row is aligned to the header bottom alone.
            if (!hasBackground || !isSameDay) {
                topOffset = 0;
            }

            // When row comparison is on, two incoming items of type 0 with equal non-null url add
            // the row's bottom offset; for example, a top of 12 and a bottom of 8 give 20.
            if (Conversation.shouldCompareRows(conversation)) {
                if (lastNew.holder.outgoing == firstNew.holder.outgoing &&
                        !lastNew.holder.outgoing &&
                        lastNew.typeCode == firstNew.typeCode &&
                        lastNew.typeCode == 0 &&
                        lastNew.url != null && firstNew.url != null &&
                        lastNew.url.equals(firstNew.url)) {
                    topOffset = topOffset + selectedMargin;
                }
            }

            // Scrollposition setzen
            int lastPosition = Conversation.getScrollPosition(conversation) +
                    (hasMore && Conversation.getScrollPosition(conversation) < newCount - 1 ? 1 : 0);
            // Moves one row further when more remain and the position is not the last row:
            // position 20 of 50 with hasMore gives 21, while position 49 stays 49. The value read
            // back afterwards is placed topOffset plus headerBottom pixels below the list top.
            Conversation.adjustScrollPosition(conversation, lastPosition);

            // optische Verschiebung mit Header
            conversation.listView.setSelectionFromTop(
                    Conversation.getScrollPosition(conversation),
                    topOffset + headerBottom);

        } else if (hasMore && Conversation.getHeaderView(conversation) != null) {
            // Nichts Neues geladen
            Conversation.getHeaderView(conversation).setVisibility(View.GONE);
            conversation.listView.removeHeaderView(Conversation.getHeaderView(conversation));
            // Nothing was added but the store still reports more. The header is removed in the
            // same way as when no more data remains, and the counts and scroll position are
            // logged.
            Log.i(messages[4] + conversation.listView.getHeaderViewsCount());
            Conversation.setHeaderView(conversation, null);
            Log.i(messages[5] + newCount + messages[2] + oldCount + messages[3] +
                    Conversation.getScrollPosition(conversation) + "");
            conversation.adapter.notifyDataSetChanged();
        }
    }

    static {
        // Zeichenketten-Tabelle entschlüsseln
        String encoded = "";
        String[] decodedStrings = new String[7];
        int arrayIdx = 0;
        String[] arrayRef = decodedStrings;
        int idx = -1;
        // Fills the seven slots in order. Each pass XORs every char of the current input with one
        // of five keys chosen by index mod 5, runs the result through GB.StartApp and stores it at
        // arrayIdx. The default case fills slot 0, and cases 0 to 5 fill slots 1 to 6. Case 5 then
        // publishes the array as messages and leaves the loop.
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            int i = 0;
            while (len > i) {
                char c = chars[i];
                char key;
                switch (i % 5) {
                    case 0 :
                        key = 27;
                        break;

                    case 1 :
                        key = 25;
                        break;

                    case 2 :
                        key = 87;
                        break;

                    case 3 :
                        key = 124;
                        break;

                    default:
                        key = 3;
                }
                chars[i] = (char) (c ^ key);
                i++;
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (idx) {
                case 0 :
                    decodedStrings[arrayIdx] = decoded;
                    arrayRef = decodedStrings;
                    encoded = "";
                    arrayIdx = 2;
                    idx = 1;
                    break;

                case 1 :
                    decodedStrings[arrayIdx] = decoded;
                    arrayRef = decodedStrings;
                    encoded = "";
                    arrayIdx = 3;
                    idx = 2;
                    break;

                case 2 :
                    decodedStrings[arrayIdx] = decoded;
                    arrayRef = decodedStrings;
                    encoded = "";
                    arrayIdx = 4;
                    idx = 3;
                    break;

                case 3 :
                    decodedStrings[arrayIdx] = decoded;
                    arrayIdx = 5;
                    idx = 4;
                    arrayRef = decodedStrings;
                    encoded = "";
                    break;

                case 4 :
                    decodedStrings[arrayIdx] = decoded;
                    arrayIdx = 6;
                    idx = 5;
                    arrayRef = decodedStrings;
                    encoded = "";
                    break;

                case 5 :
                    decodedStrings[arrayIdx] = decoded;
                    messages = arrayRef;
                    break decode;

                default:
                    decodedStrings[arrayIdx] = decoded;
                    arrayIdx = 1;
                    idx = 0;
                    arrayRef = decodedStrings;
                    encoded = "";
            }
        }
    }
}
