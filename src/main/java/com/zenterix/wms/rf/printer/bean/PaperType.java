/*
 * Runtime-retained annotation whose constants name the two supported paper widths.
 */
package com.zenterix.wms.rf.printer.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PaperType {
    String MM57 = "57mm";
    String MM80 = "80mm";
}
