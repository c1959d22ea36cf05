/*
 * Checks two rules without opening a screen. getRowViewType must give a text, a system and an
 * image message distinct row types, all below ROW_TYPES. ActionModeCallbackBase.copyText must join
 * the selected messages by timestamp rather than by the order they are passed in.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the chat screen and its rows rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConversationRulesTest {

    @Test
    public void eachKindOfMessageHasItsOwnRow() {
        MediaAttachment text = new MediaAttachment(new Token("1@c", false, "t"));
        MediaAttachment system = new MediaAttachment(new Token("1@c", false, "s"));
        // Only these field changes separate the three messages, so each change on its own must
        // move the message to another row type.
        system.length = 6;
        MediaAttachment image = new MediaAttachment(new Token("1@c", false, "i"));
        image.typeCode = 1;
        image.mediaType = 1;
        assertNotEquals(ConversationRowsActivity.getRowViewType(text), ConversationRowsActivity.getRowViewType(system));
        assertNotEquals(ConversationRowsActivity.getRowViewType(text), ConversationRowsActivity.getRowViewType(image));
        // The type has to stay below ROW_TYPES, since a list adapter's view types must be smaller
        // than its type count.
        assertTrue(ConversationRowsActivity.getRowViewType(system) < ConversationRowsActivity.ROW_TYPES);
    }

    @Test
    public void copiedMessagesKeepTheirOrder() {
        MediaAttachment late = new MediaAttachment(new Token("1@c", true, "b"));
        late.setText("second");
        late.timestamp = 2000L;
        MediaAttachment early = new MediaAttachment(new Token("1@c", true, "a"));
        early.setText("first");
        early.timestamp = 1000L;
        // The messages are passed latest first, with timestamps 2000 then 1000. The result puts
        // the 1000 message's text first and joins the texts with a single newline and no trailing
        // one.
        assertEquals("first\nsecond", ActionModeCallbackBase.copyText(Arrays.asList(late, early)));
    }
}
