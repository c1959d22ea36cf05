/*
 * Plain holder for one labelled input: its type, counter, views and text watchers, with no
 * behavior of its own.
 */
package com.dalmelin;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextHolder
{
	public String label;

	public int inputType;

	public int counter;

	TextView counterView;

	EditText inputField;

	EditText secondInputField;

	public TextWatcher watcher;

	public TextWatcher secondWatcher;

}
