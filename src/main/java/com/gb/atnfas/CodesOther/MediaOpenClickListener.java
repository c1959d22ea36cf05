package com.gb.atnfas.CodesOther;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.gb.atnfas.ImageActivity;
import com.gb.atnfas.ImageButtonVoice;

@SuppressLint("ShowToast")
public class MediaOpenClickListener implements View.OnClickListener {
ImageButtonVoice voiceButton;

    public MediaOpenClickListener(ImageButtonVoice imageButtonVoice) {
    voiceButton = imageButtonVoice;
		}
    
    public static String getEncodedToken()
  	  {
  	    return "R0JXaGF0c0FwcA==";
  	  }
    
   

    @Override
    public void onClick(View v)
    {
if (voiceButton.preview != null)
{
    if (voiceButton.getTag() == "ii") {
        Toast.makeText(voiceButton.getContext(), "لقد حدث خطأٌ ما!!", Toast.LENGTH_SHORT).show();
    }
                    if (voiceButton.getTag() .equals("a"))
{
    try{
       Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse accepts any string, and whether the media can be played is left to the
        // receiving app. startActivity throws when no app handles the type, and the catch turns
        // that into the toast.
        intent.setDataAndType(Uri.parse(voiceButton.preview), "audio/*");
        voiceButton. getContext().startActivity(intent);}
    catch(Exception e){Toast.makeText(voiceButton.getContext(), "لقد حدث خطأٌ ما!!", Toast.LENGTH_SHORT).show();
    }
 }
                    if (voiceButton.getTag().equals("i"))
                    {
                    Intent intent = new Intent(voiceButton.getContext(), ImageActivity.class);
                    intent.putExtra("url", voiceButton.preview );
                    voiceButton.getContext().startActivity(intent);
                    }
                    if (voiceButton.getTag() .equals("v"))

                    {
                     try{
                                         Intent intent = new Intent( Intent.ACTION_VIEW );
                     intent.setDataAndType(Uri.parse(voiceButton.preview), "video/*");
                     // The video toast tells the user that no installed app seems able to play
                     // clips without downloading them, and asks them to install one and try again.
                     voiceButton.getContext().startActivity(intent);}
                             catch(Exception e){Toast.makeText(voiceButton.getContext(), "يبدو أنه لا يوجد لديك برنامج لتشغيل المقاطع دون تحميلها.. قم بتحميل برنامج (MXPlayer) ثم أعد المحاولة", Toast.LENGTH_SHORT).show();
    
                                 }
                                 
                             }
                }
    
                }
            }
