/*
 * Extends the audio row with three voice-note visuals: the mic overlay icon, the seek-bar progress
 * colour and an avatar. updateMicAndPicture derives all three from the attachment. It runs from
 * the constructor, from setMessage when the attachment changes or is forced, and from refresh.
 * onMessageRemoved reloads only the avatar, and only when the sender's jid matches.
 */
package com.dalmelin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

/*
Conversation row for voice notes: sets the mic overlay icon, the sender's avatar and the seek bar progress colour (green new, grey unplayed, blue played).
*/
public class ConversationRowVoiceNote extends ConversationRowAudio {
   private final ImageView pictureView;
   private final ImageView pictureInGroupView;
   private final ImageView micOverlayView;
   private final VoiceNoteSeekBar seekBar2;

   ConversationRowVoiceNote(Context context, MediaAttachment m) {
      super(context, m);
      this.pictureView = (ImageView)this.findViewById(R.id.picture);
      this.pictureInGroupView = (ImageView)this.findViewById(R.id.picture_in_group);
      this.micOverlayView = (ImageView)this.findViewById(R.id.mic_overlay);
      this.seekBar2 = (VoiceNoteSeekBar)this.findViewById(R.id.audio_seekbar);
      this.updateMicAndPicture(m);
   }

   /**
    * Own messages with length 8 get the played look and any other length the unplayed look;
    * incoming messages with length 9 or 10 get played, and any other length new.
    */
   private void updateMicAndPicture(MediaAttachment m) {
      boolean mode = DialogToastActivity.debugMode;
      micState: {
         if(m.holder.fromMe) {
            if(m.length == 8) {
               this.micOverlayView.setImageResource(R.drawable.mic_played);
               this.seekBar2.setProgressColor(this.getContext().getResources().getColor(R.color.voice_note_scrubber_blue));
               if(!mode) {
                  break micState;
               }
            }

            this.micOverlayView.setImageResource(R.drawable.mic);
            this.seekBar2.setProgressColor(this.getContext().getResources().getColor(R.color.voice_note_scrubber_grey));
            if(!mode) {
               break micState;
            }
         }

         if(m.length == 9 || m.length == 10) {
            this.micOverlayView.setImageResource(R.drawable.mic_played);
            this.seekBar2.setProgressColor(this.getContext().getResources().getColor(R.color.voice_note_scrubber_blue));
            if(mode) {
               this.micOverlayView.setImageResource(R.drawable.mic_new);
               this.seekBar2.setProgressColor(this.getContext().getResources().getColor(R.color.voice_note_scrubber_green));
            }
         } else {
            this.micOverlayView.setImageResource(R.drawable.mic_new);
            this.seekBar2.setProgressColor(this.getContext().getResources().getColor(R.color.voice_note_scrubber_green));
         }
      }

      MediaData mediaData = (MediaData)m.payload;
      // A voice note that is neither transferring nor transferred has its progress colour set to
      // 0, unless it is deleted media hidden by GB.hideDeletedMediaControls outside broadcast
      // chats.
      if(!mediaData.transferring && !mediaData.transferred && (!m.deleted || !GB.hideDeletedMediaControls() || ContactRecord.isBroadcastJid(m.holder.jid))) {
         this.seekBar2.setProgressColor(0);
      }

      // Own rows keep pictureView and leave visibility unchanged; incoming rows in a group show
      // pictureInGroupView instead.
      ImageView imageView = this.pictureView;
      if(!m.holder.fromMe) {
         if(inGroup) {
            this.pictureInGroupView.setVisibility(View.VISIBLE);
            this.pictureView.setVisibility(View.GONE);
            imageView = this.pictureInGroupView;
            if(mode) {
               this.pictureInGroupView.setVisibility(View.GONE);
               this.pictureView.setVisibility(View.VISIBLE);
               imageView = this.pictureView;
            }
         } else {
            this.pictureInGroupView.setVisibility(View.GONE);
            this.pictureView.setVisibility(View.VISIBLE);
            imageView = this.pictureView;
         }
      }

      if(m.holder.fromMe) {
         AvatarLoader.load(App.contactStore.getSelf(), imageView);
         if(!mode) {
            return;
         }
      }

      String jid = null;
      // In a group the sender's jid comes from m.url; in a one-to-one chat it comes from
      // holder.jid.
      if(inGroup) {
         jid = m.url;
      } else {
         jid = m.holder.jid;
      }

      AvatarLoader.load(App.contactStore.getContact(jid), imageView);
   }
   
    @Override
    public void setMessage(final MediaAttachment mediaAttachment, final boolean b) {
        // The change is detected before super.setMessage, because that call replaces super.message
        // and the comparison would then be against the new attachment.
        int changed = 0;
        if (mediaAttachment != super.message) {
            changed = 1;
        }
        super.setMessage(mediaAttachment, b);
        if (changed != 0 || b) {
            this.updateMicAndPicture(mediaAttachment);
        }
    }
    
   @Override
   public void onMessageRemoved(String changedJid) {
      // Own rows show the user's own avatar, so only incoming rows whose sender jid equals
      // changedJid reload theirs.
      if(super.message != null && !super.message.holder.fromMe) {
         String jid;
         if(inGroup) {
            jid = super.message.url;
         } else {
            jid = super.message.holder.jid;
         }

         if(changedJid.equals(jid)) {
            ImageView view = super.inGroup ? this.pictureInGroupView : this.pictureView;
            AvatarLoader.load(App.contactStore.getContact(jid), view);
         }
      }
   }

   @Override
   protected int getLeftLayoutId() {
      return R.layout.conversation_row_voice_note_left;
   }

   @Override
   protected int getRightLayoutId() {
      return R.layout.conversation_row_voice_note_right;
   }

   @Override
   public void refresh() {
      // The parent refresh runs first, then the voice-note visuals are applied again from the
      // current message.
      super.refresh();
      this.updateMicAndPicture(super.message);
   }
}
