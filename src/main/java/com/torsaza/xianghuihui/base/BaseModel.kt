/*
 * ViewModel holding a loading-flag LiveData that starts with no value.
 */
package com.torsaza.xianghuihui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BaseModel : ViewModel() {
    var isShowLoading= MutableLiveData<Boolean>()
}
