package com.zaldemex.beautycloud.model;

import com.zaldemex.beautycloud.bean.profile.ProfileRecordObject;

/**
 * 钱包明细对应的model: the same record as a balance record.
 */
public class ProfileWalletModel extends ProfileRecordObject {
}
