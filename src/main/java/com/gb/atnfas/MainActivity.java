package com.gb.atnfas;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gb.atnfas.CodesOther.BaseLockActivity;
import com.gb.atnfas.CodesOther.PasscodeActivity;

@SuppressLint("NewApi")
public class MainActivity extends BaseLockActivity {
	@Override
	@SuppressLint("ResourceAsColor")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is resolved by name at runtime.
		this.setContentView(this.getResources().getIdentifier("main", "layout", this.getPackageName()));

		// Stores the four-letter string "null", not a null reference.
		PasscodeActivity.IsPassowrd = "null";
	}
}
