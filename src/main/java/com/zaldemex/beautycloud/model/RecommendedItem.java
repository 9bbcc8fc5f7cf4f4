package com.zaldemex.beautycloud.model;

/**
 * 推荐的项目 (type 2), read into a HomeRecommended row.
 */
public class RecommendedItem extends HomeRecommended {
}
