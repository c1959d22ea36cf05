/*
 * Preference that asks a server for the newest version when it is clicked. The click starts the
 * inner AsyncTask, whose onPreExecute shows a progress dialog that cannot be cancelled.
 * doInBackground then downloads and parses the version text. onPostExecute dismisses the dialog
 * and reports whether the check failed, the installed GB.Version is current, or a newer version
 * can be opened. The string "?" is the failure marker passed from the background step to the UI
 * step.
 */
package com.gb.atnfas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.Preference;
import android.util.AttributeSet;

import com.gb.atnfas.CodesOther.DismissClickListener;

import java.io.DataInputStream;
import java.net.URL;

import org.json.JSONObject;

public class UpdatesPref  extends Preference implements Preference.OnPreferenceClickListener {
	
	/** The setting that points the check at another server (a local one in the tests). */
	static final String URL_SETTING = "dalmelin.gbupdate.url";
	public static final int DIALOG_ID_UPDATE_CONNECTING = 3;
	public static final int DIALOG_ID_UPDATE_RESULT = 4;
	/**
	 * Holds the last newer version found, with its dots removed; for example "3.2" becomes "32".
	 * It starts as "?" and changes only when a different version is found.
	 */
	public String LastVer = "?";
	
	public UpdatesPref(Context context) {
		super(context);
		setOnPreferenceClickListener(this);
	}

	public UpdatesPref(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnPreferenceClickListener(this);
	}

	public UpdatesPref(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setOnPreferenceClickListener(this);
	}
	@Override
	public boolean onPreferenceClick(Preference arg0) {
		// The task takes no arguments, and doInBackground ignores its parameters.
		new UpdatesPref.update().execute(new String[0]);
		return false;
	}

	public class update extends AsyncTask<String, String, String>
	{
	  ProgressDialog progDlg;

	  @Override
	  protected String doInBackground(String[] params)
	  {
	    String result = "?";
	    try
	    {
	      DataInputStream in = new DataInputStream(new URL(System.getProperty(URL_SETTING, "https://updates.example/wp-content/uploads/2016/05/updatepref.txt")).openStream());
	      String jsonString = "";
	      // readLine strips line breaks, so the lines are joined with nothing between them before
	      // being parsed as one JSON object.
	      while (true)
	      {
	        String line = in.readLine();
	        if (line == null){
	          JSONObject json = new JSONObject(jsonString);
	          // For example, ver1 "3" and ver2 "2" give "3.2". A successful result always contains
	          // a dot, so it can never be mistaken for "?".
	          return json.getString("ver1") + "." + json.getString("ver2");
	        }
	        jsonString = (jsonString + line);
	      }
	    }
	    catch (Exception e)
	    {
	    }
	    // Any failure to connect, read or parse, including a missing ver1 or ver2 key, ends up
	    // here and yields "?".
	    return result;
	  }
	  @Override
	  protected void onPostExecute(String version)
	  {
	    // progDlg is non-null here because onPreExecute runs on the UI thread before the
	    // background work starts.
	    this.progDlg.dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	    builder.setCancelable(true).setTitle(GB.getString("LastVer",getContext()));
	    if (version.equals("?"))
	    {
	       builder.setMessage(GB.getString("UpErr",getContext()));
	       builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener()
	       {
	         @Override
	         public void onClick(DialogInterface dialog, int which)
	         {
	         }
	       });
	       builder.create().show();
	    }
	    else if (version.equals(GB.Version))
	    {
	    	// The match is exact text, so "3.2" and "3.20" count as different versions and lead to
	    	// the update dialog.
	    	GB.ShowToast(GB.getString("gb_up_to_date",getContext()), getContext());
	    }
	    else
	    {
	      LastVer = version.replace(".", "");
	      builder.setMessage(String.format(GB.getString("msgLV",getContext()), version));
	      builder.setNegativeButton(android.R.string.cancel, new DismissClickListener());
	      builder.setPositiveButton(GB.getString("btnOpen",getContext()), new DialogInterface.OnClickListener()
	      {
	        @Override
	        public void onClick(DialogInterface dialog, int which)
	        {
	          GB.ActionView("https://updates.example/",getContext());
	        }
	      });
	      builder.create().show();
	    }
	   }
	   
	  @Override
	  protected void onPreExecute()
	  {
	    this.progDlg = new ProgressDialog(getContext());
	    this.progDlg.setMessage(GB.getString("Connect",getContext()));
	    this.progDlg.setCancelable(false);
	    this.progDlg.show();
	  }
		
	}
}
