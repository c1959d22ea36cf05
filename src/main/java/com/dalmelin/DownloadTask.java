package com.dalmelin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class DownloadTask extends AsyncTask
{
	private static final String[] messages;
    private ProgressDialog progressDialog;
    private PhoneKey source;
    final WebImagePicker picker;

    static {
        
        char[] chars;
        int h; 
        String[] sentences = new String[4];        
        String sentence = "";
        int sentencesIdx = 0;
        int i = -1;
        decode:
        for (;;) { 
            chars = sentence.toCharArray();
            int length = chars.length;
            
            for (h = 0; length > h; h++) {
                
                switch (h % 5) {
                    case 0:
                        chars[h] = (char) (chars[h] ^ 'k');
                        break;
                    case 1:
                        chars[h] = (char) (chars[h] ^ 'U');
                        break;
                    case 2:
                        chars[h] = (char) (chars[h] ^ '\u000b');
                        break;
                    case 3:
                        chars[h] = (char) (chars[h] ^ ']');
                        break;
                    default:
                        chars[h] = (char) (chars[h] ^ 'Q');
                        break;                    
                }
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (i) {
                case 0:
                    sentences[sentencesIdx] = decoded;
                    sentence = "";
                    sentencesIdx = 2;
                    i = 1;
                    break;
                case 1:
                    sentences[sentencesIdx] = decoded;
                    sentence = "";
                    sentencesIdx = 3; 
                    i = 2; 
                    break;
                case 2:
                    sentences[sentencesIdx] = decoded;
                    break decode;
                default:
                    sentences[sentencesIdx] = decoded;
                    sentence = "";
                    sentencesIdx = 1;    
                    i = 0;    
                    break;
            }
        }
        messages = sentences;
    }

    DownloadTask(final WebImagePicker picker, final PhoneKey source) {
        super();
        this.picker = picker;
        this.source = source;
    }
    
    static ProgressDialog getProgressDialog(final DownloadTask task) {
        return task.progressDialog;
    }
    
    static ProgressDialog setProgressDialog(final DownloadTask task, final ProgressDialog progressDialog) {
        return task.progressDialog = progressDialog;
    }
    
    protected DownloadResult downloadImage(final Void[] array) {
        OutputStream openOutputStream = null;
        boolean debugMode = DialogToastActivity.debugMode;
        InputStream inputStream = null;
        try {
            URL uRL = new URL(source.jid.replace(" ", messages[2]));
            inputStream = uRL.openStream();
            openOutputStream = App.contentResolver.openOutputStream(picker.getPickedUri());
            final byte[] array2 = new byte[1024];
            int n4 = 0;
            int totalRead = 0;
            while (!this.isCancelled()) {
                final int read = inputStream.read(array2, 0, array2.length);
                if (read == -1 && !debugMode) {
                    break;
                }
                openOutputStream.write(array2, 0, read);
                totalRead = read + totalRead;
                int n6;
                if (source.size != 0) {
                    n6 = totalRead * 100 / source.size;
                }
                else {
                    n6 = 0;
                }

                if (n6 != n4) {
                    this.publishProgress((Object[])new Integer[] { n6 });
                }
                else {
                    n6 = n4;
                }
                if (debugMode)
                	break;
                n4 = n6;
            }
            
            if (!this.isCancelled()) {
                return DownloadResult.SUCCESS;
            }
            return DownloadResult.FAILED_GENERIC;
        } catch (IOException e) {
            if (!this.isCancelled() && e.getMessage() != null && e.getMessage().contains(messages[1])) {
                return DownloadResult.FAILED_OUT_OF_SPACE;
            }
            return DownloadResult.FAILED_GENERIC;
        }
        catch (Exception e) 
        {
            if (!this.isCancelled()) {
                Log.errorWithException(messages[3], e);
            }
            return DownloadResult.FAILED_GENERIC;
        }
        finally {
            com.lanvedor.util.BitmapUtils.closeQuietly(inputStream);
            com.lanvedor.util.BitmapUtils.closeQuietly(openOutputStream);
        }
    }
    
    protected void onDownloadFinished(final DownloadResult downloadResult ) {
    	boolean debugMode = DialogToastActivity.debugMode;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        if (WebImagePicker.getSearchTask(this.picker) == this) {
        	WebImagePicker.setSearchTask(this.picker, (DownloadTask) null);
        }
        
        final WebImagePicker picker;
        if (downloadResult == DownloadResult.SUCCESS) {
        	GB.FixWEBSearch(this.picker);

            this.picker.finish();
            if (!debugMode)
            	return;
        }
        
        if (this.isCancelled()) {
            return;
        }
        Log.e(messages[0] + downloadResult);
        if (downloadResult == DownloadResult.FAILED_OUT_OF_SPACE) {
            picker = this.picker;
            if (App.isSharedStorage()) {
                picker.showError(R.string.insufficient_space_for_download);
            }else {
                picker.showError(R.string.insufficient_space_for_download_shared_storage);
                
            }
            if(!debugMode)
            	return;
        }

        Toast.makeText(this.picker.getApplicationContext(), this.picker.getString(R.string.error_load_image), Toast.LENGTH_LONG).show();
    }
    
    protected void updateProgress(final Integer[] array) {
        if (this.progressDialog != null) {
            this.progressDialog.setProgress((int)array[0]);
        }
    }
    
    protected Object doInBackground(final Object[] array) {
        return this.downloadImage((Void[])array);
    }
    
    protected void onPostExecute(final Object o) {
        this.onDownloadFinished((DownloadResult)o);
    }
    
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.picker);
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setMessage(this.picker.getString(R.string.photo_loading));
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new TaskCancelListener(this));
        this.progressDialog.show();
    }
    
    protected void onProgressUpdate(final Object[] array) {
        this.updateProgress((Integer[])array);
    }
}
