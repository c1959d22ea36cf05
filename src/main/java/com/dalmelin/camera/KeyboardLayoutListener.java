package com.dalmelin.camera;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.dalmelin.Typography;
import com.lanvedor.util.Log;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   boolean keyboardVisible;
   final CameraActivity activity;
   private static final String logTag;

   KeyboardLayoutListener(CameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onGlobalLayout() {
      int diff;

      int legacy = CameraActivity.branchFlag;

      if (CameraActivity.getPreviewLayout(this.activity) != null) {
         if ((this.activity.getWindow().getAttributes().flags & 256) != 0) {
            Rect visibleZone = new Rect();
            CameraActivity.getPreviewLayout(this.activity).getRootView().getWindowVisibleDisplayFrame(visibleZone);
            diff = CameraActivity.getPreviewLayout(this.activity).getRootView().getRootView().getHeight() - (visibleZone.bottom - visibleZone.top);
            if (legacy != 0) {
               diff = this.activity.getWindowManager().getDefaultDisplay().getHeight() - CameraActivity.getPreviewLayout(this.activity).getRootView().getHeight();
            }
         } else {
            diff = this.activity.getWindowManager().getDefaultDisplay().getHeight() - CameraActivity.getPreviewLayout(this.activity).getRootView().getHeight();
         }

         // A height loss above 128dp is taken as the soft keyboard being shown
         boolean isKeyboardVisible = (float) diff > Typography.getInstance().density * 128.0F;
         if (this.keyboardVisible != isKeyboardVisible) {
            Log.i(logTag + isKeyboardVisible);
            this.keyboardVisible = isKeyboardVisible;
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(this.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            if (this.keyboardVisible) {
               animation.setInterpolator(new DecelerateInterpolator());
               this.activity.findViewById(R.id.emoji_btn_holder).setVisibility(View.VISIBLE);
               this.activity.findViewById(R.id.ok).setVisibility(View.GONE);
               this.activity.findViewById(R.id.cancel).setVisibility(View.GONE);
               this.activity.findViewById(R.id.caption_entry_padding).setVisibility(View.GONE);
               this.activity.findViewById(R.id.seekbar_holder).setVisibility(View.GONE);
               this.activity.findViewById(R.id.photo).startAnimation(animation);
               this.activity.findViewById(R.id.caption_entry).startAnimation(animation);
               if (legacy == 0) {
                  return;
               }
            }

            this.activity.findViewById(R.id.photo).startAnimation(animation);
            this.activity.findViewById(R.id.emoji_btn_holder).setVisibility(View.GONE);
            this.activity.findViewById(R.id.ok).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.ok).startAnimation(animation);
            this.activity.findViewById(R.id.cancel).startAnimation(animation);
            this.activity.findViewById(R.id.caption_entry_padding).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.seekbar_holder).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.seekbar_holder).startAnimation(animation);
            CameraActivity.getEmojiPopup(this.activity).dismiss();
            CameraActivity.getCaptionEntry(this.activity).clearFocus();
         }

         if (!isKeyboardVisible && CameraActivity.getPhotoView(this.activity) != null) {
            CameraActivity.getPhotoView(this.activity).setHeightForInitialScaleCalculation(CameraActivity.getPreviewLayout(this.activity).getHeight());
         }
      }
   }

   static {
      String decrypt = "";
      char[] array = decrypt.toCharArray();
      int length = array.length;

      for (int i = 0; length > i; ++i) {
         char c = array[i];
         char decryptKey;
         switch (i % 5) {
            case 0:
               decryptKey = '?';
               break;
            case 1:
               decryptKey = '=';
               break;
            case 2:
               decryptKey = '\u000e';
               break;
            case 3:
               decryptKey = '/';
               break;
            default:
               decryptKey = '\u0010';
         }

         array[i] = (char) (decryptKey ^ c);
      }

      decrypt = new String(array);
      logTag = GB.StartApp(decrypt.intern());
   }
}
