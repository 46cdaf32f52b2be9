/*
 * Camera scanning screen built on CaptureActivity: it supplies its own layout with a back button,
 * configures the decoder for two-dimensional codes over the full frame, and returns the decoded
 * text to the caller as the qrcode_text extra with RESULT_OK.
 */
package com.norvavel.go.ui.base

import android.widget.ImageView
import com.google.zxing.Result
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.norvavel.cpp.lib.extend.logw
import com.norvavel.cpp.lib.extend.rippleOval
import com.norvavel.go.R

/**
 * 描述：默认的扫码界面
 *
 */
class QRCodeActivity : CaptureActivity() {

    override fun getLayoutId(): Int {
        return R.layout.qr_code_activity
    }

    override fun initUI() {
        val view = findViewById<ImageView>(R.id.ivBack)!!
        view.rippleOval()
        view.setOnClickListener {
            finish()
        }
        super.initUI()
    }

    /**
     * 初始化相机扫码
     */
    override fun initCameraScan() {
        super.initCameraScan()
        // The decode settings are applied through the MultiFormatAnalyzer passed to the camera
        // scan below.
        val config = DecodeConfig()
        // 只识别二维码格式
        config.setHints(DecodeFormatManager.TWO_DIMENSIONAL_HINTS)
            .setMultiDecode(true) //设置是否支持多条码识别
            . setSupportVerticalCode(false) //设置是否需要垂直扫码
            .setSupportVerticalCodeMultiDecode(false) //设置垂直条码是否支持多条码识别
            .setFullAreaScan(true) //设置是否全区域识别

        getCameraScan().setVibrate(true) //设置是否震动，需添加android.permission.VIBRATE权限
            .setNeedAutoZoom(true) //检测到二维码时，自动缩放
            .setAnalyzer(MultiFormatAnalyzer(config)!!) //支持多种码制
    }

    /**
     * 识别回调
     */
    override fun onScanResultCallback(result: Result): Boolean {
        logw("QRCode text: ${result.text}")
        // Reuses the launching intent as result data, so extras it already carried are returned
        // too.
        intent.putExtra("qrcode_text", result.text)
        setResult(RESULT_OK, intent)
        // The activity finishes on the first result delivered, even though multi-decode is enabled
        // above.
        finish()
        return super.onScanResultCallback(result)
    }

}
