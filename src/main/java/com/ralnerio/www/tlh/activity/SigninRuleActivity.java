/*
 * Empty PlainActivity subclass showing a title bar and back.
 */
package com.ralnerio.www.tlh.activity;

public class SigninRuleActivity extends PlainActivity {
}
