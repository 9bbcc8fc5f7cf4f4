package com.zaldemex.beautycloud.model;

import com.zaldemex.beautycloud.bean.beautician.BeauticianTimePlanObject;

/**
 * 服务时间修改对应的model: a day and the time slot type chosen for it.
 */
public class ModifyTimeModel extends BeauticianTimePlanObject {
}
