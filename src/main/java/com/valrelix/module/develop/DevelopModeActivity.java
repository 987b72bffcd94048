/*
 * Hosts a developer settings screen split between a view and a presenter. The activity builds the
 * title bar and the options list and sends every row tap to the presenter, which calls back into
 * showEnvDialog or refresh. Setup order matters: onCreate sets the layout, then setPresenter
 * stores the presenter and calls start, and with DevelopModePresenter that calls initViews. This
 * way the views exist and the click listener is non-null when they are wired. Row labels are
 * recomputed on each bind from RuntimeData and userManager, so a refresh only has to rebind the
 * rows. The environment dialog saves the chosen API environment, switches ApiUrls and posts
 * ReservedEventFour.
 */
package com.valrelix.module.develop;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.ReservedEventFour;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.PlainDialog;
import com.valrelix.widget.listview.BaseListView;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class DevelopModeActivity extends BaseActivity implements DevelopModeView {
    /**
     * Assigned in setPresenter before start runs, because initViews installs it as the list's item
     * click listener.
     */
    private DevelopPresenter presenter;
    /**
     * Kept so refresh can rebind the option rows after the presenter changes a setting.
     */
    private OptionsAdapter optionsAdapter;

    @Override
    public void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withTitle(getString(R.string.develop_title));
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> {
            finish();
        });
        titleBar.setCustomTitle(builder.build());

        // Array index equals list position because this ListView has no header, and both the
        // adapter's labels and the presenter's switch rely on that; position 0 and any position
        // past 5 fall to the presenter's default, the environment dialog.
        String[] options = getResources().getStringArray(R.array.develop_options);
        ListView listView = (BaseListView) findViewById(R.id.develop_options);
        listView.setAdapter(optionsAdapter = new OptionsAdapter(options));
        listView.setOnItemClickListener(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_mode);
        // Must come after setContentView, since setPresenter starts the presenter, which leads to
        // initViews looking up views in this layout.
        setPresenter(new DevelopModePresenter(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown to the presenter through its Recyclable contract.
        presenter.recycle();
    }

    /**
     * Builds a new dialog on each call, so the highlighted row reflects the environment current at
     * that moment.
     */
    @Override
    public void showEnvDialog() {
        PlainDialog dialog = new PlainDialog(DevelopModeActivity.this);
        String[] envs = getResources().getStringArray(R.array.api_env);
        BaseListView baseListView = new BaseListView(DevelopModeActivity.this);
        baseListView.setBackgroundColor(getResources().getColor(R.color.app_common_bg));
        // The current environment number doubles as the row index to highlight, so the api_env
        // array order has to match environment numbers.
        baseListView.setAdapter(new EnvAdapter(envs, RuntimeData.getInstance().getEnv()));
        baseListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // the list has a header view, so positions are shifted by one
            int selectedEnv = i - 1;
            // Picking the environment already in use writes nothing and only closes the dialog.
            // Otherwise the env setting is saved, ApiUrls is switched and ReservedEventFour is
            // posted. For example, tapping the second environment row gives i = 2, which is
            // environment 1.
            if (RuntimeData.getInstance().getEnv() != selectedEnv) {
                SettingsManager.getInstance(MyApplication.getApplication()).putInt("env", selectedEnv);
                ToastHelper.showToast("当前环境已切换，请重新登陆");
                ApiUrls.updateEnvironment(selectedEnv);
                EventBus.getDefault().post(new ReservedEventFour());
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        TextView headerView = new TextView(DevelopModeActivity.this);
        headerView.setText("接口环境配置");
        headerView.setTextColor(getResources().getColor(R.color.text_color_gray));
        headerView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_34));
        int headerHeight = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_52);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // Added with no data and as not selectable, so the title row is disabled and does not
        // reach the item click handler, while it still takes position 0.
        baseListView.addHeaderView(headerView, null, false);

        // Leaves a dp_16 margin on each side; for example, a 1080 px screen with dp_16 at 48 px
        // gives 1080 - 96 = 984 px.
        int dialogWidth = ScreenUtils.getCachedScreenWidth() - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16) * 2;
        baseListView.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(baseListView);
        dialog.show();
    }

    @Override
    public void refresh() {
        // Rebinding makes getView re-read the current flags after the presenter has changed one.
        optionsAdapter.notifyDataSetChanged();
    }

    /**
     * Also starts the presenter, so calling it a second time with DevelopModePresenter would run
     * initViews again.
     */
    public void setPresenter(DevelopPresenter presenter) {
        this.presenter = presenter;
        presenter.start();
    }

    /**
     * Lists environment names as single-line rows and paints the row whose index equals
     * selectedIndex in the theme red.
     */
    class EnvAdapter extends BaseAdapter {
        String[] envNames;
        /**
         * Snapshot of the environment number taken when the dialog was built; a value outside the
         * array highlights no row.
         */
        int selectedIndex;

        EnvAdapter(String[] envNames, int selectedIndex) {
            this.envNames = envNames;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getCount() {
            return envNames.length;
        }

        @Override
        public Object getItem(int i) {
            return envNames[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView;
            Resources resources = viewGroup.getResources();

            // New rows get their fixed styling only once, while recycled rows are assumed to be
            // TextViews built here and only have their text and background reset.
            if (view == null) {
                textView = new TextView(viewGroup.getContext());
                int height = resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_52);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                int padding = resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16);
                textView.setTextColor(resources.getColor(R.color.text_color_gray));
                textView.setGravity(Gravity.CENTER | Gravity.LEFT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.font_34));
                textView.setPadding(padding, 0, padding, 0);
                textView.setMaxLines(1);
            } else {
                textView = (TextView) view;
            }

            textView.setText(envNames[i]);
            // Background is set in both branches because a recycled view may still carry another
            // row's highlight.
            if (i == selectedIndex) {
                textView.setBackgroundColor(resources.getColor(com.valrelix.imagelib.R.color.red_theme));
            } else {
                textView.setBackgroundColor(resources.getColor(R.color.app_common_bg));
            }

            return textView;
        }
    }

    /**
     * Renders the developer option rows with a forward arrow and derives some of the labels from
     * live settings.
     */
    class OptionsAdapter extends BaseAdapter {
        private String[] options;

        OptionsAdapter(String[] options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int i) {
            return options[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView;
            Resources resources = viewGroup.getResources();

            if (view == null) {
                textView = new TextView(viewGroup.getContext());
                int height = resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_52);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                int padding = resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16);
                textView.setTextColor(resources.getColor(R.color.text_color_gray));
                textView.setGravity(Gravity.CENTER | Gravity.LEFT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.font_34));
                Drawable arrow = resources.getDrawable(R.drawable.p_arrow_icon_forward);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
                textView.setPadding(padding, 0, padding, 0);
            } else {
                textView = (TextView) view;
            }

            String option = options[i];

            // Rows 1 to 5 prefix or fill the array text with their current state, and every other
            // row shows the text unchanged.
            if (i == 1) {
                textView.setText(RuntimeData.getInstance().isSupportHttps() ? "支持" + option : "不支持" + option);
            } else if (i == 2) {
                textView.setText(RuntimeData.getInstance().isSupportPacketCapture() ? "支持" + option : "不支持" + option);
            } else if (i == 3) {
                textView.setText(RuntimeData.getInstance().isUseVasSonic() ? "启用" + option : "禁用" + option);
            } else if (i == 4) {
                // Shows the Xiaomi or Huawei push token read from userManager, and a fixed note on
                // other devices; a missing key shows an empty token.
                textView.setText("Token: " + (AppUtils.isXiaomi()?
                        userManager.getString("xiaomiregID", "") : (AppUtils.isHuawei() ?
                        userManager.getString("huaweiToken", "") : "个推使用手机号")));
            } else if (i == 5) {
                // The option text is used as a format string. A missing key counts as true,
                // matching the presenter's default, so before any toggle the row shows the
                // production label.
                if (userManager.getBoolean("push_getui_env", true)) {
                    textView.setText(String.format(option, "正式"));
                } else {
                    textView.setText(String.format(option, "测试"));
                }
            } else {
                textView.setText(option);
            }

            return textView;
        }
    }
}
