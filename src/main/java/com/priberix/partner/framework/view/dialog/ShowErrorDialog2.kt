package com.priberix.partner.framework.view.dialog

import android.app.Dialog
import android.content.Context

/** The scan page's error dialog (declared there, not yet shown by any call). */
class ShowErrorDialog2(context: Context) : Dialog(context)
