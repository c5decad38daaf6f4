/*
 * Enumerates three printer kinds, told apart only by their numeric suffixes.
 */
package com.cymeza;

public enum PrinterType {
	Printer_104, Printer_80, Printer_58;
}
