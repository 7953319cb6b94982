// Stand-in for a notifications plugin's permission listener.
package com.dexterous.flutterlocalnotifications

interface f_2 {
    fun c(active: Boolean)
    fun f()
}
