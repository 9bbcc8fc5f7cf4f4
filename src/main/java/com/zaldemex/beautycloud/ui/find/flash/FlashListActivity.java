/*
 * A pull-to-refresh list screen that also takes footer load-more callbacks; both callback bodies
 * are empty.
 */
package com.zaldemex.beautycloud.ui.find.flash;

import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;

public class FlashListActivity extends RefreshBaseActivity implements FootUpdate.LoadMore{
	

	@Override
	public void loadMore() {
		
	}


	@Override
	public void onRefresh() {
		
	}

}
