/*
 * Shows the user's credit score on a circular progress bar, under a title bar with a white back
 * icon. onCreate sets the status bar color, the layout, the title bar, then initView. initView
 * reads the score from the inherited preferences under credit_score, animates the bar to it over
 * 1500 ms and writes it as text in an asset font. It also shows a statement text that scrolls
 * inside its TextView, and stamps the time the screen was opened.
 */
package com.valrelix.module.mine.activities;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.circlebarview.CircleBarView;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreditStatementActivity extends BaseActivity {
  private TextView statementTextView, creditScoreTextView, updateTimeTextView;
  private CircleBarView circleBarView;
  private Typeface tf;

  private void initView() {
    statementTextView = (TextView) findViewById(R.id.user_agreement_tv);
    String textMsg = getResources().getString(R.string.creditstatement);
    statementTextView.setText(textMsg);
    statementTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    creditScoreTextView = (TextView) findViewById(R.id.relief_statement_num);
    // Loaded from the app assets on each creation; Typeface.createFromAsset throws if the font
    // file is absent.
    tf = Typeface.createFromAsset(getAssets(), "DIN-Medium.otf");
    creditScoreTextView.setTypeface(tf);
    circleBarView = (CircleBarView) findViewById(R.id.circle_view);
    circleBarView.setOnAnimationListener(new CircleBarView.OnAnimationListener() {
      @Override
      public void onDrawProgress(Paint paint, float cx, float cy, float radius) {

      }
    });
    // A missing credit_score key yields 0, so the bar animates to 0 and the text below shows "0";
    // the key is read twice, once here and once for the text.
    circleBarView.startProgressAnimation(preferences.getInt("credit_score",0), 1500);
    updateTimeTextView = (TextView) findViewById(R.id.update_time);
    // The label gets the current clock time when the screen opens, formatted as year-month-day and
    // 24-hour time with seconds, not a time stored with the score.
    String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    updateTimeTextView.setText("更新时间：" + updateTime);
    creditScoreTextView.setText(String.valueOf(preferences.getInt("credit_score",0)));
  }

  /**
   * 初始化标题栏
   */
  public void initTitleBar(String title) {
    AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.relief_statement_title_bar);
    TitleBar.Builder builder = TitleBar.newBuilder();
    builder.withContext(this);
    builder.withType(TitleBarType.NORMAL);
    builder.withIconResId(R.drawable.navbar_icon_back_white);
    builder.withLeftIcon1ClickListener(v -> {
                  finish();
                }
    );
    builder.withTitle(title);
    builder.withTitleTextWhite(true);
    View customTitleBar = builder.build();
    titleBar.setCustomTitle(customTitleBar);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The status bar color is set before super.onCreate runs and before any content view exists.
    setStatusBarColor(com.valrelix.ui.R.color.blue_light);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_credit_statement);
    initTitleBar("我的信用值");
    initView();
  }
}
