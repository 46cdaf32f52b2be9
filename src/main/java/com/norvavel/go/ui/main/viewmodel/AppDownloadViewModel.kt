package com.norvavel.go.ui.main.viewmodel

import android.os.Environment
import androidx.lifecycle.viewModelScope
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.interactors.DownloadFile
import com.norvavel.go.repo.data.DeviceRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@HiltViewModel
class AppDownloadViewModel @Inject constructor(
    val downloadFile: DownloadFile,
    val deviceRepo: DeviceRepo
) : YViewModel() {
    val state = MutableStateFlow<DownloadFile.DownloadStatus?>(null)
    fun downloadFile(
        urlString: String,
        type: String = Environment.DIRECTORY_DOWNLOADS,
        fileName: String
    ) {
        viewModelScope.launch {
            downloadFile.invoke(
                DownloadFile.Params(
                    urlString,
                    fileName,
                    type
                )
            ).distinctUntilChanged().collectLatest {
                // State flows keep only the latest value, so a collector slower than these two
                // back-to-back emits may never see Downloaded.
                state.tryEmit(it)
                // A finished download moves state on to DownloadStart instead of leaving it at
                // Downloaded.
                if (it is DownloadFile.Downloaded) {
                    state.tryEmit(DownloadFile.DownloadStart)
                }
            }
        }
    }
}
