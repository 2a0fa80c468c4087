/*
 * Starts a suspend block as a coroutine on either the main or the IO dispatcher, each time in a
 * new standalone scope whose Job is never returned to the caller.
 */
package com.garbenor.laidian.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 协程
 */
object Coroutines {
    fun main(work: suspend (() -> Unit)) {
        CoroutineScope(Dispatchers.Main).launch { work() }
    }

    fun io(work: suspend (() -> Unit)) {
        CoroutineScope(Dispatchers.IO).launch { work() }
    }
}
