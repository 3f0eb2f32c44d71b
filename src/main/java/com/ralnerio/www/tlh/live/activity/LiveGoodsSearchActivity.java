/*
 * Screen whose behaviour and layout are all inherited from PlainActivity.
 */
package com.ralnerio.www.tlh.live.activity;

import com.ralnerio.www.tlh.activity.PlainActivity;

public class LiveGoodsSearchActivity extends PlainActivity {
}
