package com.zaldemex.beautycloud.model;

/**
 * 推荐的美容汇 (type 1), read into a HomeRecommended row.
 */
public class RecommendedBeauty extends HomeRecommended {
}
