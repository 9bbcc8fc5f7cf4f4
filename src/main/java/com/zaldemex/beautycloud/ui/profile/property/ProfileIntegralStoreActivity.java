package com.zaldemex.beautycloud.ui.profile.property;

/**
 * 积分商城
 */
public class ProfileIntegralStoreActivity {
}
