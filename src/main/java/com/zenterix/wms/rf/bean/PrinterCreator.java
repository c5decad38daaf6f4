/*
 * Runtime-retained annotation whose constants 1 and 2 name printer kinds.
 */
package com.zenterix.wms.rf.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PrinterCreator {
    int GPRINTER = 1;
    int IPRT = 2;
}
