package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 积分说明对应的model: one row of the how-to-get-points list.
 */
public class IntefralInstructModel implements Serializable {
}
