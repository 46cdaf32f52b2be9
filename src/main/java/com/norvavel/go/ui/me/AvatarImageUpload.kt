/*
 * Uploads the file at the given path for the user through the view model, and passes every string
 * the returned flow emits to the callback.
 */
package com.norvavel.go.ui.me

import com.norvavel.go.ui.me.viewmodel.UserViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun uploadAvatarImage(
    vm: UserViewModel,
    userId: String,
    filePath: String,
    onAvatarResult: (String) -> Unit
) {
    vm.uploadImage(
        userId,
        filePath
    ).collectLatest {
        onAvatarResult(it)
    }
}
