/*
 * Exposes this package's custom permission name as a string constant.
 */
package com.zaldemex.beautycloud;

public final class Manifest {
  public static final class permission {
    public static final String beautycloud="getui.permission.GetuiService.com.zaldemex.beautycloud";
  }
}
