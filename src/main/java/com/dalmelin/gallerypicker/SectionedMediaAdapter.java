/*
 * Grid adapter with sticky date headers for the media gallery. The item count is the fragment's
 * position field, each cell's item comes from the fragment's cursor, and headers come from the
 * fragment's list of SectionDate objects, whose index gives the number of cells under each header.
 * Each cell takes a new ThumbnailTask as its view tag after any earlier task on the recycled view
 * is cancelled, and loading goes through the fragment's loader. Static accessors let other classes
 * read and set the anchor id and read the selected-position map.
 */
package com.dalmelin.gallerypicker;

import android.support.v4.view.ViewCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelin.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

class SectionedMediaAdapter extends BaseAdapter
        implements StickyGridHeadersBaseAdapter
{
    /**
     * Written and read only through the static accessors below.
     */
    private long anchorId;
    private SparseBooleanArray selectedPositions;
    /**
     * Ensures the pre-draw listener is added only once, to the first view this adapter returns.
     */
    private boolean listenerAttached;
    final MediaGalleryFragmentBase fragment;

    private SectionedMediaAdapter(MediaGalleryFragmentBase fragment)
    {
        this.selectedPositions = new SparseBooleanArray();
        this.fragment = fragment;
    }

    /**
     * The observer argument is ignored; construction is the same as the private constructor.
     */
    SectionedMediaAdapter(MediaGalleryFragmentBase fragment, MediaObserver observer)
    {
        this(fragment);
    }

    static long setAnchorId(SectionedMediaAdapter adapter, long anchorId)
    {
        adapter.anchorId = anchorId;
        return anchorId;
    }

    static long getAnchorId(SectionedMediaAdapter adapter)
    {
        return adapter.anchorId;
    }

    static boolean isPositionHidden(SectionedMediaAdapter adapter, int position)
    {
        return adapter.isHidden(position);
    }

    static SparseBooleanArray getSelectedPositions(SectionedMediaAdapter adapter)
    {
        return adapter.selectedPositions;
    }

    @Override
    public int getCount()
    {
        return this.fragment.position;
    }

    @Override
    public Object getItem(int position)
    {
        // The item and its id are just the position, so ids stay tied to positions, not to media
        // items.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GalleryItem item = this.fragment.cursor.getItem(position);
        // A convertView is reused as given; the cast expects a view built by createItemView.
        MediaGalleryFragmentBase$MediaItemView itemView = (MediaGalleryFragmentBase$MediaItemView) (convertView == null
                ? this.fragment.createItemView() : convertView);
        itemView.setMediaItem(item);
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setId(R.id.thumb);
        // Cancels the load started by the view's previous binding, so a stale result does not land
        // in a reused cell.
        MediaGalleryFragmentBase.getLoader(this.fragment).cancel((ThumbnailProvider) itemView.getTag());
        bindItem:
        {
            if (item != null)
            {
                ThumbnailTask task = new ThumbnailTask(this, itemView, item);
                // ThumbnailTask.getThumbnail compares this tag with itself to detect that the cell
                // was rebound.
                itemView.setTag(task);
                if (isHidden(position))
                    itemView.setVisibility(View.INVISIBLE);
                MediaThumbCallback callback = new MediaThumbCallback(this, itemView, task, item, position);
                MediaGalleryFragmentBase.getLoader(this.fragment).load(task, callback);
                // The checked state mirrors the fragment's selection for this position.
                itemView.setChecked(this.fragment.isItemSelected(position));
                ViewCompat.setTransitionName(itemView, item.getDisplayName());
                // In mode 0, a bound item skips the empty-cell styling; in other modes it falls
                // through, and its image and checked state are cleared.
                if (MediaGalleryFragmentBase.mode == 0)
                    break bindItem;
            }
            // Empty cell while the item is not available.
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            itemView.setBackgroundColor(MediaGalleryFragmentBase.getCellColor(this.fragment));
            itemView.setImageDrawable(null);
            itemView.setChecked(false);
        }
        if (!this.listenerAttached)
        {
            this.listenerAttached = true;
            // TransitionStartListener runs on the first view's next pre-draw pass.
            itemView.getViewTreeObserver().addOnPreDrawListener(new TransitionStartListener(this, itemView));
        }
        return itemView;
    }

    @Override
    public int getNumHeaders()
    {
        return MediaGalleryFragmentBase.getItems(this.fragment).size();
    }

    @Override
    public int getCountForHeader(int header)
    {
        // A header's cell count is the SectionDate index, the per-section item count built by
        // MediaLoadTask.
        return ((SectionDate) MediaGalleryFragmentBase.getItems(this.fragment).get(header)).index;
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent)
    {
        ViewGroup headerView;
        TextView sectionView;
        if (convertView != null)
        {
            headerView = (ViewGroup) convertView;
            sectionView = (TextView) headerView.getChildAt(0);
            // In mode 0, the recycled header and its first child are reused; other modes inflate a
            // new header row.
            if (MediaGalleryFragmentBase.mode != 0)
            {
                headerView = (ViewGroup) this.fragment.getActivity().getLayoutInflater()
                        .inflate(R.layout.media_gallery_section_row, null, true);
                headerView.setClickable(false);
                sectionView = (TextView) headerView.findViewById(R.id.media_section);
            }
        }
        else
        {
            headerView = (ViewGroup) this.fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.media_gallery_section_row, null, true);
            headerView.setClickable(false);
            sectionView = (TextView) headerView.findViewById(R.id.media_section);
        }
        // The header text is the SectionDate's toString.
        sectionView.setText(((SectionDate) MediaGalleryFragmentBase.getItems(this.fragment).get(header)).toString());
        return headerView;
    }

    private boolean isHidden(int position)
    {
        // Each position reports visible, so getView never makes a cell invisible.
        return false;
    }
}
