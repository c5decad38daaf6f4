/*
 * Single client kind, OS_APP, constructed with the value 0.
 */
package com.priberix.nps.constant

enum class NPSClientEnum(value: Int) {
    OS_APP(0)
}
