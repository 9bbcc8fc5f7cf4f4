package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.content.Intent;

/*
 * Callback interface the holding Activity must implement.
 */
public interface ConfigurationFragmentCallbacks {

    // Frictions changed.
    public void onFrictionChanged(float friction);

    // open dialog
    public void openDialog(float friction);

    // open activity
    public void openActivity(Intent intent);
}
