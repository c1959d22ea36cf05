/*
 * Follows scrolling of a conversation's message list and updates the controls around it. onScroll
 * records the first visible row and decides whether the list is at its bottom. It toggles floating
 * down and up buttons by where a notional scroll thumb would sit, and shows a floating date header
 * for the top message. lastFirstVisibleItem holds the previous top row, which gives the scroll
 * direction. onScrollStateChanged stores the scroll state that onScroll reads, schedules the hide
 * of the date header and tells ThumbnailLoader whether the list is moving.
 */
package com.dalmelin;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.ThumbnailLoader;

class ConversationScrollListener implements AbsListView.OnScrollListener {
   private int lastFirstVisibleItem;
   final Conversation conversation;

   ConversationScrollListener(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      boolean debugMode = DialogToastActivity.debugMode;
      Conversation.setFirstVisible(this.conversation, firstVisibleItem);
      Conversation.setAtBottom(this.conversation, false);
      atBottom: {
         // The list is at its bottom when the first visible row plus the visible count reaches the
         // message count plus the header rows. Example: 2 headers, 50 messages, first 45 with 7
         // visible gives 52 >= 52.
         if(firstVisibleItem + visibleItemCount >= this.conversation.messageAdapter.getCount() + this.conversation.listView.getHeaderViewsCount()) {
            Conversation.setAtBottom(this.conversation, true);
            if(!debugMode) {
               break atBottom;
            }
         }

         Conversation.setAtBottom(this.conversation, false);
         // Transcript mode 0 keeps the list from jumping to new rows while it is away from the
         // bottom. On API 18 and up this is skipped during a layout pass.
         if(Build.VERSION.SDK_INT < 18 || !this.conversation.listView.isInLayout()) {
            this.conversation.listView.setTranscriptMode(0);
         }
      }

      // The buttons and date header change only while a scroll is in progress (nonzero state), the
      // top row has actually changed and some rows are visible.
      if(Conversation.getScrollState(this.conversation) != 0 && this.lastFirstVisibleItem != firstVisibleItem && visibleItemCount != 0) {
         // 48dp in pixels, used as a margin at each end of the notional thumb track.
         int margin = (int)(Conversation.getAppConfig(this.conversation).density * 48.0F);
         downButton: {
            if(firstVisibleItem > this.lastFirstVisibleItem && Conversation.getDownButton(this.conversation) != null) {
               // When every row fits on screen there is nothing to scroll, and the thumb position
               // below could not be divided out.
               if(totalItemCount - visibleItemCount == 0) {
                  Conversation.getDownButton(this.conversation).setVisibility(View.GONE);
                  if(!debugMode) {
                     break downButton;
                  }
               }

               // The thumb position is the track height (view height minus margin) scaled by how
               // far down the top row is. Example: height 1000, margin 96, first row 10 of 100
               // with 20 visible gives 904*10/80 + 96 = 209. That is below 904, so the down button
               // shows.
               if((view.getHeight() - margin) * firstVisibleItem / (totalItemCount - visibleItemCount) + margin < view.getHeight() - margin) {
                  Conversation.getDownButton(this.conversation).setVisibility(View.VISIBLE);
                  if(Conversation.getUpButton(this.conversation) != null) {
                     Conversation.getUpButton(this.conversation).setVisibility(View.GONE);
                     if(debugMode) {
                        Conversation.getDownButton(this.conversation).setVisibility(View.GONE);
                     }
                  }
               } else {
                  Conversation.getDownButton(this.conversation).setVisibility(View.GONE);
               }
            }
         }

         upButton: {
            if(firstVisibleItem < this.lastFirstVisibleItem && Conversation.getUpButton(this.conversation) != null) {
               if(totalItemCount - visibleItemCount == 0) {
                  Conversation.getUpButton(this.conversation).setVisibility(View.GONE);
                  if(!debugMode) {
                     break upButton;
                  }
               }

               // Same thumb position without the margin offset. The up button shows once it passes
               // the top margin, e.g. 904*10/80 = 113 > 96.
               if((view.getHeight() - margin) * firstVisibleItem / (totalItemCount - visibleItemCount) > margin) {
                  Conversation.getUpButton(this.conversation).setVisibility(View.VISIBLE);
                  if(Conversation.getDownButton(this.conversation) != null) {
                     Conversation.getDownButton(this.conversation).setVisibility(View.GONE);
                     if(debugMode) {
                        Conversation.getUpButton(this.conversation).setVisibility(View.GONE);
                     }
                  }
               } else {
                  Conversation.getUpButton(this.conversation).setVisibility(View.GONE);
               }
            }
         }

         // Adapter position of the top row. It is negative while a header row is at the top, and
         // then the date header is hidden.
         int position = firstVisibleItem - this.conversation.listView.getHeaderViewsCount();
         if(position >= 0) {
            MediaAttachment message = this.conversation.messageAdapter.getMessage(position);
            // The floating header is only for messages from an earlier day; a top message from
            // today hides it.
            if(message != null && !ChatDateUtils.isSameDay(message.timestamp, System.currentTimeMillis())) {
               TextView dateHeader = Conversation.getDateHeader(this.conversation);
               dateHeader.setText(ChatDateUtils.formatTodayOrYesterday(this.conversation, message.timestamp));
               GB.date__divideChat(dateHeader);
               Conversation.getDateHeader(this.conversation).setTextSize(ConversationRow.getDateTextSize(this.conversation.getResources()));
               if(Conversation.getDateHeader(this.conversation).getVisibility() != View.VISIBLE) {
                  Conversation.getDateHeader(this.conversation).setVisibility(View.VISIBLE);
                  // Slides the header down from one own height above its place over 200 ms, only
                  // when it was not already visible.
                  Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                  animation.setDuration(200L);
                  Conversation.getDateHeader(this.conversation).startAnimation(animation);
                  if(debugMode) {
                     Conversation.getDateHeader(this.conversation).setVisibility(View.GONE);
                  }
               }
            } else {
               Conversation.getDateHeader(this.conversation).setVisibility(View.GONE);
            }

            if(debugMode) {
               Conversation.getDateHeader(this.conversation).setVisibility(View.GONE);
            }
         } else {
            Conversation.getDateHeader(this.conversation).setVisibility(View.GONE);
         }
      }

      if(this.lastFirstVisibleItem != firstVisibleItem && Conversation.getScrollState(this.conversation) != 0) {
         ThumbnailLoader.setFastScroll(true);
      }

      this.lastFirstVisibleItem = firstVisibleItem;
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      boolean scrolling = true;
      if(scrollState != 0) {
         this.conversation.listView.setFastScrollEnabled(Build.VERSION.SDK_INT < 11);
         // While the list moves, any pending hide of the date header is cancelled so the header
         // stays up. The built-in fast-scroll thumb is enabled only below API 11.
         Conversation.getHandler(this.conversation).removeCallbacks(Conversation.getHideDateRunnable(this.conversation));
         if(DialogToastActivity.debugMode) {
            Conversation.getHandler(this.conversation).postDelayed(Conversation.getHideDateRunnable(this.conversation), 1000L);
         }
      } else {
         // Once the list settles, the date header is hidden after one second.
         Conversation.getHandler(this.conversation).postDelayed(Conversation.getHideDateRunnable(this.conversation), 1000L);
      }

      Conversation.setScrollState(this.conversation, scrollState);
      if(scrollState == 0) {
         scrolling = false;
      }

      // True for any nonzero state, so thumbnails load in fast-scroll mode while the list moves.
      ThumbnailLoader.setFastScroll(scrolling);
   }
}
