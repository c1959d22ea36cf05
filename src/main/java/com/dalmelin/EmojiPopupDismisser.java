package com.dalmelin;

class EmojiPopupDismisser implements Runnable {
    final EmojiPopupWindow$2 owner;

        EmojiPopupDismisser(EmojiPopupWindow$2 listener) {
            owner = listener;
        }

        @Override
        public void run() {
            owner.popup.setOnDismissListener(null);
            owner.popup.dismiss();
            owner.popup.showAt(EmojiPopup.getAnchor(owner.popup));
        }
    
}
