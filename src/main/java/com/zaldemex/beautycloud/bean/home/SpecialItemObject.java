package com.zaldemex.beautycloud.bean.home;

/**
 * One project in a special (专题) project list.
 */
public class SpecialItemObject extends HomeItemObject {
}
