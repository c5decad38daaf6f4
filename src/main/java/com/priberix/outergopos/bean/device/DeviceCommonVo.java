/*
 * Read-only holder of the device record with no setters, so values stay as first filled.
 * getDeviceVo may return null, id is a Long that may be null, and deskNum reads 0 when unset.
 */
package com.priberix.outergopos.bean.device;

/** The device record the point-of-sale server keeps for this device (by serial number). */
public class DeviceCommonVo {
    private DeviceVo deviceVo;

    public DeviceVo getDeviceVo() {
        return deviceVo;
    }

    public static class DeviceVo {
        private Long id;
        private String storeId;
        private String storeName;
        private String vendorId;
        private String vendorName;
        private int deskNum;

        public Long getId() {
            return id;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getVendorId() {
            return vendorId;
        }

        public String getVendorName() {
            return vendorName;
        }

        public int getDeskNum() {
            return deskNum;
        }
    }
}
