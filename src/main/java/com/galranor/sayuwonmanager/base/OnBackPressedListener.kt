/*
 * The contract between MainActivity and its two manager fragments for the back key.
 */
package com.galranor.sayuwonmanager.base

/**
 * A fragment that handles the back key itself; MainActivity hands the key to the shown one.
 */
interface OnBackPressedListener {
    fun onBackPressed()
}
