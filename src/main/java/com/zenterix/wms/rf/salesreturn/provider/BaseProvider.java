/*
 * Abstract holder of shared string constants for subclasses: request key names such as uid, utoken
 * and app-version, and platformAndroid with the value "2".
 */
package com.zenterix.wms.rf.salesreturn.provider;

public abstract class BaseProvider {
	protected static final String uId = "uid";
	protected static final String uToken = "utoken";
	protected static final String version = "app-version";
	protected static final String app_key = "app-key";
	protected static final String platform = "platform";
	protected static final String api_version = "api-version";
	protected static final String platformAndroid = "2";
	protected static final String WAREHOUSE_CODE = "warehouseCode";
}
