/*
 * Inherits PlainActivity unchanged: back control plus extra-or-label title.
 */
package com.ralnerio.www.tlh.activity;

public class JDEstimateAndAccountActivity extends PlainActivity {
}
