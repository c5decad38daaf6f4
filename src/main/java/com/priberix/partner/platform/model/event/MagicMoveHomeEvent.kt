package com.priberix.partner.platform.model.event

import android.view.View

/** Posted before a home view opens a page with "@animate=magicmove": the views that move, by key. */
data class MagicMoveHomeEvent(val views: Map<String, View>)
