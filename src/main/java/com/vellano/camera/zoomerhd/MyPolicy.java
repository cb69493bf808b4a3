package com.vellano.camera.zoomerhd;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class MyPolicy {
    public static void showCoolLinks(Context context){
        // Make an alert dialog with the cool links in it
        TextView message=new TextView(context);
        message.setText(R.string.copyright);

        // Make the links clickabble
        message.setClickable(true);

        // Make the padding nicer
        message.setPadding(25, 0, 25, 25 );

        message.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog dialog= new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setNegativeButton("OK", null)
                .setView(message)
                .create();

        dialog.show();
    }
}
