package com.garlevio.barcode.camera

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.mlkit.vision.barcode.Barcode

/** State of the scanning screen: the workflow step, the camera on/off and the barcode found. */
class CameraViewModel : ViewModel() {

    enum class WorkflowState { NOT_STARTED, DETECTING, CONFIRMING, DETECTED }

    val workflowState = MutableLiveData<WorkflowState>()
    val barcode = MutableLiveData<Barcode>()

    var isCameraStarted = false
        private set

    @MainThread
    fun setWorkflowState(state: WorkflowState) {
        workflowState.value = state
    }

    fun startCamera() {
        isCameraStarted = true
    }

    fun stopCamera() {
        isCameraStarted = false
    }
}
