/*
 * Title bar and back control from PlainActivity only; no own behaviour.
 */
package com.ralnerio.www.tlh.activity;

public class AccumulativeRechargeActivity extends PlainActivity {
}
