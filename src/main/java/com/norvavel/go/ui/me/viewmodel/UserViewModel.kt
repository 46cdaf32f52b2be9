/*
 * Keeps the logged-in user's profile in flows and combines them into one screen state, with
 * actions to fetch, save and upload a profile image. At creation it follows the repository's
 * record for the stored account id and pushes each non-null user into a private flow. That flow, a
 * change counter and a save status feed `state`, which `updateUser` reads for the user to save.
 * Every remote action drives the loader count and message helpers the same way, raising a loader
 * when started and clearing it on success or error.
 */
package com.norvavel.go.ui.me.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tencent.mmkv.MMKV
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.base.UiMessage
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.GetUserDetail
import com.norvavel.go.domain.interactors.UserSetImage
import com.norvavel.go.domain.interactors.UserUpdate
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class UserViewModel @Inject constructor(
    val userUpdate: UserUpdate,
    val getUserDetail: GetUserDetail,
    val setUserImage: UserSetImage,
    val mmkv: MMKV,
    val userRepo: UserRepo,
    val logger: Logger,
    val yrManager: YrManager
) : YViewModel() {

    /**
     * Read once at construction, so the observation started in init keeps following this first id
     * even if the value is changed later.
     */
    val userId: MutableState<String> = mutableStateOf(mmkv.loginAccountId)


    val success = MutableStateFlow(false)
    private val user = MutableStateFlow(User(""))
    /**
     * Save status for the UI: 0 before any save, 1 after a successful update and 2 after a failed
     * one.
     */
    private val saveState = MutableStateFlow(0)
    /**
     * Counter bumped by onUserChange, so `state` emits a new UserViewState even when the user
     * itself has not changed.
     */
    private val change = MutableStateFlow(1)


    /**
     * While collected, the upstream flows stay active until 5 seconds after the last collector
     * leaves; without a collector `state.value` keeps its last or initial value.
     */
    val state = combine(change, user, saveState) { change: Int, user: User, saveState: Int ->
        UserViewState(change, user, saveState)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = UserViewState()
    )

    /**
     * Compares with equals against the first user from yrManager, so it returns true when either
     * side differs, including a null argument against a present user.
     */
    private suspend fun isChanged(user: User?): Boolean {
        return yrManager.user.first() != user
    }

    init {
        viewModelScope.launch {
            userRepo.observeAuth(userId.value).collectLatest {
                // Null values are skipped, so `user` keeps the last known record instead of being
                // cleared.
                it?.let(user::tryEmit)
            }
        }
    }

    fun getUserInfo() {
        viewModelScope.launch {
            getUserDetail(GetUserDetail.Params(userId.value)).collectStatus(null, logger, uiMessageManager)
        }
    }

    fun onUserChange() {
        // A MutableStateFlow always accepts tryEmit, so the counter steps by one each call, for
        // example from 1 to 2.
        change.tryEmit(change.value + 1)
    }

    fun updateUser() {
        viewModelScope.launch {
            // Saves the user currently held in `state`, which only tracks the repository while
            // `state` is being collected.
            userUpdate(
                UserUpdate.Params(state.value.user),
                {}
            ).collectLatest {
                when (it) {
                    is InvokeStarted -> loadingState.addLoader()
                    is InvokeSuccess -> {
                        loadingState.removeLoader()
                        saveState.tryEmit(1)
                    }
                    is InvokeError -> {
                        it.throwable.printStackTrace()
                        logger.i(it.throwable)
                        uiMessageManager.emitMessage(UiMessage(it.throwable))
                        saveState.tryEmit(2)
                        loadingState.removeLoader()
                    }
                }
            }
        }
    }

    fun setUserImage(userId: String, filePath: String) {
        viewModelScope.launch {
            // The one-argument call resolves to the injected UserSetImage property, not to this
            // two-argument method.
            setUserImage(UserSetImage.Params(userId, filePath)).collectLatest {
                when (it) {
                    is InvokeStarted -> loadingState.addLoader()
                    is InvokeSuccess -> loadingState.removeLoader()
                    is InvokeError -> {
                        it.throwable.printStackTrace()
                        logger.i(it.throwable)
                        uiMessageManager.emitMessage(UiMessage(it.throwable))
                        loadingState.removeLoader()
                    }
                }
            }
        }
    }

    suspend fun uploadImage(userId: String, filePath: String): Flow<String> {
        return channelFlow {
            withInvokeStatus {
                // With a user id the image is set on that user, otherwise it is only uploaded
                if (userId.isNotBlank()) {
                    val user = userRepo.setImage(userId, filePath)
                    // A user without an avatar yields an empty string rather than no value.
                    send(user.avatar ?: "")
                } else {
                    val rsp = userRepo.uploadImage(filePath)
                    send(rsp.url)
                }
            }.collectLatest {
                when (it) {
                    is InvokeStarted -> loadingState.addLoader()
                    is InvokeSuccess -> loadingState.removeLoader()
                    is InvokeError -> {
                        it.throwable.printStackTrace()
                        logger.i(it.throwable)
                        uiMessageManager.emitMessage(UiMessage(it.throwable))
                        loadingState.removeLoader()
                    }
                }
            }
        }.catch {
            it.printStackTrace()
        }
    }
}
