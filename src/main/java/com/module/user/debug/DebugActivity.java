/*
 * Provides a developer screen that switches the backend between two preset environments, opens any
 * typed URL in the in-app browser and toggles a stored web-content debug flag. onCreate fills the
 * fields from DispatcherUrls and the preference store and wires each control to a handler. The
 * environment handlers write the dispatcher and env fields first and then call the save helpers,
 * because those helpers read back from the fields. After an environment button is pressed, Back
 * runs closeApp, which clears cached login, config and server-address state instead of leaving
 * normally. Each browser visit is also kept in a newest-first history string in preferences, which
 * then refills the spinner.
 */
package com.module.user.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.helper.redpoint.RedPointManager;
import com.sollelix.android.common.helper.state.AppStateHelper;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.webview.BrowserActivity;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ServerAddressCache;
import com.module.user.UserResIds;
import com.module.user.databinding.ModuleUserDebugActivityBinding;

import java.util.ArrayList;
import java.util.Collections;

public class DebugActivity extends BasePermissionActivity {

    ModuleUserDebugActivityBinding binding;

    /**
     * Becomes true on either environment button and is never reset here; handleKeyDown reads it to
     * turn Back into closeApp.
     */
    private boolean envSwitched = false;

    /**
     * Filled only by onBrowserGoClick from the saved history; picking an item copies it into the
     * browser URL field.
     */
    ArrayAdapter<String> urlHistoryAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, UserResIds.LayoutRes.module_user_debug_activity);
        rootView = binding.getRoot();

        binding.etDispatcherUrl.setText(DispatcherUrls.getDispatcherUrl());
        binding.etServerEnv.setText(DispatcherUrls.getServerEnv());

        binding.btnCloseApp.setOnClickListener(this::onCloseClick);
        binding.btnFormal.setOnClickListener(this::onFormalEnvClick);
        binding.btnTest.setOnClickListener(this::onTestEnvClick);

        // Restores the last URL opened, falling back to the default address when none was saved.
        binding.etBrowserUrl.setText((String) PreferenceStoreFactory.getStore().get(this, "BROWSER_URL", "https://www.baidu.com"));
        binding.btnOpenBrowser.setOnClickListener(this::onBrowserGoClick);

        urlHistoryAdapter = new ArrayAdapter<>(this, UserResIds.LayoutRes.debug_url_item);
        urlHistoryAdapter.setDropDownViewResource(UserResIds.LayoutRes.debug_url_dropdown_item);
        binding.spinnerUrlHistory.setAdapter(urlHistoryAdapter);
        binding.spinnerUrlHistory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String historyUrl = urlHistoryAdapter.getItem(position);
                binding.etBrowserUrl.setText(historyUrl);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Read back as a Boolean with false as the default, so the switch starts off when nothing
        // was stored.
        binding.switchWebDebug.setChecked((Boolean) PreferenceStoreFactory.getStore().get(this, "WEB_CONTENTS_DEBUG_ENABLE", Boolean.FALSE));
        binding.switchWebDebug.setOnCheckedChangeListener(this::onDebugToggle);
    }

    private void onCloseClick(View view) {
        closeApp();
    }

    private void onFormalEnvClick(View view) {
        envSwitched = true;

        // The field is written before saveServerUrl because that helper reads the trimmed field
        // text, not a parameter.
        binding.etDispatcherUrl.setText("https://dispatcher.example");
        saveServerUrl();

        binding.etServerEnv.setText("formal");
        // Formal disables the env field; the test handler enables it again.
        binding.etServerEnv.setEnabled(false);
        saveHostName();

        DispatcherUrls.setTestUrlEnabled(false);
    }

    private void onTestEnvClick(View view) {
        envSwitched = true;

        binding.etDispatcherUrl.setText("http://staging.example");
        saveServerUrl();

        binding.etServerEnv.setText("test1");
        binding.etServerEnv.setEnabled(true);
        saveHostName();

        DispatcherUrls.setTestUrlEnabled(true);
    }

    private void onDebugToggle(CompoundButton button, boolean isChecked) {
        PreferenceStoreFactory.getStore().put(this, "WEB_CONTENTS_DEBUG_ENABLE", Boolean.valueOf(isChecked));
    }

    private void onBrowserGoClick(View view) {
        // getTrimmedText strips every space, so a URL typed with spaces is opened without them.
        String url = getTrimmedText(binding.etBrowserUrl);
        if (StringUtils.isNotEmpty(url)) {
            DimensionUtil.hideSoftInput(this, binding.etBrowserUrl);
            startActivity(BrowserActivity.createIntent(context, url));
            PreferenceStoreFactory.getStore().put(this, "BROWSER_URL", url);
        } else {
            // Empty input resets both the field and the saved URL to the default without opening
            // the browser.
            binding.etBrowserUrl.setText("https://www.baidu.com");
            PreferenceStoreFactory.getStore().put(this, "BROWSER_URL", "https://www.baidu.com");
        }

        // From here url is never empty, so the history always gains one entry and the builder
        // below always has a separator to delete.
        if (StringUtils.isEmpty(url)) {
            url = "https://www.baidu.com";
        }

        //recently visited urls, newest first, joined by ┃
        ArrayList<String> lastRead = new ArrayList<>();
        String readString = (String) PreferenceStoreFactory.getStore().get(this, "LAST_10_BROWSER_URL", "");
        if (StringUtils.isNotEmpty(readString)) {
            //read string does exist, we parse it into list
            Collections.addAll(lastRead, readString.split("┃"));
            // With stored "a┃b┃c" and url "b", the list becomes [a, c] here, [b, a, c] after the
            // insert, and is saved as "b┃a┃c".
            if (lastRead.contains(url)) {
                //an already stored url moves to the front
                lastRead.remove(url);
            }
        }
        //add current visited url to list start
        lastRead.add(0, url);

        // Past ten after the insert, the last, oldest entry is dropped.
        if (lastRead.size() > 10) {
            //remove last one
            lastRead.remove(10);
        }

        StringBuilder builder = new StringBuilder();
        for (String urlUsed : lastRead) {
            builder.append(urlUsed).append("┃");
        }
        // Drops the separator appended after the last entry.
        builder.deleteCharAt(builder.length() - 1);
        String resultString = builder.toString();
        PreferenceStoreFactory.getStore().put(this, "LAST_10_BROWSER_URL", resultString);

        // The spinner shows the same order as the stored string, newest first.
        urlHistoryAdapter.clear();
        urlHistoryAdapter.addAll(lastRead);
    }

    /**
     * Writes the env field to DispatcherUrls only if it is non-empty and differs ignoring case;
     * "Test1" against a stored "test1" writes nothing.
     */
    private void saveHostName() {
        String hostName = getTrimmedText(binding.etServerEnv);
        String hostInPreference = DispatcherUrls.getServerEnv();
        if (!TextUtils.isEmpty(hostName) && !hostName.equalsIgnoreCase(hostInPreference)) {
            DispatcherUrls.setServerEnv(hostName);
        }
    }

    @Override
    protected final boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only after an environment switch; otherwise the base handler decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (envSwitched) {
                closeApp();
                return true;
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    private void saveServerUrl() {
        String serverUrl = getTrimmedText(binding.etDispatcherUrl);
        String serverUrlInPreference = DispatcherUrls.getDispatcherUrl();
        // Compares the trimmed field with the stored dispatcher URL ignoring case and shows the
        // toast only when the field is non-empty and differs.
        if (!TextUtils.isEmpty(serverUrl) && !serverUrl.equalsIgnoreCase(serverUrlInPreference)) {
            ToastUtils.show(this, "saved");
        }
    }

    /**
     * Trims both ends, then removes every remaining plain space, so " a b " gives "ab"; a null
     * field gives the empty string.
     */
    private static String getTrimmedText(EditText editText) {
        if (editText != null) {
            String editString = editText.getText().toString().trim();
            if (editString.contains(" ")) {
                editString = editString.replaceAll(" ", "");
            }
            return editString;
        }
        return "";
    }

    private void closeApp() {
        Logger.debug("closeApp");
        // The server address cache is cleared only when it reports ready.
        if (ServerAddressCache.getInstance().isReady()) {
            ServerAddressCache.getInstance().clear();
        }

        UserManager.clearLoginCache();

        UserManager.clearUserCache();
        SystemConfigManager.getInstance().clearConfig(this);
        AppStateHelper.getInstance().clear();
        RedPointManager.getInstance().clearAll();
        // Posts event code 4099 after every cache above is cleared.
        postEventCode(4099);
    }
}
