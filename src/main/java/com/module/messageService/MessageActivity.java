/*
 * Bare activity that only inflates the meia_main layout when created and holds no state.
 */
package com.module.messageService;

import android.app.Activity;
import android.os.Bundle;

import com.elrebex.eshop.R;

public class MessageActivity  extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meia_main);
    }
}
