package com.norvavel.go.repo

import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.db.loginAccessToken
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.db.loginRefreshToken
import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.domain.interactors.AuthByOrg
import com.norvavel.go.domain.interactors.GetUserDetail
import com.norvavel.go.domain.interactors.OrgCheck
import com.norvavel.go.repo.remote.data.WxCheckDataSource
import com.norvavel.go.repo.remote.entities.req.OrgUserFormReq
import com.norvavel.go.repo.remote.inject.ApiServiceInject
import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.ui.auth.AuthStatusCompile
import com.norvavel.go.ui.auth.AuthStatusExpired
import com.norvavel.stubs.backend.BackendServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class AuthTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var g: AppGraph
    private val phone = "13800138000"

    @Before
    fun setUp() {
        // Port 0 lets the server pick a free port, and the new folder keeps each test's server
        // data apart.
        g = AppGraph(BackendServer.start(0, tmp.newFolder().toPath()))
    }

    @After
    fun tearDown() {
        // The server is stopped before the database is closed, so each test leaves neither one
        // open.
        g.server.stop()
        g.db.close()
    }

    @Test
    fun smsLoginStoresTokensAndUser() = runBlocking {
        // The last status from signIn is the result of the whole flow.
        assertEquals(InvokeSuccess, g.signIn(phone).last())
        val id = g.mmkv.loginAccountId
        assertTrue(g.mmkv.loginAccessToken.isNotEmpty() && g.mmkv.loginRefreshToken.isNotEmpty())
        assertEquals(phone, g.db.accountDao().findById(id)?.phone)
        // a new account has no name yet: it must complete its profile
        assertEquals(AuthStatusCompile, g.yrManager.login.first())
        assertEquals(id, g.yrManager.user.first().id)
    }

    @Test
    fun wrongCodeFailsWithTheServersMessage() = runBlocking {
        // Passing code = 1 instead of the default code makes the server reject the login.
        val error = g.signIn(phone, code = 1).last() as InvokeError
        assertEquals("验证码错误或已过期", (error.throwable as ApiException).msg)
        // A failed login must store no access token, so the MMKV value stays at its empty default.
        assertEquals("", g.mmkv.loginAccessToken)
    }

    @Test
    fun expiredTokenIsRefreshedAndRetriedAndARefusedRefreshSignsOut() = runBlocking {
        // The tokens issued at sign-in last one second; the lifetime goes back to 7200 s at once,
        // so the token issued by the refresh stays valid.
        g.server.setAccessTokenSeconds(1)
        g.signIn(phone)
        g.server.setAccessTokenSeconds(7200)
        val id = g.mmkv.loginAccountId
        val expired = g.mmkv.loginAccessToken
        // The sleep of 1100 ms outlasts the 1 s lifetime, so the stored access token is now
        // expired.
        Thread.sleep(1100)
        val detail = GetUserDetail(g.userRepo)
        // Success here means the repository refreshed the token and retried the request.
        assertEquals(InvokeSuccess, detail(GetUserDetail.Params(id)).toList().last())
        assertNotEquals(expired, g.mmkv.loginAccessToken)

        g.mmkv.loginAccessToken = expired
        // The expired token forces another refresh, and this refresh token is one the server won't
        // accept.
        g.mmkv.loginRefreshToken = "revoked"
        assertTrue(detail(GetUserDetail.Params(id)).toList().last() is InvokeError)
        assertEquals(AuthStatusExpired, g.yrManager.login.first())
    }

    @Test
    fun institutionStaffSavesAPatientAndListsIt() = runBlocking {
        var orgId = ""
        val check = OrgCheck(WxCheckDataSource(ApiServiceInject.provideOauthService(g.retrofit), ApiServiceInject.provideAccountService(g.retrofit)))
        // toList runs the flow to its end; if the check fails, orgId stays "" and the sign-in
        // below fails.
        check(OrgCheck.Params("880001"), onSuccess = { orgId = it.orgId }).toList()
        AuthByOrg(g.userRepo, g.dispatchers)(AuthByOrg.Params(orgId, "王康复", phone, g.smsCode(phone))).toList()
        val staff = g.yrManager.user.first()
        // a therapist without a selected patient still has to pick one
        assertTrue(staff.isOrgUser())
        assertEquals(AuthStatusCompile, g.yrManager.login.first())

        assertTrue(g.userRepo.orgSaveUser(OrgUserFormReq(staff.id, name = "李四", sex = 2, birthday = "1960-05-01"), null))
        // The !! fails the test if the list call returns null.
        val patients = g.userRepo.orgUsers(staff.id)!!
        assertEquals(listOf("李四" to "女"), patients.map { it.name to it.sex })
        // The local store must hold the same patients in the same order as the server list.
        assertEquals(patients.map { it.id }, g.userDataStore.selectOrgUsers(staff.id).map { it.id })
    }
}
