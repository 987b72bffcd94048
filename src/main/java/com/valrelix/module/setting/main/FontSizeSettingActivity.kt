/*
 * Font size settings screen: shows a sample post, avatar and hot comment as previews, plus a
 * FontSizeSettingView whose thumb starts at the stored index. When the user picks a different
 * size, it is written to settings, the previews are re-laid out and a FontSizeChangedEvent is
 * broadcast for other screens.
 */
package com.valrelix.module.setting.main

import android.os.Bundle
import android.view.View
import com.prirenix.app000004.R
import com.prirenix.app000004.config.SettingsManager
import com.valrelix.user.RuntimeData
import com.valrelix.event.FontSizeChangedEvent
import com.valrelix.framework.base.BaseActivity
import com.valrelix.module.forum.widget.HotCommentView
import com.valrelix.ui.widget.Avatar
import com.valrelix.ui.widget.font.FontSizeSettingView
import com.valrelix.widget.textview.FullTextView
import com.valrelix.widget.titlebar.AbstractTitleBar
import com.valrelix.widget.titlebar.CommonTitleBar
import com.valrelix.widget.titlebar.TitleBar
import com.valrelix.widget.titlebar.TitleBarType
import org.greenrobot.eventbus.EventBus

class FontSizeSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_font_size)
        initView()
    }

    /**
     * Must run after setContentView, since every view is looked up by id.
     */
    fun initView() {
        val titleBar: AbstractTitleBar = findViewById<CommonTitleBar>(R.id.title_bar)
        val builder = TitleBar.newBuilder()
        builder.withContext(this)
            .withType(TitleBarType.NORMAL)
            .withIconResId(R.drawable.p_title_bar_icon_back)
            .withLeftIcon1ClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
            .withTitle(getString(R.string.setting_font_size))
        titleBar.setCustomTitle(builder.build());


        val tvPreviewFontSize: FullTextView = findViewById(R.id.tv_content)
        // Width comes from RuntimeData's forum list content width and is set before the text and
        // ellipsis are applied.
        tvPreviewFontSize.setContentWidth(RuntimeData.getInstance().forumListContentWidth)
        tvPreviewFontSize.setRichText(
            "社区支持个性化设置，来这里试试效果吧。如果在使用过程中有任何问题或建议，也可以反馈给我们。",
            null, null)
        tvPreviewFontSize.ellipsizeIfLong()

        val tvAvatar: Avatar = findViewById(R.id.avatar)
        tvAvatar.setAvatar(0, getDrawable(R.drawable.szfy_logo))

        val tvHotComment: HotCommentView = findViewById(R.id.rl_hot_comment)
        tvHotComment.setContentWidth(RuntimeData.getInstance().forumListContentWidth)
        tvHotComment.setComment("社区小编", "独立第三方金融资讯平台，注册制时代智能评级机构，买股之前搜一搜")
        tvHotComment.applyComment()


        val fontSizeBar = findViewById<FontSizeSettingView>(R.id.font_setting_tool_bar)

        // 读取已保存的字体大小设置
        val savedFontSize = SettingsManager.getInstance(this).getInt("fontSize", 1)
        fontSizeBar.setThumbIndex(savedFontSize)

        // 监听字体大小变化
        fontSizeBar.mFontSizeChangeListener = (object : FontSizeSettingView.OnFontSizeChangeListener {
            override fun onFontSizeChanged(fontSize: Int) {
                // Reselecting the stored size does nothing, so no write, re-layout or event
                // happens.
                if (SettingsManager.getInstance(baseContext).getInt("fontSize", 1) != fontSize) {
                    // 保存新的字体大小
                    SettingsManager.getInstance(baseContext).putInt("articleFont", fontSize)
                    SettingsManager.getInstance(baseContext).putInt("fontSize", fontSize)
                    // Previews are refreshed after saving, so they run with the new value already
                    // stored.
                    tvPreviewFontSize.ellipsizeIfLong()
                    tvHotComment.applyComment()
                    // The event carries no size, so subscribers must read the setting themselves.
                    EventBus.getDefault().post(FontSizeChangedEvent())
                }
            }
        })
    }
}
