/*
 * Media-scan completion callback that only logs two info lines under tag "GB": the scanned path,
 * then the URI the scanner reported.
 */
package com.gb.atnfas.CodesOther;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.gb.atnfas.GB;

public class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {
    GB gb;

    public MediaScanLogger(GB gbFounctions) {
		gb = gbFounctions;
	}
    
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("GB", "Scanned " + path + ":");
        
        Log.i("GB", "-> uri=" + uri);
        
    }
}
