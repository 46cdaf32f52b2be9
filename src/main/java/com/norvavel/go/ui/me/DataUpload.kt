/*
 * Shows a device-file upload status screen built from the view model's state flows. DataUpload
 * collects the receiving flag, transfer file name, progress, current upload name and three file
 * lists, and each new value recomposes the screen. A lazy column places fixed header items between
 * the lists: files waiting for compression and upload, files waiting to upload, then finished
 * uploads marked as succeeded or failed.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.colorBlueT50
import com.norvavel.go.ui.theme.colorLegBlueOpacity30
import com.norvavel.go.ui.theme.colorLine
import com.norvavel.go.ui.theme.yrStyleBody

@Composable
fun DataUpload(vm: YrScannerViewModel, onBackClick: () -> Unit = {}) {
    // Each flow is collected only while the lifecycle is at least started, so collection pauses
    // when the screen is in the background.
    val receiving by vm.receiving.collectAsStateWithLifecycle()
    val fileName by vm.mFileName.collectAsStateWithLifecycle()
    val uploadName by vm.mUploadName.collectAsStateWithLifecycle()
    val process by vm.mProcess.collectAsStateWithLifecycle()
    val list1 by vm.mList1.collectAsStateWithLifecycle()
    val list2 by vm.mList2.collectAsStateWithLifecycle()
    val list3 by vm.mList3.collectAsStateWithLifecycle()
    YrScaffold(onBackClick, title = { YrText(text = "数据上传") }) { innerPadding ->
        LazyColumn(modifier = Modifier.padding(innerPadding).padding(horizontal = 14.dp)) {
            // Header items use fixed keys 0, 2 and 3, and the list items between them take default
            // position-based keys.
            item(key = 0) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The title shows the receiving text while receiving is true and the
                    // device-file text otherwise.
                    YrTitle(text = if (receiving) "接收中..." else "设备文件")
                    // 分隔线
                    Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(colorBlueT50))
                    // ifBlank turns a blank name into null so the elvis falls back to "--"; for
                    // example "  " prints "--" while "a.bin" prints unchanged.
                    YrText(text = "设备传输文件名：" + (fileName.ifBlank { null } ?: "--"), style = yrStyleBody(fontSize = 12.sp))
                    // The progress value is printed as is with a percent sign appended, with no
                    // rounding or range check.
                    YrText(text = "传输进度：${process}%")
                    YrText(text = "待压缩和上传文件列表:")
                }
            }
            items(list1) {
                // A non-blank z7name is shown unchanged; if it is null or blank the label falls
                // back to the compression tag plus name, so z7name "" with name "log1" shows the
                // tag followed by log1.
                val text = it.z7name?.ifBlank { null } ?: "【7z压缩】${it.name}"
                YrText(
                    text = text,
                    style = yrStyleBody(fontSize = 12.sp),
                    modifier = Modifier.background(colorBlueT50.copy(alpha = 0.5f)).padding(vertical = 3.dp)
                )
            }
            item(key = 2) {
                Column {
                    Spacer(modifier = Modifier.height(16.dp))
                    YrTitle(text = "上传中...")
                    // 分隔线
                    Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(colorLine))
                    YrText(text = "当前上传文件名：" + (uploadName.ifBlank { null } ?: "--"))
                    // The pending-list heading appears only when list2 has entries, while the
                    // current upload line always shows.
                    if (list2.isNotEmpty()) {
                        YrText(text = "待上传文件列表:")
                    }
                }
            }
            // Pending files show fileName with ".7z" appended, so "log1" becomes "log1.7z".
            items(list2) {
                YrText(
                    text = "${it.fileName}.7z",
                    style = yrStyleBody(fontSize = 11.sp),
                    modifier = Modifier.background(colorLine.copy(alpha = 0.5f)).padding(vertical = 3.dp)
                )
            }
            item(key = 3) {
                Column {
                    Spacer(modifier = Modifier.height(36.dp))
                    // 分隔线
                    Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(colorLine))
                }
            }
            items(list3) {
                // Only status 3 counts as success; any other value, such as 2, gets the failure
                // label.
                val text = if (it.status == 3) "[上传成功]" else "[上传失败]"
                Row(modifier = Modifier.fillMaxWidth().background(colorLegBlueOpacity30)) {
                    YrText(
                        text = text,
                        style = yrStyleBody(fontSize = 11.sp),
                        modifier = Modifier.padding(vertical = 3.dp)
                    )
                    YrText(
                        text = "${it.fileName}.7z",
                        style = yrStyleBody(fontSize = 11.sp),
                        modifier = Modifier.padding(vertical = 3.dp)
                    )
                }
            }
        }
    }
}
