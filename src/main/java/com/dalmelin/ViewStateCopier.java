/*
 * Contact matcher that copies photo state from its own contact onto another one and reports
 * whether the photo versions differed.
 */
package com.dalmelin;

public final class ViewStateCopier extends AbstractContactMatcher {
   public ViewStateCopier(ContactRecord contact) {
      super(contact);
   }

   protected boolean matchesDetails(ContactRecord other) {
      other.photoEnabled = this.contact.photoEnabled;
      // changed is worked out before the copy: it is true when a positive version here differs
      // from the other's, or when a negative version here meets a non-negative one there. For
      // example, full versions 5 and 3 give true, while -1 and -1 give false.
      boolean changed = this.contact.fullPhotoVersion > 0 && other.fullPhotoVersion != this.contact.fullPhotoVersion || this.contact.thumbPhotoVersion > 0 && other.thumbPhotoVersion != this.contact.thumbPhotoVersion || this.contact.fullPhotoVersion < 0 && other.fullPhotoVersion >= 0 || this.contact.thumbPhotoVersion < 0 && other.thumbPhotoVersion >= 0;
      other.fullPhotoVersion = this.contact.fullPhotoVersion;
      other.thumbPhotoVersion = this.contact.thumbPhotoVersion;
      other.lastPhotoCheck = this.contact.lastPhotoCheck;
      return changed;
   }
}
