/*
 * Screen with nothing of its own beyond what PlainActivity provides.
 */
package com.ralnerio.www.tlh.live.activity;

import com.ralnerio.www.tlh.activity.PlainActivity;

public class MineLiveListActivity extends PlainActivity {
}
