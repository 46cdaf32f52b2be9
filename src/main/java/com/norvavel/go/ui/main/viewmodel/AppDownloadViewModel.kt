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
            // A finished download moves state on to DownloadStart when the next download begins,
            // leaving Downloaded visible until then.
            if (state.value is DownloadFile.Downloaded) {
                state.tryEmit(DownloadFile.DownloadStart)
            }
            downloadFile.invoke(
                DownloadFile.Params(
                    urlString,
                    fileName,
                    type
                )
            ).distinctUntilChanged().collectLatest {
                // State flows keep only the latest value, so a slow collector may skip
                // intermediate statuses.
                state.tryEmit(it)
            }
        }
    }
}
