/*
 * Builds two Compose screens for managing patients (使用者): a picker that lists, adds, deletes and
 * switches patients, and an edit screen for one patient's details. PatientSelectScreen reads the
 * patient list, the selected id and the UI state from the PatientViewModel, and reads the current
 * user from MainViewModel. It keeps dialog visibility in remembered mutableStateOf holders.
 * Putting a Patient or a message text into a holder opens the matching dialog, and confirming
 * clears the holder before the work is launched in the screen's coroutine scope. PatientScreen
 * loads a patient once for each userId and wraps PersonalEditUi; the completion flag decides
 * whether edits are saved on every change or only on the save click. Both screens show a loading
 * dialog while uiState.dialog is true and clear each toast by its id.
 */
package com.norvavel.go.ui.me

import android.app.Activity
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.remote.entities.ERR_ORG_PATIENT_IN_SELECTED
import com.norvavel.go.repo.remote.entities.ERR_ORG_PATIENT_IN_USED
import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.repo.remote.entities.rsp.toPatient
import com.norvavel.go.ui.compose.BackPressHandler
import com.norvavel.go.ui.compose.TxtValueEditIos
import com.norvavel.go.ui.compose.YrDeleteOrSwitchPatientDialog
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.YrYesDialogIos
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.me.viewmodel.PatientViewModel
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.iconRed
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.yrStyleMedium
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

/**
 * 描述：选择病患
 *
 * @param accountId 账户ID
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PatientSelectScreen(
    accountId: String,
    vm: PatientViewModel = hiltViewModel(),
    vM: MainViewModel = hiltViewModel(),
    onPatientSelected: ((Boolean) -> Unit) = {},
    backgroundColor: Color = Color(0xFFF4F4F4)
) {
    // Used as the top bar's container colour and passed to updateStatusBar together with
    // backgroundColor, so the bar and the status bar match.
    val backgroundColorPrimary = Color(0xFFF7F8F9)
    val view = LocalView.current
    // 设置状态栏的颜色
    val coroutineScope = rememberCoroutineScope()
    // SideEffect runs after every successful recomposition, so the status bar update is launched
    // again from the remembered scope each time the screen recomposes.
    SideEffect {
        coroutineScope.launch {
            updateStatusBar(view, backgroundColorPrimary, backgroundColor)
        }
    }
    // 初始化使用者信息
    LaunchedEffect(accountId) { vm.accountId = accountId }

    // The UI state is read through a delegate, while the selected id and the list are kept as
    // State objects and read through .value, so they can be passed to the back button as State.
    val state by vm.uiState.collectAsStateWithLifecycle()
    val selectedPatient =  vm.mSelectedPatientId.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val patients =  vm.patients.collectAsStateWithLifecycle()

    // 添加使用者监听处理
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            // The activity result is ignored, so the list is fetched again whether the add page
            // saved or was cancelled.
            vm.getOrgUsers()
        }

    // 初始化admin信息
    val user by vM.user.collectAsStateWithLifecycle(initialValue = User(""))
    // Until the first emission the user is User(""). While an org user is not marked completed, a
    // blocking name prompt is shown.
    if (!user.completion && user.isOrgUser()) {
        // 输入康复师姓名，为空则退出
        TxtValueEditIos(
            "请输入康复师姓名（必填）",
            "",
            user.name ?: "",
            "请输入康复师姓名",
            "退出登录",
            onClick = {
                if (it.isNullOrBlank()) {
                    // A blank or null name ends the whole process with status 0; any other input
                    // goes to orgUserEdit.
                    exitProcess(0)
                } else vM.orgUserEdit(it)
            }
        )
    }
    // The loading overlay stays up for as long as state.dialog is true.
    if (state.dialog) {
        YrDialogLoading()
    }

    // 删除操作提示信息
    val deleteFailedMessage = remember { mutableStateOf<String?>(null) }
    // 设备不支持提示信息
    val deviceNotSupportMessage = remember { mutableStateOf<String?>(null) }
    //  提示信息
    when (val message = state.toast) {
        null -> {}
        else -> LaunchedEffect(message) {
            // The effect is keyed on the message object, so each new message runs once. It is
            // cleared by id before being routed.
            vm.clearMessage(message.id)
            // The code picks the output: ERR_ORG_PATIENT_IN_SELECTED stores the text so the
            // delete-failed dialog below opens, ERR_ORG_PATIENT_IN_USED opens the switch-failed
            // dialog, and any other code becomes a plain toast.
            when (message.code) {
                ERR_ORG_PATIENT_IN_SELECTED -> deleteFailedMessage.value = message.message // 删除提示信息
                ERR_ORG_PATIENT_IN_USED -> deviceNotSupportMessage.value = message.message // 切换设备不支持
                else -> context.toast(message.message)
            }
        }
    }
    // A non-null text shows the dialog. Both OK and dismiss reset it to null, which closes it on
    // the next recomposition.
    deleteFailedMessage.value?.let {
        // 删除错误提示对话框
        YrYesDialogIos(
            title = "删除失败",
            text = it,
            okText = "我知道了",
            onDismissRequest = { deleteFailedMessage.value = null },
            onOkClick = { deleteFailedMessage.value = null }
        )
    }
    // 删除使用者信息
    val deletePatient = remember { mutableStateOf<Patient?>(null) }
    // The list content sets this holder to open the delete confirmation. Cancel and dismiss only
    // clear it, and confirm clears it first so the dialog closes before the delete runs.
    deletePatient.value?.let { model ->
        // 删除使用者信息提示
        YrDeleteOrSwitchPatientDialog(
            title = "删除使用者信息（删除后不可复原）",
            patient = model,
            okText = "删除",
            okTextColor = iconRed,
            onCancelClick = { deletePatient.value = null },
            onOptClick = {
                deletePatient.value = null
                coroutineScope.launch {
                    // The top-level deletePatient function gets the patient captured when the
                    // dialog was built, not the local holder of the same name.
                    deletePatient(vm, model)
                }
            },
            onDismissRequest = { deletePatient.value = null },
        )
    }
    // 设备不支持提示
    deviceNotSupportMessage.value?.let {
        YrYesDialogIos(
            title = "切换失败",
            text = it,
            okText = "我知道了",
            onDismissRequest = { deviceNotSupportMessage.value = null },
            onOkClick = { deviceNotSupportMessage.value = null }
        )
    }
    // 显示切换使用者提示
    val showSwitch = remember { mutableStateOf<Patient?>(null) }
    // The dialog shows the patient currently in use: the first list entry whose selected is true,
    // or else selectedUser converted with toPatient(true). The target patient is kept in
    // showSwitch.
    showSwitch.value?.let { model ->
        val patient =
            patients.value?.find { it.selected ?: false } ?: vM.selectedUser.value!!.toPatient(true)
        // 显示切换病患，确定切换
        YrDeleteOrSwitchPatientDialog(
            title = "当前选中的使用者正在训练中，\n切换新使用者将结束当前使用者的训练。\n新使用者开始训练。",
            patient = patient,
            okText = "切换",
            okTextColor = colorBlueMedium,
            onCancelClick = { showSwitch.value = null },
            onOptClick = {
                showSwitch.value = null
                coroutineScope.launch {
                    // The switch runs only after confirmation, and it gets onPatientSelected so it
                    // can report the result itself.
                    selectPatient(vm, model, onPatientSelected)
                }
            },
            onDismissRequest = { showSwitch.value = null },
        )
    }

    // 返回处理，未选择使用者时提示
    val back  = {
        if (selectedPatient.value.isBlank()) context.toast("请选择一个使用者") else onPatientSelected(true)
    }
    // The hardware back key and the top bar button share back. With a blank selected id, for
    // example "", it shows a toast and stays on the screen; otherwise it calls
    // onPatientSelected(true).
    BackPressHandler { back() }
   Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { PatientSelectScreenLambda1() },
                navigationIcon = {
                    PatientSelectScreenBackButton(back, patients, selectedPatient)
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = backgroundColorPrimary)
            )
        },
        containerColor = backgroundColor
    ) { contentPadding ->
        // 使用者选择界面
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .padding(horizontal = 15.36.dp)
        ) {
            // There are three cases: a null list means it has not loaded yet and shows empty text,
            // an empty list asks the user to add a patient, and a non-empty list asks the user to
            // pick one.
            Text(
                text = when {
                    patients.value == null -> ""
                    patients.value!!.isEmpty() -> "暂无使用者请点击下方按钮添加使用者。"
                    else -> "请点击选择使用者"
                },
                modifier = Modifier.padding(vertical = 16.dp),
                style = yrStyleMedium(textBlack, 16.32f.sp)
            )
            // 中间内容底部按钮
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // The list is composed only once patients is non-null. The weight(1f) box takes
                // the remaining height, so the add button stays at the bottom.
                patients.value?.let { items ->
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // 单列表
                        PatientSelectLazyContent(
                            items,
                            coroutineScope,
                            vM,
                            back,
                            vm,
                            deviceNotSupportMessage,
                            showSwitch,
                            onPatientSelected,
                            launcher,
                            context,
                            accountId,
                            deletePatient
                        )(this)
                    }
                }
            }
            // The add button uses the same launcher, so returning from it triggers the refresh in
            // the launcher callback.
            Button(
                onClick = AddPatientAction(launcher, context, accountId),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 35.68.dp),  // 底部加高一些
                shape = RoundedCornerShape(4.dp),
                colors = YrUiTokens.buttonColor()
            ) {
                // Supplies the button's label content.
                PatientSelectScreenLambdas.`lambda-5`(this)
            }
        }
    }
}

/**
 * 描述：界面
 *
 */
@Composable
fun PatientScreen(
    vm: PatientViewModel = hiltViewModel(),
    /**
     * 是否是第一次进入
     * `true`，不是第一次进入，`false`第一次进入
     */
    completion: Boolean = false,
    /** 账户ID */
    accountId: String = "",
    /**
     * 使用者ID
     *
     */
    userId: String? = null,
    backgroundColor: Color = colorDivision,
    onBackClick: ((Boolean) -> Unit) = {}
) {
    // 初始化使用者信息
    LaunchedEffect(userId) {
        // The effect is keyed on userId only, so a change to accountId alone does not assign it
        // again.
        vm.accountId = accountId
        // With a null or blank userId nothing is loaded, and the form starts from the view model's
        // current state.
        if (!userId.isNullOrBlank()) vm.getUserInfo(userId)
    }
    // This state holds the edited user and a success flag. When success equals 1 with completion
    // true, the effect further down calls onBackClick(true) once for each change of those keys.
    val user by vm.state.collectAsStateWithLifecycle()
    val state by vm.uiState.collectAsStateWithLifecycle()
    // 保存成功后返回
    LaunchedEffect(user.success, completion) { if (user.success == 1 && completion)  onBackClick(true) }

    // 提示信息
    when(val message = state.toast) {
        // Messages are not displayed on this screen; each one is cleared by id directly during
        // composition.
        null -> {}
        else -> vm.clearMessage(message.id)
    }

    // 设置状态栏的颜色
    val view = LocalView.current
    SideEffect {
        // The cast requires the view's context to be an Activity.
        val window = (view.context as Activity).window
        window.statusBarColor = backgroundColor.toArgb()
        window.navigationBarColor = backgroundColor.toArgb() // 设置底部导航栏颜色
        // navigationBarDividerColor exists only from API 28 (P), so older devices get the bar
        // colours without the divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.navigationBarDividerColor = backgroundColor.toArgb() // 设置分隔线颜色
        }
    }
    if (state.dialog) {
        YrDialogLoading()
    }
    // 更改使用者信息
    val callback = remember {
        {
            // With completion false, each change is saved at once, and the save click only calls
            // onBackClick(false). With completion true, saving waits for the save click.
            vm.onUserChange()
            if (!completion) vm.saveUser()
        }
    }
    // Each change is launched in this scope, which is cancelled when the screen leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // 更改
   PersonalEditUi(
        user = user.user,
        state = user.success,
        completion = completion,
        hasAvatar = true,
        backgroundColor = backgroundColor,
        onBackClick = onBackClick,
        onUserChange = { coroutineScope.launch { PatientScreenUserChangeEffect(callback)(this) } },
        onSaveClick = {
            if (completion) vm.saveUser()
            else onBackClick(false)
        },
        isAddPatient = true,
        enabled = true,
        saveBtnId = com.norvavel.cpp.R.string.save
    )
}
