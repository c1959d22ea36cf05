package com.gb.atnfas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gb.atnfas.CodesOther.StringCodec;
import com.gb.atnfas.CodesOther.YandexTranslateTask;

import java.io.IOException;

/**
 * Sets GB's shared activity and context fields to itself, starts a translation task, copies a
 * string to the clipboard, and wires a button that opens the theme list.
 */
public class Lock extends Activity {
    private static int counter = 0;
    Button translateButton;
    private TextView tvKelime;
    String passcode = "Blue";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // GB.GBActivity must be set before the click handler uses it as the Intent context.
        GB.GBActivity = this;
        GB.c = this;
        GB.ct = this;
        
        translateButton = (Button) this.findViewById(R.id.bTranslate);
        YandexTranslateTask yandex = new YandexTranslateTask("en", "مرحبا");
        // Runs asynchronously, and its result is not read here.
        yandex.execute();
        try {
			copyHideBlueTicksCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
        String num = "12345@s.example";
        String number = num.substring(0, num.indexOf("@"));
        translateButton.setText(number);
        translateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(GB.GBActivity, CustomizedListView.class);
				startActivity(intent);
			}
		});
    }
    
	/**
	 * Toasts the text decoded from a fixed Base64 literal and puts the Base64 encoding of code on
	 * the clipboard. ClipboardManager in android.content needs API 11, hence TargetApi.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) void copyHideBlueTicksCode() throws IOException {
		String code = "HideBlueTicksG";
		String base64 = StringCodec.encode(code.getBytes());
		byte[] data = StringCodec.decode("SGlkZUJsdWVUaWNrc0c=");
		String txt = new String(data, "UTF-8");
		GB.ShowToast(txt);
		
		((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText(" textlabel", base64));
	}
	
}
