/*
 * Trampoline activity that receives a deep link, routes it with ARouter and finishes at once. A
 * link of the form "target#encoded" opens the main page and then dispatches the URL-decoded text
 * after the first "#". A link without "#" is routed whole.
 */
package com.ralrotix.lotterycat.router;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lib.common.app.scheme.SchemeDispatcher;

import com.alibaba.android.arouter.launcher.ARouter;

import java.net.URLDecoder;

public class SchemeFilterActivity extends AppCompatActivity {
    private final static String SEPARATOR = "#";
    private String[] parts = null;
    private Uri uri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent()==null||getIntent().getData()==null){finish();return;}
        uri = getIntent().getData();
        String url = uri.toString();

        // Text after the separator is an encoded scheme, dispatched after the main page opens
        if (url.contains(SEPARATOR)) {
            parts = url.split(SEPARATOR);
            uri = Uri.parse(parts[0]);
        }


        try {
            if (parts != null) {
                ARouter.getInstance().build(Uri.parse("/main/MainActivity")).navigation();
                // With "a#b%2Fc", parts is {"a","b%2Fc"} and "b/c" is dispatched; a link ending in
                // "#" splits into one part, so reading parts[1] throws into the catch below.
                new SchemeDispatcher(true).dispatch(URLDecoder.decode(parts[1], "UTF-8"));
            } else {
                ARouter.getInstance().build(uri).navigation();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Every path, including the early return, ends in finish, so this screen does not stay on
        // the back stack.
        finish();
    }
}
