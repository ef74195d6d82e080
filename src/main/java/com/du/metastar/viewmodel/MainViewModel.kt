/*
 * Holds a position index that survives configuration changes with the ViewModel.
 */
package com.du.metastar.viewmodel

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    var currentPosition: Int = 0
}
