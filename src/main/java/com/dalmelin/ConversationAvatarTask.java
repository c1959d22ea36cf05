/*
 * Loads a Conversation's contact avatar off the UI thread and then shows it; doInBackground hands
 * off to loadAvatar and onPostExecute to showAvatar.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.gb.atnfas.GB;

class ConversationAvatarTask extends AsyncTask<Void, Void, Bitmap> {
   final Conversation conversation;

   private ConversationAvatarTask(Conversation var1) {
      this.conversation = var1;
   }

   ConversationAvatarTask(Conversation var1, ConversationClearCallback var2) {
      this(var1);
   }

   protected Bitmap loadAvatar(Void[] var1) {
      // Requests the avatar at the conversation image size, with small_avatar_radius passed
      // through GB.square_photo_float; uses the default photo when getAvatar returns null.
      Bitmap var4 = this.conversation.chatContact.getAvatar(this.conversation.getResources().getDimensionPixelSize(R.dimen.conversation_imageview_size), GB.square_photo_float(this.conversation.getResources().getDimension(R.dimen.small_avatar_radius)), false);
      return var4 == null ? this.conversation.chatContact.getDefaultPhoto() : var4;
   }

   protected void showAvatar(Bitmap var1) {
      // onPostExecute runs this on the UI thread; the view is made visible only after its drawable
      // is set.
      Conversation.getAvatarView(this.conversation).setImageDrawable(new AvatarBorderDrawable(this.conversation, this.conversation.getResources(), var1));
      Conversation.getAvatarView(this.conversation).setVisibility(View.VISIBLE);
   }

   @Override
   protected Bitmap doInBackground(Void... var1) {
      return loadAvatar(var1);
   }

   @Override
   protected void onPostExecute(Bitmap var1) {
      showAvatar(var1);
   }
}
