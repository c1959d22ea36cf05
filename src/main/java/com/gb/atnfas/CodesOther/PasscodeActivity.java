/*
 * Four-digit lock screen whose mode comes from the "type" extra. Mode 0 sets a passcode by asking
 * for it twice, 1 clears it after checking the current one, 2 checks the current one and then
 * switches to mode 0, and 3 unlocks. Ten digit buttons share btnListener, which appends to a
 * masked field and, at four characters, calls onPasscodeInputed to compare the entry with the
 * AppLockManager lock. Wrong entries go to onPasscodeError, which toasts, shakes the layout and
 * clears the field.
 */
package com.gb.atnfas.CodesOther;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.gb.atnfas.UpdateSettings;
import com.dalmelin.HomeActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class PasscodeActivity extends BaseLockActivity {
	
	public static final String TAG = "g1";

	private static final String EXTRA_TYPE = "type";
	private static final int TYPE_ENABLE = 0;
	private static final int TYPE_DISABLE = 1;
	private static final int TYPE_CHECK = 2;
	private static final String EXTRA_MESSAGE = "message";
	
	/**
	 * Read only in mode 3. While it holds the string "null", a correct passcode also starts
	 * HomeActivity or UpdateSettings, depending on GB.IsWA, before finishing; any other value just
	 * finishes with RESULT_OK.
	 */
	public static String IsPassowrd = "null";

	/**
	 * Stays -1 without a type extra. No case in onPasscodeInputed matches -1, so entries are then
	 * just cleared.
	 */
	private int type = -1;
	
	
	

	
	@TargetApi(19)
	  private void setTranslucentStatus(boolean on)
	  {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    // Turning on ORs the translucent-status bit in. Turning off ANDs with bits ^ 0xFFFFFFFF,
	    // the complement, so only that bit drops: with bits 0b0100 and flags 0b0101 the result is
	    // 0b0001.
	    if (on)
	      winParams.flags |= bits;
	    else
	      winParams.flags &= (bits ^ 0xFFFFFFFF);
	    win.setAttributes(winParams);
	  }
	
	

	public int getType() {
		return type;
	}

	/**
	 * Holds the first of the two entries while a passcode is being set; null means the next entry
	 * is the first one.
	 */
	private String oldPasscode = null;

	protected EditText codeField1 = null;
	protected TextView tvMessage = null;

	@Override
	public void onBackPressed() {
		// There is no setResult here, so the caller gets the default RESULT_CANCELED when the lock
		// is dismissed.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, views, strings and animations are all found by name at run time through
		// getIdentifier; a name that does not exist yields id 0.
		setContentView(getResources().getIdentifier( "lock", "layout", getPackageName()));
		
		// From API 19 on, the status bar is made translucent and tinted with the "barr" color. Any
		// failure here is ignored, so the lock still opens.
		try
		{ 
		  if (Build.VERSION.SDK_INT >= 19)
		  {
		    setTranslucentStatus(true);
		    SystemBarTintManager tintManager = new SystemBarTintManager(this);
		    tintManager.setStatusBarTintEnabled(true);
		    tintManager.setStatusBarTintResource(GB.getID("barr", "color", this));
		  }
		}
		catch(Exception e){}

		tvMessage = (TextView) findViewById(getResources().getIdentifier( "tv_message", "id", getPackageName()));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String message = bundle.getString(EXTRA_MESSAGE);
			if (message != null) {
				tvMessage.setText(message);
			}

			type = bundle.getInt(EXTRA_TYPE, -1);
		}

		codeField1 = (EditText) findViewById(getResources().getIdentifier( "passcode_1", "id", getPackageName()));
		setupEditText(codeField1);

		((TextView) findViewById(getResources().getIdentifier( "button0", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button1", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button2", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button3", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button4", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button5", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button6", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button7", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button8", "id", getPackageName()))).setOnClickListener(btnListener);
		((TextView) findViewById(getResources().getIdentifier( "button9", "id", getPackageName()))).setOnClickListener(btnListener);

		this.overridePendingTransition(getResources().getIdentifier( "", "anim", getPackageName()), getResources().getIdentifier( "nothing", "anim", getPackageName()));

	}

	protected void onPasscodeError() {
		Toast toast = Toast.makeText(this, getString(getResources().getIdentifier( "passcode_wrong", "string", getPackageName())), Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
	        toast.show();
        
		// The Thread object serves only as a Runnable: runOnUiThread calls its run on the UI
		// thread, and no new thread is started.
		runOnUiThread(new Thread() {

			@Override
			public void run() {
				Animation shake = AnimationUtils.loadAnimation(PasscodeActivity.this, getResources().getIdentifier( "shake", "anim", getPackageName()));
				findViewById(getResources().getIdentifier( "ll_applock", "id", getPackageName())).startAnimation(shake);
				// Refocusing matters because btnListener appends digits only while this field has
				// focus.
				codeField1.setText("");
				codeField1.requestFocus();
			}

		});
	}

	protected void onPasscodeInputed() {

		String passcode = codeField1.getText().toString();
		codeField1.setText("");
		codeField1.requestFocus();

		switch (type) {

			// Mode 0 needs two matching entries. For example, 1234 then 1234 stores 1234 and
			// finishes with RESULT_OK, while 1234 then 5678 resets oldPasscode and starts again
			// from the first entry.
			case TYPE_ENABLE:

				if (oldPasscode == null) {
					tvMessage.setText(getResources().getIdentifier( "reenter_passcode", "string", getPackageName()));
					oldPasscode = passcode;
				} else {
					if (passcode.equals(oldPasscode)) {
						setResult(Activity.RESULT_OK);
						AppLockManager.getInstance().getAppLock().setPasscode(passcode);
						finish();

					} else {
						oldPasscode = null;
						tvMessage.setText(getResources().getIdentifier( "enter_passowrd", "string", getPackageName()));
						onPasscodeError();
					}
				}

                break;

			case TYPE_DISABLE:
				if (AppLockManager.getInstance().getAppLock().checkPasscode(passcode)) {
					setResult(Activity.RESULT_OK);
					AppLockManager.getInstance().getAppLock().setPasscode(null);
					finish();

				} else {
					onPasscodeError();
				}
				break;

			// Mode 2 changes the passcode. After a correct current entry the type becomes mode 0,
			// so the next two entries set the new passcode through that branch.
			case TYPE_CHECK:
				if (AppLockManager.getInstance().getAppLock().checkPasscode(passcode)) {
					tvMessage.setText(getResources().getIdentifier( "enter_passowrd", "string", getPackageName()));
					type = TYPE_ENABLE;

				} else {
					
					onPasscodeError();
				}
				break;
			case TYPE_CHECK+1:
				if (AppLockManager.getInstance().getAppLock().checkPasscode(passcode)) {
					if (IsPassowrd.equals("null")){
					
					setResult(Activity.RESULT_OK);
					if(GB.IsWA)
					{GB.StartActivity(HomeActivity.class, this);
					}else
					{
					GB.StartActivity(UpdateSettings.class, this);
					}
					finish();
		
					}
					else
					{
					
					setResult(Activity.RESULT_OK);
					finish();
					}
				} else {
					onPasscodeError();
				}
				break;
			}

	}

	/**
	 * Shared by all ten digit buttons. It finds the digit by comparing the clicked view's id with
	 * each button's id, looking each one up by name on every click.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int num = -1;

			int id = v.getId();

			if (id == getResources().getIdentifier( "button0", "id", getPackageName())) {
				num = 0;
			} else if (id == getResources().getIdentifier( "button1", "id", getPackageName())) {
				num = 1;
			} else if (id == getResources().getIdentifier( "button2", "id", getPackageName())) {
				num = 2;
			} else if (id == getResources().getIdentifier( "button3", "id", getPackageName())) {
				num = 3;
			} else if (id == getResources().getIdentifier( "button4", "id", getPackageName())) {
				num = 4;
			} else if (id == getResources().getIdentifier( "button5", "id", getPackageName())) {
				num = 5;
			} else if (id == getResources().getIdentifier( "button6", "id", getPackageName())) {
				num = 6;
			} else if (id == getResources().getIdentifier( "button7", "id", getPackageName())) {
				num = 7;
			} else if (id == getResources().getIdentifier( "button8", "id", getPackageName())) {
				num = 8;
			} else if (id == getResources().getIdentifier( "button9", "id", getPackageName())) {
				num = 9;
			}

			String text = String.valueOf(num);

			if (codeField1.isFocused()) {
				codeField1.append(text);
			}

			// More than three characters means four digits: pressing 7, 3, 0, 9 gives "7309" and
			// submits it. Submitting empties the field, so no entry ever grows past four.
			if (codeField1.getText().toString().length() > 3) {
				onPasscodeInputed();
			}
		}
	};

	protected void setupEditText(EditText editText) {
		// TYPE_NULL keeps the soft keyboard from editing the field, and the password
		// transformation shows each digit as a dot.
		editText.setInputType(InputType.TYPE_NULL);
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	
}
