package com.priberix.partner.framework.util.biz

/** The older home pages name the module model here; it is the framework's model. */
typealias HomeModule = com.priberix.partner.framework.model.HomeModule
