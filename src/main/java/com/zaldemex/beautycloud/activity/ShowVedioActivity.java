/*
 * Declares an activity that adds nothing to BaseActivity, so all its behaviour comes from the base
 * class.
 */
package com.zaldemex.beautycloud.activity;

public class ShowVedioActivity extends BaseActivity {


}
