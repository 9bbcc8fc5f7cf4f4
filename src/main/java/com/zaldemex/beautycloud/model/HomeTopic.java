package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 首页话题对应的model.
 */
public class HomeTopic implements Serializable {
}
