/*
 * Builds single chat rows through ConversationRowsActivity.createRow from attachments made by
 * received, then checks them. Some checks lay the row out at a chosen width with layOut and read
 * geometry. Others read the spans in the row's text, send touches to the row's views, or read a
 * message back from the message store. Each test makes its own attachment in
 * ConversationAttachTest.CHAT. Tests that tap a row first move the clock forward two seconds.
 * tearDown clears App.me, because the long-text test opens a chat through
 * ConversationAttachTest.openChat, which sets the user.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelin.gallerypicker.GalleryPickerTest;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.MediaData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * The rows of a chat: a text with its time, a long text folded, a photo's caption, a document's preview, a card, a
 * played voice note.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    /**
     * A single line of 38 characters. It is short enough to sit beside the time at width 2000, and
     * it is repeated to build the long text.
     */
    private static final String FERRY = "Die Fähre fährt um sechs vom Nordpier.";

    @After
    public void tearDown() {
        // openChat sets App.me, so clearing it here keeps one test's user from reaching the next.
        App.me = null;
    }

    /**
     * The same type byte goes into both mediaType and typeCode, so both fields name one row kind.
     * The payload is a fresh MediaData, so it is never null when the row is built.
     */
    private static MediaAttachment received(String id, byte type) {
        MediaAttachment m = new MediaAttachment(new Token(ConversationAttachTest.CHAT, false, id));
        m.mediaType = type;
        m.typeCode = type;
        m.payload = new MediaData();
        return m;
    }

    private static void layOut(View row, int width) {
        // Width mode EXACTLY fixes the row at the given width. Height mode 0 is UNSPECIFIED, so
        // the row takes its natural height, which layout then uses.
        row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
        row.layout(0, 0, width, row.getMeasuredHeight());
    }

    @Test
    public void aPlainTextIsShownWithItsTimeBesideItsLastLineWhenItFits() {
        MediaAttachment m = received("t1", (byte) 0);
        m.setText(FERRY);
        ConversationRow row = ConversationRowsActivity.createRow(Robolectric.buildActivity(Activity.class).setup().get(), m);
        TextView text = (TextView) row.findViewById(R.id.message_text);
        View time = row.findViewById(R.id.date_wrapper);
        assertEquals(FERRY, text.getText().toString());

        // At 2000 pixels the last line leaves spare width, so the time's top is above the text's
        // bottom and its left edge is at or past the text's right edge.
        layOut(row, 2000);
        assertTrue("beside", time.getTop() < text.getBottom() && time.getLeft() >= text.getRight());
        // Adding the edge margin on both sides leaves the row no spare width beside the last line,
        // so the time has to wrap below the text.
        int room = text.getMeasuredWidth() + 2 * AppConfig.getAppConfig().edgeMargin;  // the text's own width, no more
        layOut(row, room);
        assertTrue("below", time.getTop() >= text.getBottom());
    }

    @Test
    public void aLongTextEndsInReadMoreAndATapThereShowsTheRest() {
        Conversation chat = ConversationAttachTest.openChat(ConversationAttachTest.CHAT);
        StringBuilder long_ = new StringBuilder();
        // Each copy adds 39 characters (38 plus a space), so the loop stops after 103 copies at
        // 4017 characters.
        while (long_.length() < 4000) {
            long_.append(FERRY).append(' ');
        }
        MediaAttachment m = received("t2", (byte) 0);
        m.setText(long_.toString());
        ConversationRow row = ConversationRowsActivity.createRow(chat, m);
        TextView text = (TextView) row.findViewById(R.id.message_text);
        String shown = text.getText().toString();
        // Folded means both shorter than the full text and ending with the read_more string.
        assertTrue(shown.length() < long_.length() && shown.endsWith(chat.getString(R.string.read_more)));

        layOut(row, 480);
        Spanned spanned = (Spanned) text.getText();
        // One past the start of the first ConversationRowClickSpan, so the tap falls inside the
        // link rather than on its leading edge.
        int at = spanned.getSpanStart(spanned.getSpans(0, spanned.length(), ConversationRowClickSpan.class)[0]) + 1;
        Layout layout = text.getLayout();
        // The layout gives positions inside the text area. Adding the total padding turns them
        // into view coordinates, and the extra pixel keeps the point off the boundary.
        float x = layout.getPrimaryHorizontal(at) + text.getTotalPaddingLeft() + 1;
        float y = layout.getLineTop(layout.getLineForOffset(at)) + text.getTotalPaddingTop() + 1;
        // Moves uptime forward two seconds before the tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // A DOWN and an UP at the same point and time make one tap. After it, the whole text must
        // be shown.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            text.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
        }
        assertEquals(long_.toString(), text.getText().toString());
    }

    @Test
    public void aPhotosCaptionLeavesRoomForTheTimeAtTheEndOfItsLastLine() {
        // Type byte 1 with the caption held in the encoding field.
        MediaAttachment m = received("i1", (byte) 1);
        m.encoding = "Sonnenuntergang am Nordpier";
        ConversationRow row = ConversationRowsActivity.createRow(Robolectric.buildActivity(Activity.class).setup().get(), m);
        Spanned caption = (Spanned) ((TextView) row.findViewById(R.id.caption)).getText();
        // The caption must carry a spacer span that reserves width at its end.
        ConversationRowSpacerSpan[] room = caption.getSpans(0, caption.length(), ConversationRowSpacerSpan.class);
        // This width is read without layOut, so createRow has already measured the time. The check
        // that it is positive proves this.
        int timeWidth = row.findViewById(R.id.date_wrapper).getMeasuredWidth();
        assertTrue(timeWidth > 0);
        // With a null paint and null font metrics, the spacer's size equals the time's measured
        // width, so the caption keeps exactly the room the time needs.
        assertEquals(timeWidth, room[0].getSize(null, caption, caption.getSpanStart(room[0]), caption.length(), null));
    }

    @Test
    public void aDocumentsPreviewFillsTheWidthFromItsTop() throws Exception {
        // Type byte 9 is a document. The same byte reaches sendMedia in ConversationAttachTest.
        MediaAttachment m = received("d1", (byte) 9);
        m.encoding = "Fahrplan.pdf";
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // A 100 by 140 portrait page, encoded as PNG, used as the document's data.
        Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, page);
        m.setData(page.toByteArray());
        ConversationRow row = ConversationRowsActivity.createRow(Robolectric.buildActivity(Activity.class).setup().get(), m);
        ImageView preview = (ImageView) row.findViewById(R.id.preview);
        assertTrue(preview instanceof ConversationRowDocument$DocumentPreviewView);
        // The preview's drawable is set only after decoding, so the test polls until it appears.
        GalleryPickerTest.await(() -> preview.getDrawable() != null);

        layOut(row, 480);
        float[] values = new float[9];
        preview.getImageMatrix().getValues(values);
        // The width available to the drawable, inside the preview's padding.
        float width = preview.getWidth() - preview.getPaddingLeft() - preview.getPaddingRight();
        // Fill-width scaling means content width over drawable width. For example, 480 pixels over
        // a 100-pixel drawable gives 4.8.
        assertEquals(width / preview.getDrawable().getIntrinsicWidth(), values[Matrix.MSCALE_X], 0.01f);
        // A vertical translation of zero keeps the page's top edge at the top of the preview.
        assertEquals(0f, values[Matrix.MTRANS_Y], 0f);
    }

    @Test
    public void aSharedContactsAddButtonAsksHowToAddIt() {
        // A real ConversationRowsActivity is used, because the add button's dialog goes to this
        // activity's support fragment manager.
        ConversationRowsActivity chat = Robolectric.buildActivity(ConversationRowsActivity.class).setup().get();
        ContactPickerTest.store(ConversationAttachTest.CHAT, "Bob");  // a card from a known contact offers its buttons
        MediaAttachment m = received("c1", (byte) 4);
        // A version 3.0 vCard holding one formatted name and one telephone number.
        m.setText("BEGIN:VCARD\nVERSION:3.0\nFN:Ann\nTEL:+15550004444\nEND:VCARD");
        m.encoding = "Ann";
        m.participant = ConversationAttachTest.CHAT;  // every jid reads as a group's (JidUtils.isGroupJid), so its sender
        ConversationRow row = ConversationRowsActivity.createRow(chat, m);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row.findViewById(R.id.add_contact_btn).performClick();
        // Runs the pending transactions so the dialog's fragment is listed before the check.
        chat.getSupportFragmentManager().executePendingTransactions();
        boolean asked = false;
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            // Any fragment of the add-or-edit dialog's class counts, whatever other fragments are
            // present.
            asked |= f instanceof ConversationRowContact$AddOrEditContactDialogFragment;
        }
        assertTrue(asked);
    }

    @Test
    public void aPlayedVoiceNoteShowsPlayedOnceStored() {
        MediaAttachment m = received("n1", (byte) 2);
        // Sets both origin and index to 1.
        m.origin = m.index = 1;  // a voice note
        m.url = ConversationAttachTest.CHAT;  // every jid reads as a group's, so its sender
        // After it is stored, m.holder keys the stored message for the status call and the later
        // read.
        App.messageStore.addMessage(m);  // m is the chat's copy
        // The missed-call count is taken before the status change and compared after it, so
        // marking the note played must add no missed call.
        int missed = com.dalmelin.notification.MissedCallNotifier.getInstance().getMissedCalls().size();
        App.messageStore.sendMessageStatus(m.holder, 9);  // as the player marks it once played (MessageAudioPlayer)
        App.updateMessageStatus(m);
        // The row is built from the message read back from the store, so the icon reflects the
        // stored status, not the in-memory object.
        ConversationRow row = ConversationRowsActivity.createRow(Robolectric.buildActivity(Activity.class).setup().get(),
                App.messageStore.getMessage(m.holder));
        ImageView mic = (ImageView) row.findViewById(R.id.mic_overlay);
        // The shadow records which resource the mic drawable was made from.
        assertEquals(R.drawable.mic_played, shadowOf(mic.getDrawable()).getCreatedFromResId());
        assertEquals(missed, com.dalmelin.notification.MissedCallNotifier.getInstance().getMissedCalls().size());
    }

    @Test
    public void aVoiceNotesBarSeeksToWhereItIsTouched() {
        MediaAttachment m = received("n2", (byte) 2);
        m.origin = m.index = 1;  // a voice note
        m.url = ConversationAttachTest.CHAT;
        ConversationRow row = ConversationRowsActivity.createRow(Robolectric.buildActivity(Activity.class).setup().get(), m);
        VoiceNoteSeekBar bar = (VoiceNoteSeekBar) row.findViewById(R.id.audio_seekbar);
        bar.setMax(100);
        // The track between the paddings is exactly 200 pixels wide.
        bar.layout(0, 0, 200 + bar.getPaddingLeft() + bar.getPaddingRight(), 40);
        // 150 of 200 pixels is 0.75 of the track, which is 75 out of a maximum of 100.
        float x = bar.getPaddingLeft() + 150;  // three quarters along the track, in a left-to-right language
        // A DOWN and then a MOVE at the same x. The progress comes from the touch position, not
        // from dragging a distance.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 20, 0));
        assertEquals(75, bar.getProgress());
    }
}
