/*
 * Settings screen offering three actions: logout, version check and an about page. Logout asks for
 * confirmation and then clears the user, login, server-address, system-config, app-state and
 * red-point data. It then broadcasts an event so other modules clean up, and restarts the app
 * through an ARouter service chosen by the stored user role. Version check needs a non-empty
 * token, queries the server and compares the installed version name with the server's. When the
 * server is newer it offers an update dialog that downloads an APK through a service, opens a web
 * page, or opens a fixed store page. The last dialog shown is kept so onDestroy can dismiss it.
 */
package com.module.user.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.sollelix.android.BaseResIds;
import com.sollelix.android.arouter.provider.IRestartAppService;
import com.sollelix.android.common.helper.state.AppStateHelper;
import com.sollelix.android.common.helper.redpoint.RedPointManager;
import com.sollelix.android.common.helper.version_check.ApkDownloadService;
import com.sollelix.android.common.utils.AppVersionInfo;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.SafeClickListener;
import com.sollelix.android.common.view.dialog.widget.common.CommonDialog;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.mvvm.base.BaseActivity;
import com.sollelix.android.protocols.VersionCheckProtocol;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ServerAddressCache;
import com.sollelix.android.protocols.entity.VersionCheckEntity;
import com.module.user.UserBindingIds;
import com.module.user.UserResIds;
import com.module.user.about.AboutActivity;
import com.module.user.databinding.ModuleUserActivitySettingBinding;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<ModuleUserActivitySettingBinding, SettingViewModel> {
    /**
     * Most recently shown dialog (logout or update), overwritten each time a new one is shown;
     * kept only so onDestroy can dismiss it if still visible.
     */
    CommonDialog dialog;

    @Override
    public int getLayoutId() {
        return UserResIds.LayoutRes.moduleUserActivitySetting;
    }

    @Override
    public int getVariableId() {
        return UserBindingIds.viewModel;
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Each click builds a new confirmation dialog; nothing is cleared until the confirm button
        // is pressed.
        binding.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录
                CommonDialog logoutDialog = CommonDialog.create(SettingActivity.this).setMessage(getString(UserResIds.StringRes.logoutConfirmMessage))
                        .setConfirmText(getString(UserResIds.StringRes.logout))
                        .setCancelText(getString(UserResIds.StringRes.cancel))
                        .setOnConfirmListener(() -> {
                            // Confirming runs the full clear-and-restart sequence, which also
                            // finishes this activity.
                            restartApp();
                        });
                logoutDialog.show();
                dialog = logoutDialog;
            }
        });
        binding.checkVersion.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String token = UserManager.getToken();
                // Without a stored token the click does nothing: no loading indicator, no request
                // and no message.
                if (!StringUtils.isEmpty(token)) {
                    // 检查版本更新
                    //加载
                    showLoading(getString(UserResIds.StringRes.loading));
                    new VersionCheckProtocol().checkVersion(token, new VersionCheckProtocol.VersionCheckCallback() {
                        @Override
                        public void onSuccess(final com.sollelix.android.protocols.entity.VersionCheckEntity entity) {
                            // The loading indicator is dismissed before the entity is checked, so
                            // a null entity or an empty app_version ends silently with no toast.
                            dismissLoading();
                            if (entity != null && !TextUtils.isEmpty(entity.app_version)) {
                                //检查最新版本
                                AppVersionInfo versionInfo = new AppVersionInfo(SettingActivity.this);
                                // Only a negative result from compareVersion(installed name,
                                // server version) counts as a newer version on the server; zero or
                                // positive shows the already-latest toast.
                                int compareToVersion = StringUtils.compareVersion(versionInfo.getVersionName(), entity.app_version);
                                if (compareToVersion < 0) {
                                    //有新版本
                                    String desc = entity.last_desc;
                                    //优先使用接口下返回的那个描述
                                    if (TextUtils.isEmpty(desc)) {
                                        // The message falls back from last_desc to version_desc to
                                        // a generated sentence naming the server version, so the
                                        // dialog never shows an empty message.
                                        desc = entity.version_desc;
                                    }
                                    if (TextUtils.isEmpty(desc)) {
                                        desc = String.format("New version %s is available.", entity.app_version);
                                    }
                                    CommonDialog updateDialog = CommonDialog.create(SettingActivity.this).setTitle(SettingActivity.this.getString(BaseResIds.StringRes.versionUpdateTitle))
                                            .setMessage(desc).setPositiveButton(getStringRes(UserResIds.StringRes.updateNow), new CommonDialog.OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // A valid URL whose lowercase form ends with "apk"
                                                    // goes to ApkDownloadService in the APK_DOWNLOAD_URL
                                                    // extra; any other valid URL is opened as a page.
                                                    String download = entity.download;
                                                    //判断是否是一个URL
                                                    if (URLUtil.isValidUrl(download)) {
                                                        //升级APK，则用service下载更新
                                                        if (download.toLowerCase().endsWith("apk")) {
                                                            Intent intent = new Intent(SettingActivity.this, ApkDownloadService.class);
                                                            intent.putExtra("APK_DOWNLOAD_URL", download);
                                                            startService(intent);
                                                        } else {
                                                            //跳转外网页面
                                                            DimensionUtil.openUrl(SettingActivity.this, download);
                                                        }
                                                    } else if (TextUtils.isEmpty(download)) {
                                                        //跳转google play
                                                        String defaultUrl = "https://play.google.com/store/apps/details?id=com.nono.android";
                                                        // Reached only when download is empty; a non-empty
                                                        // string that fails the URL check leaves the button
                                                        // without effect.
                                                        DimensionUtil.openUrl(SettingActivity.this, defaultUrl);
                                                    }
                                                }
                                            }).setCancelText(getStringRes(UserResIds.StringRes.cancel));
                                    updateDialog.show();
                                    dialog = updateDialog;
                                } else {
                                    ToastUtils.show(SettingActivity.this, UserResIds.StringRes.alreadyLatestVersion);
                                    //已经是最新版本
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorEntity errorEntity) {
                            dismissLoading();
                            // The error entity and the check-failed text both go to
                            // showResponseToast, which builds the failure toast.
                            showResponseToast(errorEntity, getString(UserResIds.StringRes.checkVersionFailed));
                        }
                    });
                }
            }
        });

        binding.about.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                //关于
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
    }

    /**
     * 重启app
     */
    private void restartApp() {
        // 退出登录
        ToastUtils.show(SettingActivity.this, getString(UserResIds.StringRes.logoutSuccess));
        // 1.保存当前用户的用户角色，判断下一页进用户模块还是主播模块
        String currRole = UserManager.getLoginUser().user_role;
        // 2.清理各模块信息，包括user cache、login cache数据，以及各模块需要清理的数据
        UserManager.clearUserCache();
        UserManager.clearLoginCache();
        ServerAddressCache.getInstance().clear();
        SystemConfigManager.getInstance().clearConfig(SettingActivity.this);
        AppStateHelper.getInstance().clear();
        //清理红点
        RedPointManager.getInstance().clearAll();
        // 3.通知各模块清理
        EventBus.getDefault().post(new EventWrapper<>(4099));
        // 4.重启app
        String routerPath = "/hostapp/restart_app";
        // Only the role "anchor" keeps the host-app restart route; any other role, including null,
        // uses the user-app route.
        if (!"anchor".equals(currRole)) {
            routerPath = "/userapp/restart_app";
        }
        // The route must resolve to an IRestartAppService, since the result is cast and used right
        // away.
        IRestartAppService restartAppService = (IRestartAppService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(routerPath).navigation();
        restartAppService.restart(SettingActivity.this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A still-visible dialog is dismissed before teardown so it is not left attached to the
        // destroyed activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
