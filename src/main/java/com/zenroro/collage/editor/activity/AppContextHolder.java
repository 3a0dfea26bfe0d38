/*
 * Stores the application context from the first init call; later calls change nothing.
 */
package com.zenroro.collage.editor.activity;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;
    public static void init(Context ctx){
        if(appContext==null){
            appContext = ctx.getApplicationContext();
        }
    }

}
