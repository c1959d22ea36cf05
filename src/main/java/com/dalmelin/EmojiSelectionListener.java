/*
 * Inserts a chosen emoji into the new-group name field, replacing any selected text, after
 * dismissing the emoji picker.
 */
package com.dalmelin;

class EmojiSelectionListener implements EmojiSelectionListener2 {
  final NewGroup group;
  
  EmojiSelectionListener(NewGroup group) {
    this.group = group;
  }
  
  @Override
  public void onCancelled() {}
  
  @Override
  public void onEmojiSelected(int codePoint) {
    NewGroup.getLayoutHelper(this.group).dismiss();
    int high = NewGroup.getGroupNameInput(this.group).getSelectionStart();
    int low = NewGroup.getGroupNameInput(this.group).getSelectionEnd();
    // order the selection so that low holds the smaller index
    if (high <= low) {
      int swap = low;
      low = high;
      high = swap;
    } 
    // The replacement is applied to a copy first, so the field stays untouched when the result
    // would exceed ConfigStore.step code points.
    StringBuilder stringBuilder = new StringBuilder(NewGroup.getGroupNameInput(this.group).getText().toString());
    stringBuilder.replace(low, high, EmojiUtils.codePointToString(codePoint));
    if (EmojiUtils.countCodePoints(stringBuilder) <= ConfigStore.step) {
      NewGroup.getGroupNameInput(this.group).setText(stringBuilder);
      // Moves the caret to just after the inserted emoji. For example, low 3 with a two-char
      // surrogate pair puts it at 5. The guard skips this step when that position would pass the
      // end of the text.
      if (low <= NewGroup.getGroupNameInput(this.group).length() - EmojiUtils.getCharCount(codePoint))
        NewGroup.getGroupNameInput(this.group).setSelection(low + EmojiUtils.getCharCount(codePoint)); 
    } 
  }
}
