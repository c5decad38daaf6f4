package com.priberix.wm.os;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.priberix.partner.platform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "osRelease";
  public static final int VERSION_CODE = 3010;
  public static final String VERSION_NAME = "3.1.0";
  public static final String DOMAIN = "platform.example";
  public static final int API_CONFIG = 1001;
  public static final String PRIVACY_URL = "https://web.example/act/COHEfv6Qk1wrgq8.html?nopos=0&tpc=a_151591&hc=all";
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  public static final String USER_AGREEMENT_URL = "https://web.example/act/cWK7AT5Hour.html?nopos=0&tpc=a_65872&hc=all&dmShowShare=false";
  public static final String TX_CAPTCH_APP_ID = "YOUR_TX_CAPTCHA_APP_ID";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String OS_APP_ID = "1161";
  public static final int XINGE_APP_ID = 8;
  public static final int WITH_DEBUG_MODE = 0;
}
