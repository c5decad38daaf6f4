/*
 * Declares a two-method start and stop contract that implementers must provide.
 */
package com.bradato.ui.view.callback

/**
 * 扫码界面控制类
 *
 */
interface IScanModer {
    fun start()
    fun stop()
}
