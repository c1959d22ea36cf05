/*
 * List adapter for the places shown by LocationPicker2. Counts and items come from the picker's
 * current places result. Each row shows the place name, an optional vicinity line, a red pin
 * beside the selected place, and an icon loaded through the picker's thumbnail cache. All rows
 * share one view type.
 */
package com.dalmelin;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LocationPickerAdapter extends BaseAdapter {
   final LocationPicker2 picker;

   public LocationPickerAdapter(LocationPicker2 picker) {
      this.picker = picker;
   }

   public int getCount() {
      // A null result gives zero rows, so the list stays empty until places have loaded.
      return LocationPicker2.getPlacesResult(this.picker) == null?0:LocationPicker2.getPlacesResult(this.picker).getPlaceCount();
   }

   public Object getItem(int position) {
      // A missing result or an out-of-range position yields null instead of throwing.
      return LocationPicker2.getPlacesResult(this.picker) != null && position < LocationPicker2.getPlacesResult(this.picker).getPlaceCount()?LocationPicker2.getPlacesResult(this.picker).getPlace(position):null;
   }

   public long getItemId(int position) {
      // Every id is 0, so ids cannot tell rows apart.
      return 0L;
   }

   public int getItemViewType(int position) {
      return 0;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      boolean debug = DialogToastActivity.debugMode;
      View row = convertView;
      // Rows are recycled, and a new row is inflated only when no view is passed in.
      if(row == null) {
         View inflated = LayoutUtils.inflate(this.picker.getLayoutInflater(), R.layout.location_picker_row, null);
         if(!debug) {
            row = inflated;
         }
      }

      TextView nameView = (TextView)row.findViewById(R.id.location_name);
      TextView descriptionView = (TextView)row.findViewById(R.id.location_description);
      ImageView iconView = (ImageView)row.findViewById(R.id.location_icon);
      // Reads the place without a bounds check and relies on the list asking only for positions
      // below getCount.
      PlaceInfo place = LocationPicker2.getPlacesResult(this.picker).getPlace(position);
      nameView.setText(place.name);
      // The description is hidden when vicinity is null or empty, leaving only the name.
      if(!TextUtils.isEmpty(place.vicinity)) {
         descriptionView.setVisibility(View.VISIBLE);
         descriptionView.setText(place.vicinity);
         descriptionView.setSingleLine(true);
         if(debug) {
            descriptionView.setVisibility(View.GONE);
         }
      } else {
         descriptionView.setVisibility(View.GONE);
      }

      // Identity comparison: only the exact object held as the selected place gets the pin.
      if(place == LocationPicker2.getSelectedPlace(this.picker)) {
         nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(this.picker.getResources(), LocationPicker2.getRedPinBitmap(this.picker)), null);
         if(debug) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         }
      } else {
         // Clearing the drawables stops a recycled row from keeping an earlier row's pin.
         nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }

      // The icon padding depends on which service provided the place.
      int padding;
      // Sources 1, 2 and 3 each have their own padding dimension. Any other source gets zero
      // padding on all four sides.
      switch(place.source) {
      case 1:
         padding = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_facebook);
         if(!debug) {
            break;
         }
      case 2:
         padding = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_google);
         if(!debug) {
            break;
         }
      case 3:
         padding = this.picker.getResources().getDimensionPixelSize(R.dimen.place_icon_padding_fousquare);
         break;
      default:
         padding = 0;
      }

      iconView.setPadding(padding, padding, padding, padding);
      if(place.icon != null) {
         LocationPicker2.getThumbnailCache(this.picker).display(place.icon, iconView);
         if(debug) {
            iconView.setImageDrawable(null);
         }
      } else {
         // Clearing the image stops a recycled row from showing the previous place's icon.
         iconView.setImageDrawable(null);
      }

      return row;
   }

   public int getViewTypeCount() {
      return 1;
   }
}
