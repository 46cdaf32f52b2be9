/*
 * Shows the user's avatar and offers up to three actions: take a photo, pick one from the gallery,
 * or save the current picture when it is a web address. The camera and gallery paths both pass
 * through a permission check and then open XImageCropperActivity. The cropper's output path
 * replaces the displayed image and is handed to uploadAvatarImage together with the view model.
 * Each action is driven by a remembered boolean flag that composes a PermissionsChecker while it
 * is true. Download progress and the download result both come from the AppDownloadViewModel state
 * flow.
 */
package com.norvavel.go.ui.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.caldevo.picker.XImageCropperActivity
import com.caldevo.picker.XPickerImages
import com.caldevo.picker.constant.AssetPickerConfig
import com.caldevo.picker.constant.RequestType
import com.caldevo.picker.constant.goSetting
import com.caldevo.picker.data.AssetLoader
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.utils.MathUtil
import com.norvavel.go.R
import com.norvavel.go.domain.interactors.DownloadFile
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.YrDivider
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.main.viewmodel.AppDownloadViewModel
import com.norvavel.go.ui.me.viewmodel.UserViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.black20
import com.norvavel.go.util.PermissionsChecker
import com.norvavel.go.util.cameraPermissions
import com.norvavel.go.util.imageDownloadPermissions
import com.norvavel.go.util.imagePickerPermissions
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * A null userId is sent to the upload as an empty string. picture is the starting image, and it
 * also decides whether the save action can appear.
 */
@Composable
fun AvatarScreen(
    vm: UserViewModel = hiltViewModel(),
    downVm: AppDownloadViewModel = hiltViewModel(),
    userId: String? = null,
    picture: String? = null,
    onAvatarResult: (String) -> Unit,
    onBackClick: () -> Unit
) {
    val uiState by vm.uiState.collectAsState()
    // remember has no key here, so a later change to picture does not reset imagePath. Only a
    // successful crop replaces it.
    var imagePath by remember { mutableStateOf(picture) }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val statusState by downVm.state.collectAsStateWithLifecycle()
    // While a download is running, a loading dialog shows its progress, formatted by
    // MathUtil.decimalFloat, followed by a percent sign.
    when (val status = statusState) {
        is DownloadFile.Downloading -> {
            YrDialogLoading(text = "${MathUtil.decimalFloat(status.progress)}%")
        }

        else -> {}
    }

    // rememberUpdatedState keeps the lambda pointing at the latest userId and onAvatarResult. The
    // upload runs in the composition's scope, so it is cancelled if the screen leaves composition.
    val imageUpload by rememberUpdatedState { filePath: String ->
        coroutineScope.launch {
            uploadAvatarImage(vm, userId ?: "", filePath, onAvatarResult)
        }
    }

    val imageCropperLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A cancelled crop or a result without an intent leaves both the image and the upload
            // untouched.
            if (it.resultCode != Activity.RESULT_OK || it.data == null) {
                return@rememberLauncherForActivityResult
            }
            // The cropper returns its result as a string path in the "output" extra. A missing
            // extra is ignored.
            val path = it.data?.getStringExtra("output")
            if (path != null) {
                imagePath = path
                imageUpload(path)
            }
        }

    // Holds the image entry created before the camera opens, so the result callback knows which
    // entry to crop or to remove.
    var cameraUri by remember { mutableStateOf<Uri?>(null) }
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            // When the capture succeeds, the same URI is passed to the cropper as its "input"
            // extra.
            cameraUri?.let { uri ->
                val intent = Intent(context, XImageCropperActivity::class.java)
                intent.putExtra("input", uri)
                imageCropperLauncher.launch(intent)
            }
        } else {
            // When the capture fails or is cancelled, the entry inserted by
            // AssetLoader.insertImage is deleted so it is not left behind.
            cameraUri?.let { uri ->
                AssetLoader.deleteByUri(context, uri)
            }
        }
    }

    var cameraClick by remember {
        mutableStateOf(false)
    }
    // PermissionsChecker is composed only while the flag is true. Its first callback only clears
    // the flag, while the second also opens settings through goSetting. The trailing block runs
    // the capture.
    if (cameraClick) {
        PermissionsChecker(
            cameraPermissions,
            {
                cameraClick = false
            },
            {
                cameraClick = false
                goSetting(context)
            }
        ) {
            // The URI is stored before the launch because the TakePicture callback reads
            // cameraUri, not its own argument.
            val uri = AssetLoader.insertImage(context)
            cameraUri = uri
            cameraLauncher.launch(uri)
        }
    }

    var pickerImagesClick by remember {
        mutableStateOf(false)
    }
    val imagePickerLauncher =
        rememberLauncherForActivityResult(XPickerImages()) {
            // An empty selection does nothing. Otherwise only the first selected item goes to the
            // cropper.
            if (it.isEmpty()) return@rememberLauncherForActivityResult
            val intent = Intent(context, XImageCropperActivity::class.java)
            intent.putExtra("input", it[0])
            imageCropperLauncher.launch(intent)
        }
    if (pickerImagesClick) {
        PermissionsChecker(
            imagePickerPermissions,
            {
                pickerImagesClick = false
            },
            {
                // This callback differs from the first one only in also sending the user to
                // settings.
                pickerImagesClick = false
                goSetting(context)
            }
        ) {
            // The picker is asked for images only, using the config values as given.
            imagePickerLauncher.launch(AssetPickerConfig(1, 4, RequestType.IMAGE))
        }
    }

    var imageDownloadClick by remember {
        mutableStateOf(false)
    }
    // Besides the flag, picture must be non-null, because the download uses it as the source
    // address.
    if (imageDownloadClick && picture != null) {
        PermissionsChecker(
            imageDownloadPermissions,
            {
                imageDownloadClick = false
            },
            {
                imageDownloadClick = false
                // For downloads, the second callback shows a toast instead of opening settings.
                context.toast("已取消")
            }
        ) {
            // The file goes into the DCIM directory and is named after the logged-in account id.
            // For example, account id 42 gives "42.png".
            downVm.downloadFile(
                picture,
                Environment.DIRECTORY_DCIM,
                "${vm.yrManager.mmkv.loginAccountId}.png"
            )
        }
    }

    // The view model's dialog flag covers the screen with a loading dialog while the avatar is
    // being set.
    if (uiState.dialog) {
        YrDialogLoading(text = "正在设置头像")
    }
    YrScaffold(
        onBackClick = onBackClick,
        title = { AvatarUploadActivityTitle() },
        content = {
            val modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = 20.dp)
            val padding = (14).dp
            val paddingVertical = (10).dp
            val size = (24).dp
            val radius = 4
            Box(modifier) {
                // The same drawable serves as both the placeholder and the error image, so a
                // failed load looks the same as one still loading.
                val model = ImageRequest.Builder(context)
                    .data(imagePath)
                    .placeholder(R.drawable.unnamed)
                    .crossfade(true)
                    .error(R.drawable.unnamed)
                    .build()
                // A fixed 360dp box is used, scaled to fill its width and pinned to the top. The
                // action panel is pinned to the bottom of the same Box and may overlap it.
                AsyncImage(
                    model = model,
                    modifier = Modifier
                        .size(360.dp)
                        .align(Alignment.TopCenter),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                )
                // The background is drawn with the same rounded shape before clip, so the corners
                // match the clipped content.
                Column(
                    modifier = Modifier
                        .width(310.dp)
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 50.dp)
                        .background(black20, RoundedCornerShape(radius.dp))
                        .clip(RoundedCornerShape(radius.dp))
                ) {
                    Row(
                        modifier = Modifier
                            .clickable {
                                // Only sets the flag. The permission check and camera launch
                                // happen on the next recomposition.
                                cameraClick = true
                            }
                            .padding(horizontal = padding, vertical = paddingVertical),
                    ) {
                        YrText("拍照", Modifier.weight(1f).align(Alignment.CenterVertically))
                        Image(
                            painter = painterResource(id = R.drawable.icon_camera),
                            contentDescription = null,
                            modifier = Modifier.size(size).align(Alignment.CenterVertically)
                        )
                    }
                    YrDivider()
                    Row(
                        modifier = Modifier
                            .clickable {
                                // Sets the flag that composes the gallery permission check on the
                                // next recomposition.
                                pickerImagesClick = true
                            }
                            .padding(horizontal = padding, vertical = paddingVertical),
                    ) {
                        YrText("从手机相册选择", Modifier.weight(1f).align(Alignment.CenterVertically))
                        Image(
                            painter = painterResource(id = R.drawable.icon_edit),
                            contentDescription = null,
                            modifier = Modifier.size(size).align(Alignment.CenterVertically)
                        )
                    }

                    when {
                        // The check ignores case and matches any address that starts with "http",
                        // which includes "https". A null picture or a local path hides the save
                        // row.
                        picture == null || !picture.startsWith("http", true) -> Unit
                        else -> {
                            YrDivider()
                            Row(
                                modifier = Modifier
                                    .clickable {
                                        // Sets the flag read by the download permission block,
                                        // which also requires a non-null picture.
                                        imageDownloadClick = true
                                    }
                                    .padding(horizontal = padding, vertical = paddingVertical),
                            ) {
                                YrText(
                                    R.string.save_image,
                                    Modifier.weight(1f).align(Alignment.CenterVertically)
                                )
                                Image(
                                    modifier = Modifier.size(size).align(Alignment.CenterVertically),
                                    painter = painterResource(id = R.drawable.icon_save),
                                    contentDescription = null
                                )
                            }
                        }
                    }

                }
            }
        },
    )

    // Collects the same state a second time, this time to react to the finished download. The
    // in-progress case is already handled at the top of the screen.
    val downloadState by downVm.state.collectAsStateWithLifecycle()
    when (val status = downloadState) {
        is DownloadFile.Downloading -> Unit

        is DownloadFile.Downloaded -> {
            // Keyed on the status object, so the toast fires once for each new Downloaded value
            // and not on every recomposition. A success shows a localized string; otherwise the
            // status message is shown.
            LaunchedEffect(status) {
                context.toast(
                    if (status.success) context.getString(com.norvavel.cpp.R.string.success) else status.message
                )
            }
        }

        else -> {}
    }
}
