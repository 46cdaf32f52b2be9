/*
 * Keeps an account's patient list and its selected patient, plus one patient's editable record,
 * and runs the load, select, delete and save calls on UserRepo. getOrgUsers runs when the view
 * model is built and again after each successful delete. It publishes the list into patients and
 * copies the entry flagged selected into mSelectedPatientId. The state flow combines change, user
 * and saveState, so the screen sees edits, loaded records and save outcomes as one UserViewState.
 * The select, delete and save calls use the accountId field, which is empty until assigned, while
 * getOrgUsers reads the login account id from storage.
 */
package com.norvavel.go.ui.me.viewmodel

import androidx.lifecycle.viewModelScope
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.base.UiMessage
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.remote.entities.req.OrgUserFormReq
import com.norvavel.go.repo.remote.entities.req.OrgUserReq
import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PatientViewModel @Inject constructor(
    val yrManager: YrManager,
    val userRepo: UserRepo,
    val logger: Logger,
) : YViewModel() {
    /**
     * Holds the selected patient id; an empty string means none is selected, and deleting the
     * selected patient resets it to that.
     */
    val mSelectedPatientId = MutableStateFlow("")

    /**
     * Stays null until the first successful load.
     */
    val patients = MutableStateFlow<List<Patient>?>(null)

    var accountId: String = ""

    val userId = MutableStateFlow<String?>(null)

    private val user =
        MutableStateFlow(
            User(
                "",
            ),
        )

    /**
     * Save outcome: 0 before any save, 1 after a successful save, 2 after a failed one.
     */
    private val saveState = MutableStateFlow(0)

    /**
     * A counter rather than a flag, so every bump is a new value and makes combine emit again.
     */
    private val change = MutableStateFlow(1)

    val userAvatar = MutableStateFlow<String?>(null)

    /**
     * WhileSubscribed(5_000) keeps combine running for five seconds after the last collector
     * leaves. The initial value is built from the current values, so a reader gets a state before
     * combine first runs.
     */
    val state =
        combine(change, user, saveState) { change, user, saveState ->
            logger.v("state change: [$change] save: [$saveState] user: $user")
            UserViewState(change, user, saveState)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue =
                UserViewState(
                    changed = change.value,
                    user = user.value,
                    success = saveState.value,
                ),
        )

    init {
        getOrgUsers()
    }

    fun onUserChange() {
        logger.v("change: [${change.value}]")
        // Starting from 1, successive calls give 2, 3 and so on. Each value differs from the last,
        // so the state flow re-emits even when the user object itself is unchanged.
        change.tryEmit(change.value + 1)
    }

    fun getOrgUsers() {
        viewModelScope.launch {
            withInvokeStatus {
                val accountId = yrManager.mmkv.loginAccountId
                userRepo.orgUsers(accountId)?.let {
                    patients.tryEmit(it)
                    // Only the first entry with selected == true counts; if no entry has it, the
                    // previous selection is kept.
                    val selectedOne = it.firstOrNull { u -> u.selected == true }
                    selectedOne?.let { s ->
                        if (s.id != mSelectedPatientId.value) {
                            mSelectedPatientId.tryEmit(s.id)
                        }
                    }
                }
            }.collectStatus()
        }
    }

    suspend fun setSelectUser(userId: String): Flow<Boolean> =
        flow {
            // Reselecting the current id skips the network call and reports true at once.
            if (mSelectedPatientId.value == userId) {
                mSelectedPatientId.tryEmit(userId)
                emit(true)
            } else {
                withInvokeStatus {
                    val req =
                        OrgUserReq(accountId = accountId, userId = userId)
                    userRepo.orgSelectUser(req).let {
                        // If the server returns false, the list and the selection stay as they
                        // are, but true is still emitted below.
                        if (it) {
                            // 更改列表中的选中项
                            val patients = patients.value?.map { p ->
                                p.copy(selected = p.id == userId)
                            }
                            this@PatientViewModel.patients.tryEmit(patients)
                            mSelectedPatientId.tryEmit(userId)
                        }
                    }
                    emit(true)
                }.collectStatus(loadingState, uiMessageManager = uiMessageManager, logger = logger)
            }
        }

    fun deleteOrgUser(userId: String) {
        viewModelScope.launch {
            withInvokeStatus {
                val req = OrgUserReq(accountId, userId = userId)
                userRepo.orgDeleteUser(req).let {
                    if (it) {
                        // The selection is cleared before the refresh, so a deleted id survives
                        // only if the server still marks it selected.
                        if (userId == mSelectedPatientId.value) {
                            mSelectedPatientId.tryEmit("")
                        }
                        // getOrgUsers starts its own coroutine, so this returns before the
                        // refreshed list arrives.
                        getOrgUsers()
                    }
                }
            }.collectStatus(loadingState, uiMessageManager = uiMessageManager, logger = logger)
        }
    }

    fun getUserInfo(userId: String) {
        viewModelScope.launch {
            withInvokeStatus {
                userRepo.getPatientInfo(userId).let { user.tryEmit(it) }
            }.collectStatus(loadingState, logger = null, uiMessageManager = uiMessageManager)
        }
    }

    fun saveUser() {
        viewModelScope.launch {
            val invokeStatus =
                withInvokeStatus {
                    // The request uses user.value and userAvatar.value as they are when the call
                    // starts.
                    userRepo.orgSaveUser(OrgUserFormReq(accountId = accountId).apply { setUser(user.value) }, userAvatar.value)
                }
            // Collected here instead of through collectStatus, so the outcome can also be written
            // to saveState.
            invokeStatus.collect {
                when (it) {
                    is InvokeStarted -> {
                        loadingState.addLoader()
                    }

                    is InvokeSuccess -> {
                        loadingState.removeLoader()
                        saveState.tryEmit(1)
                    }

                    is InvokeError -> {
                        it.throwable.printStackTrace()
                        logger.i(it.throwable)
                        saveState.tryEmit(2)
                        uiMessageManager.emitMessage(UiMessage(it.throwable))
                        // The loader is removed on error as well, keeping each addLoader matched
                        // by one removeLoader.
                        loadingState.removeLoader()
                    }
                }
            }
        }
    }
}
