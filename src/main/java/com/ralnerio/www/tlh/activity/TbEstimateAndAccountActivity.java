/*
 * Only what PlainActivity gives: title text and a back control.
 */
package com.ralnerio.www.tlh.activity;

public class TbEstimateAndAccountActivity extends PlainActivity {
}
