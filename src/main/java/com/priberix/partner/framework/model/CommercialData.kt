/*
 * Models the data board's answer for JSON parsing. Each module's data stays a list of raw objects
 * until it is converted into chart lines or cards. Every field is nullable with a null default, so
 * readers must check each level.
 */
package com.priberix.partner.framework.model

/**
 * The data board's answer: its modules ("chartLine" or "card", data as raw maps that DataScreen
 * turns into CommercialChartLine / CommercialCard) and the user's group names.
 */
data class CommercialData(var modules: List<CommercialModule>? = null, var options: CommercialOptions? = null)

/**
 * type decides how data is read, which is why data is List<Any>: the shape of its items depends on
 * type.
 */
data class CommercialModule(
    var type: String? = null, var code: String? = null, var title: String? = null,
    var subTitle: String? = null, var url: String? = null, var data: List<Any>? = null
)

data class CommercialOptions(var groupExt: String? = null, var operTreeName: String? = null, var purchaseTreeName: String? = null)

/** A line chart: headline value with its unit, the period, and the lines by hour. */
data class CommercialChartLine(
    var unit: String? = null, var value: String? = null, var time: CommercialTime? = null,
    var lines: List<CommercialLine>? = null
)

data class CommercialTime(var title: String? = null, var value: String? = null)

/**
 * values holds one Double per point, and max is a separate nullable value for the line.
 */
data class CommercialLine(var title: String? = null, var color: String? = null, var max: Double? = null, var values: List<Double>? = null)

/** A data card: value in a format ("money100", "percent", ...) and its sub-rows. */
data class CommercialCard(
    var title: String? = null, var prefix: String? = null, var value: String? = null, var unit: String? = null,
    var format: String? = null, var rows: List<CommercialCardRow>? = null
)

/**
 * abnormal is kept as text, not a Boolean.
 */
data class CommercialCardRow(var prefix: String? = null, var value: String? = null, var abnormal: String? = null)
