/*
 * Limits the field to numeric input and to a maximum length taken from a static shared by all
 * instances. The length filter is fixed when a field is constructed, so
 * setRegistrationVoiceCodeLength only affects fields created afterwards; getCode strips everything
 * but ASCII digits.
 */
package com.dalmelin.registration;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** The field where the verification code is typed: digits only, as many as the code the server sends has. */
public class CodeInputField extends EditText {

    /**
     * Six until a length is set.
     */
    private static int registrationVoiceCodeLength = 6;

    public CodeInputField(Context context) {
        this(context, null);
    }

    public CodeInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(registrationVoiceCodeLength)});
    }

    /** The length of the codes the server sends, as it last said. */
    public static void setRegistrationVoiceCodeLength(int length) {
        registrationVoiceCodeLength = length;
    }

    /** The code typed: its digits. */
    public String getCode() {
        // Example: "12-34 56" gives "123456".
        return getText().toString().replaceAll("[^0-9]", "");
    }
}
