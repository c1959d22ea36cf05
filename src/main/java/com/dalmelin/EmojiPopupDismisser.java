/*
 * Runnable that redisplays the owner's popup window: it removes the dismiss listener, dismisses
 * the popup, then shows it again at the popup's anchor.
 */
package com.dalmelin;

class EmojiPopupDismisser implements Runnable {
    final PopupOrientationLayout owner;

        EmojiPopupDismisser(PopupOrientationLayout listener) {
            owner = listener;
        }

        @Override
        public void run() {
            owner.popupWindow.setOnDismissListener(null);
            owner.popupWindow.dismiss();
            owner.popupWindow.showAt(EmojiPopup.getAnchor(owner.popupWindow));
        }
    
}
