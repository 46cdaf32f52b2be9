package com.norvavel.go.ui.me

import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.domain.interactors.AuthByOrg
import com.norvavel.go.domain.interactors.GetUserDetail
import com.norvavel.go.domain.interactors.OrgCheck
import com.norvavel.go.domain.interactors.UserSetImage
import com.norvavel.go.domain.interactors.UserUpdate
import com.norvavel.go.repo.AppGraph
import com.norvavel.go.repo.remote.data.WxCheckDataSource
import com.norvavel.go.repo.remote.inject.ApiServiceInject
import com.norvavel.go.ui.me.viewmodel.AppViewModel
import com.norvavel.go.ui.me.viewmodel.PatientViewModel
import com.norvavel.go.ui.me.viewmodel.SettingsViewModel
import com.norvavel.go.ui.me.viewmodel.UserViewModel
import com.norvavel.log.Logger
import com.norvavel.stubs.backend.BackendServer
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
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
import org.robolectric.shadows.ShadowLooper

/** The Me view models against the backend stand-in, joined as their screens use them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class MeViewModelsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var g: AppGraph
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun setUp() {
        g = AppGraph(BackendServer.start(0, tmp.newFolder().toPath()))
    }

    @After
    fun tearDown() {
        scope.cancel()
        g.server.stop()
        g.db.close()
    }

    /** Runs the main looper (where view models resume) until done holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun userViewModel() = UserViewModel(UserUpdate(g.userRepo), GetUserDetail(g.userRepo), UserSetImage(g.userRepo),
        g.mmkv, g.userRepo, logger, g.yrManager)

    @Test
    fun editedProfileIsSavedOnTheBackend() {
        runBlocking { g.signIn("13900139001") }
        val vm = userViewModel()
        scope.launch { vm.state.collect {} }
        vm.getUserInfo()
        waitFor("the user") { vm.state.value.user.id == g.mmkv.loginAccountId }
        // what PersonalScreen does with an edit: change the shown user, then onUserChange + updateUser
        vm.state.value.user.apply { name = "张三"; height = 172f; side = 2 }
        vm.onUserChange()
        vm.updateUser()
        waitFor("the save") { vm.state.value.success != 0 }
        assertEquals(1, vm.state.value.success)
        val saved = runBlocking { g.userRepo.getUserInfo(g.mmkv.loginAccountId) }
        assertEquals(Triple("张三", 172f, 2), Triple(saved.name, saved.height, saved.side))
    }

    @Test
    fun avatarFileIsUploadedAndSetOnTheUser() {
        runBlocking { g.signIn("13900139002") }
        val vm = userViewModel()
        val png = File(tmp.root, "crop.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        var url: String? = null
        scope.launch { uploadAvatarImage(vm, g.mmkv.loginAccountId, png.absolutePath) { url = it } }
        waitFor("the upload") { url != null }
        assertTrue(url!!.startsWith("http"))
        assertEquals(url, runBlocking { g.userRepo.getUserInfo(g.mmkv.loginAccountId).avatar })
    }

    @Test
    fun institutionAddsSelectsAndDeletesPatients() {
        val staff = runBlocking {
            var orgId = ""
            OrgCheck(WxCheckDataSource(ApiServiceInject.provideOauthService(g.retrofit), ApiServiceInject.provideAccountService(g.retrofit)))(
                OrgCheck.Params("880001"), onSuccess = { orgId = it.orgId }).toList()
            AuthByOrg(g.userRepo, g.dispatchers)(AuthByOrg.Params(orgId, "王康复", "13900139003", g.smsCode("13900139003"))).toList()
            g.yrManager.user.first()
        }
        // add, as PatientScreen does: fill the form's user, then saveUser (one screen each)
        for (name in listOf("李四", "赵六")) {
            val add = PatientViewModel(g.yrManager, g.userRepo, logger).apply { accountId = staff.id }
            scope.launch { add.state.collect {} }
            waitFor("the form") { add.patients.value != null }
            add.state.value.user.apply { this.name = name; sex = 1; birthday = "1960-05-01" }
            add.onUserChange()
            add.saveUser()
            waitFor("the save") { add.state.value.success == 1 }
        }
        val vm = PatientViewModel(g.yrManager, g.userRepo, logger).apply { accountId = staff.id }
        waitFor("two patients") { vm.patients.value?.size == 2 }
        val (first, second) = vm.patients.value!!
        var done = false
        scope.launch { vm.setSelectUser(second.id).collect { done = it } }
        waitFor("the selection") { done }
        assertEquals(second.id, vm.mSelectedPatientId.value)
        assertEquals(listOf(false, true), vm.patients.value!!.map { it.selected })

        // the selected patient can't be deleted; another one can
        vm.deleteOrgUser(first.id)
        waitFor("the deletion") { vm.patients.value?.size == 1 }
        assertEquals(listOf(second.id), runBlocking { g.userRepo.orgUsers(staff.id)!!.map { it.id } })
        assertEquals(second.id, vm.mSelectedPatientId.value)
    }

    @Test
    fun cancelledAccountIsGoneFromTheBackend() {
        runBlocking { g.signIn("13900139006") }
        val id = g.mmkv.loginAccountId
        val vm = SettingsViewModel(g.resourceRepo, g.yrManager, g.userRepo, g.mmkv, logger)
        var result: Boolean? = null
        scope.launch { vm.cancelAccount().collect { result = it } }
        waitFor("the cancel") { result != null }
        assertTrue(result!!)
        runBlocking { g.signIn("13900139006") }
        assertNotEquals(id, g.mmkv.loginAccountId)
    }
}
