/*
 * Drives the login screens: a current login type with a back-stack of earlier types, one-key
 * operator login, SMS, organisation-code and WeChat logins, and SMS code requests guarded by a
 * countdown. Text fields, errors and the timer are private flows that combine into StateFlows the
 * UI collects (state, codeState, smsState). Each login call is started in viewModelScope, and its
 * InvokeStatus stream drives the shared loadingState counter, the error flows and
 * uiMessageManager. The type setters clear both error flows before switching, so a new screen
 * never shows the previous screen's error.
 */
package com.norvavel.go.ui.auth.viewmodel

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.tencent.mmkv.MMKV
import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeStatus
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.base.UiMessage
import com.norvavel.go.base.UiMessageManager
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.AuthByCm
import com.norvavel.go.domain.interactors.AuthByOrg
import com.norvavel.go.domain.interactors.AuthBySms
import com.norvavel.go.domain.interactors.AuthByWx
import com.norvavel.go.domain.interactors.GetSmsCode
import com.norvavel.go.domain.interactors.OrgCheck
import com.norvavel.go.domain.interactors.WxCheck
import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.remote.entities.SmsType
import com.norvavel.go.ui.auth.AuthType
import com.norvavel.go.ui.auth.AuthTypeOCL
import com.norvavel.go.ui.auth.AuthTypeSms
import com.norvavel.go.ui.auth.AuthTypeWechat
import com.norvavel.go.ui.auth.AuthTypeDefault
import com.norvavel.go.ui.auth.ocl.QuickRepo
import com.norvavel.go.ui.auth.ocl.ViewClickListener
import com.norvavel.go.ui.auth.sms.CodeSmsViewState
import com.norvavel.go.ui.auth.sms.SendSmsViewState
import com.norvavel.go.util.ObservableLoadingCounter
import com.norvavel.go.util.ObservableTimerCounter
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authByCm: AuthByCm,
    private val authBySms: AuthBySms,
    private val authByOrg: AuthByOrg,
    private val authByWx: AuthByWx,
    private val wxCheck: WxCheck,
    private val orgCheck: OrgCheck,
    private val quickRepo: QuickRepo,
    val yrManager: YrManager,
    val dispatchers: AppCoroutineDispatchers,
    val getSmsCode: GetSmsCode,
    val mmkv: MMKV,
    private val logger: Logger,
) : YViewModel() {

    var wxAuthId: String? = null

    /**
     * Takes the MutableState returned by quickRepo.checked at construction, so writes through
     * either reference land on that state object.
     */
    val agreeCheck: MutableState<Boolean> = quickRepo.checked

    private val _type: MutableStateFlow<AuthType> = MutableStateFlow(AuthTypeDefault)
    private var phone: MutableStateFlow<String> = MutableStateFlow("")
    private var smsCode: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Holds the server message text of an ApiException and feeds codeState; err alongside it takes
     * the numeric code, which only sendSms sets.
     */
    private var error: MutableStateFlow<String?> = MutableStateFlow(null)
    val err: MutableStateFlow<Int?> = MutableStateFlow(0)

    private var success: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val countDownTimer = ObservableTimerCounter(60)

    /**
     * Must be declared after _type because it is seeded with _type's initial value, so the first
     * entry is AuthTypeDefault.
     */
    private val typeHistory = mutableListOf<AuthType>().apply { add(_type.value) }

    private val type: StateFlow<AuthType> get() = _type.asStateFlow()

    /**
     * Drops consecutive equal users, so collectors react only when the user actually changes.
     */
    val user: Flow<User?> = yrManager.user.distinctUntilChanged()

    val orgId = MutableStateFlow<String?>(null)

    val orgState = MutableStateFlow(OrgViewState())

    // One-key login falls back to SMS when no operator is detected
    val state: SharedFlow<AuthViewState> = combine(yrManager.token, yrManager.login, yrManager.user, type, yrManager.operatorType) { token, status, user, type, operatorType ->
        val t = if (type == AuthTypeOCL && operatorType.isBlank()) AuthTypeSms else type
        // operatorType is passed through unchanged even when the type was switched to SMS.
        AuthViewState(token, status, user, t, operatorType)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthViewState())

    /**
     * Rebuilds the SMS code screen state whenever phone, typed code, error text or timer counter
     * changes; the leading 0 is constant.
     */
    val codeState = combine(
        phone,
        smsCode,
        error,
        countDownTimer.counter,
    ) { p, s, e, t ->
        CodeSmsViewState(0, p, s, e, t)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), CodeSmsViewState())

    init {
        viewModelScope.launch {
            quickRepo.operatorType.collect { value ->
                if (value.isNotBlank()) {
                    // Blank values are skipped so the state flow's blank-operator fallback to SMS
                    // is not triggered by an empty reading.
                    yrManager.operatorType.tryEmit(value)
                }
            }
        }
        // Runs in its own coroutine so the phone-info fetch does not wait behind the collection
        // above.
        viewModelScope.launch {
            quickRepo.getPhoneInfo()
        }
    }

    val smsState = combine(phone, success) { p, s ->
        SendSmsViewState(
            phone = p,
            success = s,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), SendSmsViewState())

    fun setType(type: AuthType) {
        err.tryEmit(null)
        error.tryEmit(null)
        _type.tryEmit(type)
        // Every switch, including one made through onBackType, is appended, so the last history
        // entry is the current type.
        typeHistory.add(type)
    }

    /**
     * With history [Default, Sms, Wechat], both Wechat and Sms are removed, then setType(Sms)
     * re-adds Sms, leaving [Default, Sms] with Sms shown; with one or no entries the history is
     * emptied and the type is not changed.
     */
    fun onBackType() {
        if(typeHistory.size > 1) {
            typeHistory.removeLast() // remove current
            setType(typeHistory.removeLast())
        }else {
            typeHistory.clear()
        }
    }

    fun checkWx(code: String) {
        viewModelScope.launch {
            wxCheck(
                WxCheck.Params(appId = "YOUR_WX_APP_ID", code = code),
                onSuccess = {
                    if(it.registered) {
                        loginByWx(it.authId)
                    } else {
                        wxAuthId = it.authId
                        setType(AuthTypeWechat)
                        quitOkAuthActivity()
                    }
                },
                onError = {
                    it.printStackTrace()
                }
            ).collectStatus(loadingState, logger, uiMessageManager)
        }
    }

    fun checkOrg(code: String) {
        viewModelScope.launch {
            orgCheck.invoke(
                OrgCheck.Params(code = code),
                onSuccess = {
                    orgState.tryEmit(OrgViewState(it.orgId, it.name, null))
                },
                onError = {
                    it.printStackTrace()
                    val msg = (it as? ApiException)?.message ?: "安全码验证错误"
                    orgState.tryEmit(OrgViewState(error = msg))
                }
            ).collectStatus(loadingState, logger, uiMessageManager)
        }
    }
    fun startQuickLogin(listener: ViewClickListener) {
        viewModelScope.launch {
            quickRepo.loginAuth(listener)
        }
    }

    fun quitOkAuthActivity() {
        // Any Exception thrown while closing the operator screen is printed and swallowed, so
        // callers such as checkWx carry on.
        try {
            quickRepo.mAuthnHelper.quitAuthActivity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loginByOneKey() {
        viewModelScope.launch {
            // Reads the operator token value at the moment of the call, so it must run after
            // quickRepo has produced the token.
            authByCm.invoke(AuthByCm.Params(quickRepo.operatorToken.value)).collectLoginStatus(loadingState, logger, uiMessageManager)
        }
    }

    fun loginBySms(phone: String, code: Int) {
        viewModelScope.launch {
            authBySms.invoke(AuthBySms.Params(phone, code)).collectLoginStatus(loadingState, logger, uiMessageManager)
        }
    }

    fun loginByOrg(orgId: String, phone: String, code: Int) {
        viewModelScope.launch {
            authByOrg.invoke(AuthByOrg.Params(orgId, "", phone, code)).collectLoginStatus(loadingState, logger, uiMessageManager)
        }
    }

    fun loginByWx(authId: String, phone: String? = null, code: Int? = null) {
        viewModelScope.launch {
            authByWx.invoke(AuthByWx.Params(authId, phone, code)).collectLoginStatus(loadingState, logger, uiMessageManager)
        }
    }

    /**
     * On start, adds a loader and clears both error flows; success or error each remove one
     * loader, so every started call leaves the counter balanced. Errors are logged and sent to
     * uiMessageManager, and only an ApiException also fills the error text.
     */
    private suspend fun Flow<InvokeStatus>.collectLoginStatus(counter: ObservableLoadingCounter? = null, logger: Logger? = null, uiMessageManager: UiMessageManager? = null) {
        collect { status ->
            when (status) {
                is InvokeStarted -> {
                    counter?.addLoader()
                    err.tryEmit(null)
                    error.tryEmit(null)
                }
                is InvokeSuccess -> {
                    counter?.removeLoader()
                }
                is InvokeError -> {
                    val t = status.throwable
                    t.printStackTrace()
                    logger?.i(t)
                    if(t is ApiException) {
                        error.tryEmit(t.msg)
                    }
                    uiMessageManager?.emitMessage(UiMessage(t))
                    counter?.removeLoader()
                }
            }
        }
    }

    fun setPhone(value: String){
        // Only the numeric err is cleared here; the error text stays until the next call start or
        // setBackSend.
        err.tryEmit(null)
        phone.tryEmit(value)
    }

    fun setSmsCode(value: String){
        smsCode.tryEmit(value)
    }

    fun setBackSend(){
        // Returns the send screen to its pre-send state, so smsState reports success false again.
        error.tryEmit(null)
        success.tryEmit(false)
    }

    private fun startTimer() {
        // The countdown runs on the io dispatcher.
        viewModelScope.launch(dispatchers.io) {
            countDownTimer.startTimer()
        }
    }

    fun sendSms(type: SmsType): Boolean {
        // Spaces are removed before sending, e.g. "138 0000 0000" becomes "13800000000".
        val phone = this.phone.value.replace(" ", "")
        // While the counter reads above 49, e.g. 55, no request is made: a message is emitted and
        // false is returned.
        if(countDownTimer.counter() > 49) {
            viewModelScope.launch {
                uiMessageManager.emitMessage(UiMessage("稍后再试"))
            }
            return false
        }
        viewModelScope.launch {
            err.tryEmit(null)
            error.tryEmit(null)
            getSmsCode.invoke(
                GetSmsCode.Params(phone, type),
                onSuccess = {
                    success.tryEmit(true)
                    startTimer()
                },
                onError = {

                }).collect { status: InvokeStatus ->
                when (status) {
                    InvokeStarted -> {
                        loadingState.addLoader()
                    }
                    InvokeSuccess -> {
                        loadingState.removeLoader()
                    }
                    is InvokeError -> {
                        val t = status.throwable
                        t.printStackTrace()
                        logger.i(t)
                        uiMessageManager.emitMessage(UiMessage(t))
                        loadingState.removeLoader()
                        if(t is ApiException) {
                            // Unlike collectLoginStatus, both the error code and the message are
                            // recorded here.
                            err.tryEmit(t.code)
                            error.tryEmit(t.msg)
                        }
                    }
                }
            }
        }
        // true means the request was launched, not that it succeeded; the outcome arrives through
        // success, err and error.
        return true
    }
}
