/*
 * Builds the About screen: it reads a build date from a bundled properties asset and the channel
 * from the application, then shows a version string. A "Build(...)" suffix is added to that string
 * only while the persisted SHOW_DEBUG_SETTINGS_BUTTON flag is true. A long press on the version
 * area toggles that flag, which also shows or hides a button that opens DebugActivity. The screen
 * also renders agreement and privacy text as coloured, tappable link spans. The flag lives in both
 * the preference store and debugSettingsVisible; initView seeds the field from the store and
 * toggleDebugSettings writes it back.
 */
package com.module.user.about;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.sollelix.android.common.utils.AppVersionInfo;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.IoUtils;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.view.URLSpanNoUnderline;
import com.sollelix.android.common.view.emoticon.SpanBuilder;
import com.sollelix.android.mvvm.base.BaseActivity;
import com.sollelix.android.mvvm.base.BaseApplication;
import com.module.user.UserBindingIds;
import com.module.user.UserResIds;
import com.module.user.databinding.ModuleUserActivityAboutBinding;
import com.module.user.debug.DebugActivity;
import com.module.user.debug.LongPressFrameLayout;

import java.io.InputStream;
import java.util.Properties;

/**
 * <p>
 * Description: 关于页面Activity
 */

public class AboutActivity extends BaseActivity<ModuleUserActivityAboutBinding, AboutViewModel> {

    /**
     * Both stay null if the asset cannot be opened or parsed; TextUtils.isEmpty treats null as
     * empty, so the build suffix simply omits that part.
     */
    private String channel;
    private String buildDate;

    /**
     * The initial true is overwritten in initView from the stored preference, so it never reaches
     * the UI.
     */
    private boolean debugSettingsVisible = true;

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
    }

    @Override
    public void initView() {
        super.initView();

        // Declared outside the try so the finally block can close whatever stream was opened.
        InputStream inputStream=null;
        try {
            inputStream= getAssets().open("sollelix.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            // This assignment sits after the asset load, so a failed read leaves channel null as
            // well, even though the value does not come from the file.
            channel = BaseApplication.channel;
            // Falls back to "" when the key is absent, which drops the date part of the suffix.
            buildDate = properties.getProperty("BUILD_DATE", "");

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            IoUtils.close(inputStream);
        }

        StringBuilder version = new StringBuilder("");
        version.append("v").append(DimensionUtil.getAppVersion(this));

        // The flag is read once, at screen creation. For example, version 1.2.3 with channel
        // "store" and date "B7" gives "v1.2.3\nBuild(android_store_B7)"; with both empty it gives
        // "v1.2.3\nBuild(android)". Toggling later does not rebuild this text.
        if ((Boolean) PreferenceStoreFactory.getStore().get(this, "SHOW_DEBUG_SETTINGS_BUTTON", false)){
            version.append("\nBuild(android");
            if (!TextUtils.isEmpty(channel)) {
                version.append("_").append(channel);
            }
            if (!TextUtils.isEmpty(buildDate)) {
                version.append("_").append(buildDate);
            }
            version.append(")");
        }

        binding.versionText.setText(version.toString());

        // The plain long-click listener and LongPressFrameLayout's own long-press callback both
        // route to toggleDebugSettings.
        binding.longPressLayout.setOnLongClickListener(this::onVersionLongClick);
        binding.longPressLayout.setOnLongPressListener(new LongPressFrameLayout.LongPressListener() {
            @Override
            public void onLongPress() {
                toggleDebugSettings();
            }
        });

        // Seeds the toggle state from the same preference that decided the version suffix above.
        debugSettingsVisible = (Boolean) PreferenceStoreFactory.getStore().get(this, "SHOW_DEBUG_SETTINGS_BUTTON", false);
        if (binding.debugButton!=null){
            // INVISIBLE rather than GONE keeps the button's space in the layout when hidden.
            binding.debugButton.setVisibility(debugSettingsVisible ? View.VISIBLE : View.INVISIBLE);
            binding.debugButton.setOnClickListener(this::openDebugPage);
        }

        // Intro and "and" pieces get only the text colour; each link piece carries an
        // underline-free URL span plus the link colour.
        SpanBuilder builder = new SpanBuilder();
        int textColor=getColorRes(UserResIds.ColorRes.textColor);
        builder.appendWithSpans(getStringRes(UserResIds.StringRes.agreementIntro), new ForegroundColorSpan(textColor));
        builder.appendWithSpans(getStringRes(UserResIds.StringRes.userAgreementLink),
                new URLSpanNoUnderline("https://www.legal.example/views/rule/mobile_user_agreement.html"),
                new ForegroundColorSpan(getColorRes(UserResIds.ColorRes.linkColor)));

        builder.appendWithSpans(getStringRes(UserResIds.StringRes.andText),new ForegroundColorSpan(textColor));
        builder.appendWithSpans(getStringRes(UserResIds.StringRes.privacyPolicyLink),
                new URLSpanNoUnderline("https://www.legal.example/views/rule/mobile_privacy_policy.html"),
                new ForegroundColorSpan(getColorRes(UserResIds.ColorRes.linkColor)));
        // Without LinkMovementMethod the URL spans would draw but not respond to taps.
        binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.agreementText.setText(builder);

        AppVersionInfo versionInfo = new AppVersionInfo(this);
        binding.versionNameText.setText(versionInfo.getVersionName());

    }


    /**
     * Returning true consumes the long click so no further handling follows.
     */
    private boolean onVersionLongClick(View view){
        toggleDebugSettings();
        return true;
    }


    private void openDebugPage(View view) {
        startActivity(new Intent(this, DebugActivity.class));
    }

    /**
     * Flips the state, updates the button, then persists it; the next initView reads the stored
     * value for both the suffix and the button.
     */
    void toggleDebugSettings() {
        debugSettingsVisible = !debugSettingsVisible;
        if (binding.debugButton!=null){
            binding.debugButton.setVisibility(debugSettingsVisible ? View.VISIBLE : View.INVISIBLE );
        }
        PreferenceStoreFactory.getStore().put(this,"SHOW_DEBUG_SETTINGS_BUTTON",debugSettingsVisible);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Supplies the layout resource and, below, the binding variable id for the view model to
     * BaseActivity.
     */
    @Override
    public int getLayoutId() {
        return UserResIds.LayoutRes.activityAbout;
    }

    @Override
    public int getVariableId() {
        return UserBindingIds.viewModel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
