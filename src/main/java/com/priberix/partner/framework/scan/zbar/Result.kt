package com.priberix.partner.framework.scan.zbar

/** One decoded code: its text and format name. */
class Result(@JvmField var contents: String, @JvmField var barcodeFormat: String? = null)
