/*
 * Runnable that checks a log file in a directory named by the string table and compares its
 * lastModified time with one stored in SharedPreferences. When the time differs, it scans the file
 * for the first line matching a pattern from the table. When that line's first group equals a
 * table entry and a non-roaming network is active, it uploads the compressed file flagged as ANR
 * and records the time. Every literal the code uses comes from the strings array built once in the
 * static initializer.
 */
package com.dalmelin;

import android.content.SharedPreferences;
import android.net.NetworkInfo;

import com.gb.atnfas.GB;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.FileUtils;
import com.lanvedor.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Uploads the watched file when its modification time differs from the one last recorded
final class LogFileWatcher implements Runnable
{
	@Override
	public void run()
	{
		final boolean debugMode = DialogToastActivity.debugMode;
        File log = new File(strings[11], GB.ChangeFile(strings[12]));
        if(log.exists()) {
            long new_modification_time = log.lastModified();
            SharedPreferences dprefs = App.getApplication().getSharedPreferences(strings[7], 0);
            // The stored time defaults to -1, so a file that has never been recorded counts as
            // changed.
            if(new_modification_time != dprefs.getLong(strings[8], -1)) {
                // A zero modification time skips the scan.
                if (new_modification_time != 0) {
                    Pattern tspat = Pattern.compile(strings[6]);
                    String line;
                    NetworkInfo info = null;
            		BufferedReader r = null;
            		try {
	                    r = new BufferedReader(new FileReader(log));
	                    while((line = r.readLine()) != null) {
	                        Matcher tsm = tspat.matcher(line);
	                        // Lines without a pattern match are skipped, and the loop ends at the
	                        // first matching line.
	                        if(!tsm.find()) {
	                        } else {
	                            SharedPreferences.Editor prefedit = dprefs.edit();
	                            // The upload branch needs group 1 of the match to equal
	                            // strings[4]. Any other value goes straight to recording the time
	                            // under strings[5].
	                            if(strings[4].equals(tsm.group(1))) {
	                                if (App.connectivityManager != null) {
	                                    info = App.connectivityManager.getActiveNetworkInfo();
	                                }
	                                // Without an active network, or while roaming, it logs and
	                                // breaks without storing a time, so the next run sees the file
	                                // as changed and tries again.
	                                if (info != null && !info.isRoaming())  {
		                                if (App.startUpload(
		                                	App.getUserId(App.getApplication()),
		                                	true,
		                                	false,
		                                	false,
		                                	EnumSet.of(UploadFlag.ANR),
		                                	FileUtils.compressFile(log),
		                                	strings[2]
		                                )) { 
			                            	// The time is recorded under strings[1] only when
			                            	// startUpload returns true. A failed commit is logged.
			                            	if(!prefedit.putLong(strings[1], new_modification_time).commit()) {
			                            		Log.e(strings[9]);
			                            	}
		                                }
		                                if(!debugMode) break;
	                                } else {
		                            	Log.i(strings[0]);
	                                	break;
	                                }
	                            }
	                            if(!prefedit.putLong(strings[5], new_modification_time).commit()) {
	                               Log.e(strings[10]);
	                            }
	                            break;
	                        }
	                    }
            		} catch (IOException e) {
            			Log.e(strings[3] + e.toString());
            		} finally {
            			// The reader is closed here whether reading ends normally or throws, and
            			// even if it was never opened because FileReader failed.
            			BitmapUtils.closeQuietly(r);
            		}
                }
            }
        }
	}

	private static final String[] strings;
    /**
     * Each entry is XORed character by character with a five-character key chosen by position
     * modulo 5. The result is passed through GB.StartApp and interned.
     */
    static
    {
        // Decodes the string table
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            char[] chars = encoded[k].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                char c;
                switch (j % 5) {
                    case 0:
                        c = '7';
                        break;
                    case 1:
                        c = '>';
                        break;
                    case 2:
                        c = 'x';
                        break;
                    case 3:
                        c = '*';
                        break;
                    default:
                        c = '\004';
                        break;
                }
                chars[j] = (char) (c ^ chars[j]);
            }
            decoded[k] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }
}
