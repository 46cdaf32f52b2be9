/*
 * Checks that YrWarnDialog and TxtValueEdit route each button to its own callback. A RuleChain
 * registers ComponentActivity before the compose rule starts it.
 */
package com.norvavel.go.ui.compose

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class YrDialogTest {
    /**
     * Not a rule itself: it runs only inside the chain, after the registration.
     */
    val rule = createComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(componentActivityRegistered()).around(rule)

    @Test
    fun warnDialogButtonsCallTheirOwnCallbacks() {
        val calls = mutableListOf<String>()
        rule.setContent {
            YrWarnDialog(title = "提示", text = "电量低", okText = "知道了", cancelText = "稍后",
                onDismissRequest = { calls += "dismiss" }, onOkClick = { calls += "ok" },
                onCancelClick = { calls += "cancel" })
        }
        rule.onNodeWithText("稍后").performClick()
        rule.onNodeWithText("知道了").performClick()
        // An exact list: neither button may also call onDismissRequest.
        assertEquals(listOf("cancel", "ok"), calls)
    }

    @Test
    fun txtValueEditCancelSendsNullAndConfirmSendsText() {
        val results = mutableListOf<String?>()
        rule.setContent {
            TxtValueEdit(title = "修改昵称", label = "", value = "小明", toast = "请输入昵称") { results += it }
        }
        rule.onNodeWithText("取消").performClick()
        rule.onNodeWithText("确定").performClick()
        // Cancel sends null, and confirm sends the unchanged value "小明".
        assertEquals(listOf(null, "小明"), results)
    }
}
