/*
 * Long-press handler for an ImageActivity: each long press builds a GB instance for that activity
 * and passes the activity's iv view and the activity to saveimageClick.
 */
package com.gb.atnfas.CodesOther;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.gb.atnfas.ImageActivity;

@SuppressLint("ShowToast")
public class ImageSaveLongClickListener implements View.OnLongClickListener {
ImageActivity imageActivity;

    public ImageSaveLongClickListener(ImageActivity imgActivity) {
    imageActivity = imgActivity;
		}
		
		@Override
    public boolean onLongClick(View v)
    {
    GB gb = new GB (imageActivity);
   
        try
        {

        	gb.saveimageClick(imageActivity.iv, imageActivity);

        } 
        catch (Exception e) {
            // Any failure in the save call is caught and shown as a short toast with empty text.
            Toast.makeText(imageActivity,"",Toast.LENGTH_SHORT).show();
        }

        // Returning false does not consume the long click.
        return false;
    }

    
}
