package com.priberix.galleon.env

import android.content.Context
import android.widget.Toast

/**
 * 提示
 */
fun Context.showToast(msg: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, msg, duration).show()
