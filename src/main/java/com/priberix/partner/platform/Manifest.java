/*
 * Declares two custom Android permission names as string constants inside a nested permission
 * class, so code can refer to them by field.
 */
package com.priberix.partner.platform;

public final class Manifest {
  public static final class permission {
    /**
     * Permission required to JPush service.
     */
    public static final String JPUSH_MESSAGE="com.priberix.partner.platform.permission.JPUSH_MESSAGE";
    public static final String platform="getui.permission.GetuiService.com.priberix.partner.platform";
  }
}
