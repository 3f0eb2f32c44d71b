/*
 * Registers each screen with ActivityManagerUtils in onCreate and unregisters it in onDestroy. It
 * also adds startActivity overloads that take a target class and optional extras.
 */
package com.ralnerio.www.tlh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralnerio.www.tlh.utils.ActivityManagerUtils;

/** Base of the app's screens: kept in ActivityManagerUtils while alive. */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtils.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManagerUtils.removeActivity(this);
        super.onDestroy();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the target with no extras, which is the path startActivity(cls)
        // takes.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
