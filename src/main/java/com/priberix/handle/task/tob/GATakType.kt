package com.priberix.handle.task.tob

/** Kinds of task GATask runs. */
enum class GATakType {
    /** Runs after a delay, then repeats at an interval. */
    Timing
}
