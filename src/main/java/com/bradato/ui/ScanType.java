/*
 * Names the scan types; ScanHandler registers and selects an engine by each constant's name().
 */
package com.bradato.ui;

/** The kinds of code the scan service can be set to read; SCAN_MA is bar and QR codes. */
public enum ScanType {
    SCAN_MA
}
