/*
 * Pager adapter for an ImagePreview screen in which each page shows one Uri from the preview's Uri
 * list, as a zoomable photo with a caption editor and an emoji button. Page count and positions
 * are read live from ImagePreview.getUris, so the host changes that list and then notifies the
 * adapter. getItemPosition reports a page whose Uri has left the list as gone, so the pager drops
 * it. A page's caption starts from the preview's caption map, and edits go to a CaptionTextWatcher
 * given the Uri, the counter view and the limits 3000 and 30.
 */
package com.dalmelin.gallerypicker;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.ConversationTextEntry;
import com.dalmelin.LayoutUtils;
import com.dalmelin.LengthInputFilter;
import com.dalmelin.PhotoView;
import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;

class ImagePreviewAdapter extends PagerAdapter {
    final ImagePreview preview;
    private static final String tagSuffix;

    private ImagePreviewAdapter(ImagePreview imageViewer) {
        this.preview = imageViewer;
    }

    /**
     * The listener argument is not stored; every page's state comes from the preview alone.
     */
    ImagePreviewAdapter(ImagePreview imageViewer, KeyboardLayoutListener keyboardDetector) {
        this(imageViewer);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return ImagePreview.getUris(this.preview).size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // The page view's tag is cast to Uri and looked up in the current list, so a page keeps
        // its slot when items before it are removed.
        int indexOf = ImagePreview.getUris(this.preview).indexOf((Uri) ((View) obj).getTag());
        // indexOf gives -1 for a missing Uri; -2 is PagerAdapter.POSITION_NONE, which makes the
        // pager destroy that page instead of keeping it.
        if (indexOf < 0) {
            indexOf = -2;
        }
        return indexOf;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        int savedMode = MediaGalleryFragmentBase.mode;
        View inflate = LayoutUtils.inflate(this.preview.getLayoutInflater(), R.layout.image_preview_page, null, false);

        PhotoView imageView = (PhotoView) inflate.findViewById(R.id.photo);

        // While the keyboard is up the pager is shorter, so a new page scales its photo against
        // the height KeyboardLayoutListener saved while the keyboard was hidden, which matches the
        // pages already shown.
        if (ImagePreview.isKeyboardShown(this.preview)) {
            imageView.setHeightForInitialScaleCalculation(ImagePreview.getSavedHeight(this.preview));
        }

        Uri uri = (Uri) ImagePreview.getUris(this.preview).get(i);

        ImagePreview.bindPhoto(this.preview, imageView, uri);

        ConversationTextEntry editText = (ConversationTextEntry) inflate.findViewById(R.id.caption);
        editText.setInputEnterDone(true);
        editText.setOnEditorActionListener(new HideKeyboardOnEnter(this, editText));
        // The caption field is tagged with the Uri string plus tagSuffix, so it can be found again
        // by its Uri.
        editText.setTag(uri.toString() + tagSuffix);
        // The 3000-character cap matches the limit given to the CaptionTextWatcher below.
        editText.setFilters(new InputFilter[]{new LengthInputFilter(3000)});
        editText.setText((CharSequence) ImagePreview.getCaptions(this.preview).get(uri));
        editText.addTextChangedListener(new CaptionTextWatcher(this, editText, (TextView) inflate.findViewById(R.id.counter), 3000, 30, uri));

        LayoutUtils.setupTextView((TextView) editText);

        ImageButton emojiButton = (ImageButton) inflate.findViewById(R.id.emoji_picker_btn);
        emojiButton.setOnClickListener(new EmojiButtonClickListener(this, emojiButton, editText));

        viewGroup.addView(inflate, 0);

        if (WAAppCompatActivity.visibleFlag) {
            MediaGalleryFragmentBase.mode = savedMode + 1;
        }

        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == obj;
    }

    static {
        // Builds tagSuffix once at class load: each character of the literal is XORed with a key
        // picked by its index mod 5, and the result is interned and passed to GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            char decoded = (char) (c ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 119 : 60) : 97) : 78) : 42));
            chars[i] = decoded;
        }
        tagSuffix = GB.StartApp(new String(chars).intern());
    }
}
