/*
 * One-shot pre-draw listener that resumes the activity's postponed enter transition once the media
 * item view is about to draw.
 */
package com.dalmelin.gallerypicker;

import android.view.ViewTreeObserver;

class TransitionStartListener implements ViewTreeObserver.OnPreDrawListener {
    final SectionedMediaAdapter holder;
    final MediaGalleryFragmentBase$MediaItemView itemView;

    TransitionStartListener(SectionedMediaAdapter viewHolder, MediaGalleryFragmentBase$MediaItemView mediaItemView) {
        this.holder = viewHolder;
        this.itemView = mediaItemView;
    }

    @Override
    public boolean onPreDraw() {
        // It removes itself first so it fires only once, and it returns true so the frame still
        // draws.
        this.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
        this.holder.fragment.getActivity().supportStartPostponedEnterTransition();
        return true;
    }
}
