/*
 * Registers a JPush service that uses only the behavior of JCommonService, with nothing
 * overridden.
 */
package com.zenterix.wms.rf.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
