package com.priberix.btcom.mode

/** One queued message and the callback told how its sending ended. */
class DataPackage(val msg: ByteArray, val callback: ISenderCallback?)
