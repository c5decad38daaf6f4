/*
 * Exposes the value of NetMethod's LightHouse API getter, read once when the class initializes.
 */
package com.priberix.partner.framework.network;

public class LighthousApi {

    public static String towerApi = NetMethod.LightHouseApi.getLIGHT_HOUSE_API();
}
