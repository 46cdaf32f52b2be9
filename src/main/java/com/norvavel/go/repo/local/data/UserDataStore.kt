/*
 * Keeps local user, auth and org-user link data, running every DAO call inside withContext on the
 * IO dispatcher. Link rows connect each org user to the user id that owns them; updateOrgUsers
 * rebuilds them and selectOrgUsers reads them back into User rows. An owner's selectedUserId may
 * point at one of its org users, so deleting that org user also clears the selection.
 */
package com.norvavel.go.repo.local.data

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.repo.local.daos.AuthDao
import com.norvavel.go.repo.local.daos.LinkDao
import com.norvavel.go.repo.local.daos.UserDao
import com.norvavel.go.repo.local.entities.Link
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.local.resultentities.AuthWithUser
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class UserDataStore @Inject constructor(
    val dispatchers: AppCoroutineDispatchers,
    private val authDao: AuthDao,
    private val userDao: UserDao,
    private val linkDao: LinkDao,
) {
    /**
     * Only creating the flow runs inside withContext; collecting it happens in the caller's
     * context.
     */
    suspend fun observeAuthWithUser(userId: String): Flow<User?> =
        withContext(dispatchers.io) { userDao.observeUser(userId) }

    // - auth
    suspend fun findUserById(id: String): User? =
        withContext(dispatchers.io) { userDao.findById(id) }

    suspend fun onAuthUserUpdate(au: AuthWithUser) {
        withContext(dispatchers.io) {
            // Either part may be null, and only the non-null parts are written.
            au.user?.let { userDao.insert(it) }
            au.auth?.let { authDao.insert(it) }
        }
    }

    suspend fun updateUser(user: User) {
        withContext(dispatchers.io) { userDao.update(user) }
    }

    // - org user
    suspend fun orgSelectUser(userId: String, selectedUserId: String) {
        withContext(dispatchers.io) {
            userDao.updateUserSelect(userId, selectedUserId)
        }
    }

    suspend fun orgDeleteUser(userId: String, id: String) {
        withContext(dispatchers.io) {
            userDao.deleteById(id)
            // The owner's selection is cleared and saved again only when it pointed at the deleted
            // id.
            userDao.findById(userId)?.takeIf { it.selectedUserId == id }?.let {
                it.selectedUserId = null
                userDao.insert(it)
            }
            linkDao.deleteByUserIdAndIds(userId, arrayListOf(id))
        }
    }

    suspend fun updateOrgUsers(userId: String, users: List<User>) {
        // An empty list returns before any write, so the existing links stay in place.
        if (users.isEmpty()) return
        withContext(dispatchers.io) {
            userDao.insertAll(users)

            // 重建 link
            linkDao.deleteByUserId(userId)
            // Users left out of the new list lose their link, but their rows stay in the user
            // table.
            linkDao.insertAll(
                users.map {
                    Link(it.id, userId)
                }
            )
        }
    }

    suspend fun selectOrgUsers(userId: String): List<User> =
        withContext(dispatchers.io) {
            // For example, links (a, owner) and (b, owner) give the ids [a, b], which are then
            // loaded in one call.
            val ids = linkDao.findByUserId(userId).map { it.fromUserId }
            userDao.findByIds(ids)
        }
}
