/*
 * Plain titled screen with a back control, all from PlainActivity.
 */
package com.ralnerio.www.tlh.activity;

public class PddEstimateAndAccountActivity extends PlainActivity {
}
