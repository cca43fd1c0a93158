/*
 * Keeps face-info results in mBean, a MediatorLiveData that getFaceInfo passes with the token to a
 * CustomNet request for observers.
 */
package com.torsaza.xianghuihui.model

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.torsaza.xianghuihui.bean.BiopsyBean
import com.torsaza.xianghuihui.depository.CustomNet

class BiopsyModel : ViewModel() {

    var mBean: MediatorLiveData<BiopsyBean> = MediatorLiveData()

    fun getFaceInfo(token: String) {
        CustomNet().getInstance()?.getFaceInfo(token, mBean)
    }
}
