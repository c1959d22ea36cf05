/*
 * Supplies the rows of LocationPicker's place list from the picker's current places result. Each
 * row shows the place name, its vicinity when present, a red marker on the selected place and an
 * icon padded according to the place's source. Every row uses the single location_picker_row
 * layout, recycled views are reset field by field, and every item id is 0.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LocationPickerAdapter2 extends BaseAdapter
{
    final LocationPicker picker;
    
    public LocationPickerAdapter2(final LocationPicker picker) {
        super();
        this.picker = picker;
    }
    
    @Override
    public int getCount() {
        // A null places result counts as an empty list, so no rows are shown until the picker has
        // places.
        int count;
        if (LocationPicker.getPlaces(this.picker) == null) {
            count = 0;
        }
        else {
            count = LocationPicker.getPlaces(this.picker).getPlaceCount();
        }
        return count;
    }
    
    @Override
    public Object getItem(final int position) {
        // Positions past the place count, or a null places result, yield null rather than an
        // exception.
        if (LocationPicker.getPlaces(this.picker) != null && position < LocationPicker.getPlaces(this.picker).getPlaceCount()) {
            return LocationPicker.getPlaces(this.picker).getPlace(position);
        }
        return null;
    }
    
    @Override
    public long getItemId(final int position) {
        return 0L;
    }
    
    @Override
    public int getItemViewType(final int position) {
        return 0;
    }
    
    /**
     * Unlike getItem, this assumes places is non-null and position is in range, which holds while
     * the list size comes from getCount.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final boolean debugMode = DialogToastActivity.debugMode;
        if (convertView == null) {
            final View inflated = LayoutUtils.inflate(this.picker.getLayoutInflater(), R.layout.location_picker_row, null);
            if (!debugMode) {
                convertView = inflated;
            }
        }
        final TextView textView = (TextView)convertView.findViewById(R.id.location_name);
        final TextView textView2 = (TextView)convertView.findViewById(R.id.location_description);
        final ImageView imageView = (ImageView)convertView.findViewById(R.id.location_icon);
        final PlaceInfo item = LocationPicker.getPlaces(this.picker).getPlace(position);
        textView.setText(item.name);
        // Both a null and an empty vicinity hide the description line; setting GONE explicitly
        // matters because a recycled row may still show the previous place's text.
        if (item.vicinity != null && !"".equals(item.vicinity)) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(item.vicinity);
            textView2.setSingleLine(true);
            if (debugMode) {
                textView2.setVisibility(View.GONE);
            }
        }
        else {
            textView2.setVisibility(View.GONE);
        }
        // This is an identity comparison: only the very PlaceInfo object held as selected gets the
        // location_red drawable on the right, and every other row has its compound drawables
        // cleared.
        if (item == LocationPicker.getSelectedPlace(this.picker)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_red, 0);
            if (debugMode) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Without debugMode the icon padding follows item.source: 1 uses the facebook dimension, 2
        // google, 3 foursquare, and any other value 0, applied equally on all four sides.
        int dimensionPixelSize;
        paddingChosen: {
            foursquarePadding: {
                switch (item.source) {
                    case 1: {
                        dimensionPixelSize = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_facebook);
                        if (debugMode) {
                            break;
                        }
                        break paddingChosen;
                    }
                    case 2: {
                        break;
                    }
                    case 3: {
                        break foursquarePadding;
                    }
                    default: {
                        dimensionPixelSize = 0;
                        break paddingChosen;
                    }
                }
                dimensionPixelSize = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_google);
                if (!debugMode) {
                    break paddingChosen;
                }
            }
            dimensionPixelSize = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_fousquare);
        }
        imageView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        // A place with an icon hands it to the picker's icon loader; otherwise resource 0 clears
        // the image, so a recycled row drops its old icon.
        if (item.icon != null) {
            LocationPicker.getIconLoader(this.picker).display(item.icon, imageView);
            if (!debugMode) {
                return convertView;
            }
        }
        imageView.setImageResource(0);
        return convertView;
    }
    
    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
