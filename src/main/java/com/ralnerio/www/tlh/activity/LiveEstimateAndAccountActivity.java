/*
 * A PlainActivity with nothing added; shows title and back only.
 */
package com.ralnerio.www.tlh.activity;

public class LiveEstimateAndAccountActivity extends PlainActivity {
}
