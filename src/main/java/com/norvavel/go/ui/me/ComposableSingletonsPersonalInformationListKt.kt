/*
 * Builds the screen that lists the personal information collected, as composable lambdas stored in
 * one object. lambda_6 receives inner padding from its caller and lays out a LazyColumn in this
 * order: the intro paragraph (lambda_2), a pinned three-column header (lambda_3), eight striped
 * data rows, then the collected-fields text (lambda_4) and the privacy agreement note (lambda_5).
 * lambda_1 supplies the top bar separately. The header and data rows use the same column weights
 * and the same 8dp start padding, so their cells line up.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.ColorGreyThin2
import com.norvavel.go.ui.theme.White
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTopAppBar
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * 页面：个人信息收集清单
 */
@Suppress("ObjectPropertyName", "KotlinRedundantDiagnosticSuppress")
@OptIn(ExperimentalFoundationApi::class)
internal object `ComposableSingletons$PersonalInformationListKt` {
    /**
     * Shows the page title in the top bar and passes canBack = true to YrTopAppBar.
     */
    internal val lambda_1: @Composable () -> Unit = {
        YrTopAppBar(title = "个人信息收集清单", canBack = true)
    }
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Column(Modifier.padding(16.dp)) {
            // The three literals join into one string, so the two leading spaces indent only its
            // first line.
            YrText(
                "  为了向您提供更准确，个性化的健康类服务，" +
                        "提升您的用户体验，我们可能会收集与您健康服务相关的信息，" +
                        "您有权拒绝或撤回授权，请您参见如下个人信息的收集情况",
                Modifier.fillMaxWidth(),
                yrStyleBody(fontSize = 14.sp)
            )
            // Adds 10dp of space between the intro text and the header row that follows it in the
            // list.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
    /**
     * The background is set before the padding, so the 8dp horizontal margins are painted White as
     * well.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        val labels = arrayOf("收集信息", "完善个人资料", "完善相关的个人资料")
        Row(
            modifier = Modifier
                .background(White)
                .padding(horizontal = 8.dp)
        ) {
            // The columns get weights 1, 1.1 and 1.2, matching the data rows, so the first takes
            // 1/3.3, about 30% of the row width.
            labels.forEachIndexed { i, s ->
                YrText(
                    s,
                    Modifier.weight(if (i == 0) 1f else if (i == 1) 1.1f else 1.2f)
                        .padding(start = 8.dp, top = 10.dp, bottom = 10.dp),
                    yrStyleBody(fontSize = 13.sp)
                )
            }
        }
    }
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
        YrText(
            "身份证信息、手机号码、联系人信息(含姓名，常用地址，联系方式)、面部特征、姓名、性别、发病时间、身高、体重、从事职业、地址",
            Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            yrStyleBody(fontSize = 13.sp)
        )
    }
    internal val lambda_5: @Composable LazyItemScope.() -> Unit = {
        YrText(
            "详细说明请参阅《隐私协议》",
            Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            yrStyleBody(fontSize = 13.sp)
        )
    }
    /**
     * The inner padding is applied after fillMaxSize and background, so the White fill covers the
     * padded margin while the items sit inside it.
     */
    internal val lambda_6: @Composable (PaddingValues) -> Unit = { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(White)
                .padding(innerPadding),
            state = rememberLazyListState()
        ) {
            item(content = lambda_2)
            // stickyHeader gives its content a LazyItemScope receiver, and that scope is passed on
            // as this to call lambda_3. The header stays pinned while the rows scroll under it.
            stickyHeader { lambda_3(this) }
            val labels = arrayOf(
                "头像", "性别", "年龄", "身高", "体重", "开始时间", "身体状况", "使用侧"
            )
            // Stripes follow index parity. "头像" at i = 0 is White, "性别" at i = 1 is
            // ColorGreyThin2, and the last label, "使用侧" at i = 7, is grey. Here the background
            // comes after the padding, so the 8dp margins stay unpainted.
            itemsIndexed(items = labels) { i, item ->
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .height(42.dp)
                        .background(if (i % 2 == 0) White else ColorGreyThin2),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    YrText(
                        item,
                        Modifier.weight(1f).padding(start = 8.dp),
                        yrStyleBody(fontSize = 13.sp)
                    )
                    // Every row repeats the same second and third cells, and only the first cell
                    // changes with the label.
                    YrText(
                        "完善个人资料",
                        Modifier.weight(1.1f).padding(start = 8.dp),
                        yrStyleBody(fontSize = 13.sp)
                    )
                    YrText(
                        "完善相关的个人资料",
                        Modifier.weight(1.2f).padding(start = 8.dp),
                        yrStyleBody(fontSize = 13.sp)
                    )
                }
            }
            // The two closing paragraphs are plain items after the rows, so they scroll in at the
            // end of the list instead of staying pinned.
            item(content = lambda_4)
            item(content = lambda_5)
        }
    }
}
