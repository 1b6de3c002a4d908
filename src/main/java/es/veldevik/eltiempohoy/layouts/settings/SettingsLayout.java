/*
 * Drives the settings screen listed for the menu. showContent wires the privacy opt-in switch, the
 * policies link and the close button, and in non-release builds it also reveals a testing panel.
 * That panel shows the app's version, a spinner that picks and stores the CMS environment through
 * CMSEnvironments, and a button that opens LibrariesVersionInfoDialog. Every step looks up views
 * in the inflated layout, so nothing runs until getView() is non-null.
 */
package es.veldevik.eltiempohoy.layouts.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.layouts.ELTLayout;
import es.veldevik.tracking.TrackerManager;

import java.util.Arrays;
import java.util.List;

public class SettingsLayout extends ELTLayout {

    @Override
    public List<String> getAvailableScreen() {
        return Arrays.asList(Constants.ELT_SCREEN_MENU);
    }

    @Override
    public void showContent(String params) {
        // The configure steps call getView() again without checking it, so this one guard covers
        // all of them.
        if(getView() == null){
            return;
        }

        configurePolicies();
        showTestingOptions(!Constants.IS_RELEASE);

        configureCloseButton();
    }

    private void configurePolicies() {
        SwitchCompat policiesSwitch = getView().findViewById(R.id.settings_policy_switch);
        TextView policiesLink = getView().findViewById(R.id.settings_policy_link);
        final TrackerManager trackerManager = TrackerManager.sharedInstance();

        // The switch starts from the stored opt-in value, and every toggle writes straight back
        // through the same TrackerManager, so the stored value follows the switch.
        policiesSwitch.setChecked(trackerManager.getOptInPreference());

        policiesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                trackerManager.saveOptInPreference(value);
            }
        });

        policiesLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL comes from the app info held by ApplicationManager and is trimmed, so a
                // value of only spaces counts as empty and no view intent is sent.
                String policiesUrl = ((ELTAppInfo) ApplicationManager.getInstance().getAppInfo()).policiesUrl.trim();

                if (!policiesUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policiesUrl));
                    startActivity(intent);
                }
            }
        });
    }

    private void showTestingOptions(boolean showTestingOptions) {
        LinearLayout testingLayout = getView().findViewById(R.id.testing_layout);
        // GONE, not INVISIBLE, so the hidden panel takes no space in release builds.
        testingLayout.setVisibility(showTestingOptions ? View.VISIBLE : View.GONE);
        if (showTestingOptions) {
            showBuildVersion();
            configureCmsSpinner();
            configureLibrariesVersions();
        }
    }

    private void showBuildVersion() {
        TextView versionTextView = getView().findViewById(R.id.version_field);

        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            // The version is shown as the name followed by the code in parentheses. If the package
            // lookup fails, the field keeps its layout text.
            versionTextView.setText(pInfo.versionName + " (" + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void configureCmsSpinner() {

        final CMSEnvironments cmsEnvironments = new CMSEnvironments();
        List<String> environments = cmsEnvironments.getEnvironmentName();
        Spinner envSpinner = getView().findViewById(R.id.env_spinner);

        envSpinner.getBackground().setColorFilter(getResources().getColor(R.color.elt_text_highlight_title), PorterDuff.Mode.SRC_ATOP);
        // Adapter positions follow getEnvironmentName: PROD at 0, PRE at 1, DEV at 2. A position
        // therefore yields a name that getEnviroment can turn back into a constant.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, environments);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        envSpinner.setAdapter(dataAdapter);
        // Every selection is saved at once. Because the listener is set before setSelection, the
        // programmatic selection below can also fire it and save the environment that is already
        // stored.
        envSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String item = adapterView.getItemAtPosition(position).toString();
                CMSEnvironments.Environment env = CMSEnvironments.getEnviroment(item);
                cmsEnvironments.saveEnvironment(env);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // indexOf always finds the saved name, because getName returns one of the listed strings.
        // For example, a saved DEV selects position 2.
        int position = environments.indexOf(cmsEnvironments.getDefaultEnvironment().getName());
        envSpinner.setSelection(position);
    }

    private void configureLibrariesVersions(){
        Button librariesButton = getView().findViewById(R.id.libraries_button);

        librariesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LibrariesVersionInfoDialog newFragment = new LibrariesVersionInfoDialog();
                newFragment.show(mScreen.getSupportFragmentManager(), "dialog");
            }
        });
    }

    private void configureCloseButton() {
        ImageView closeButton = getView().findViewById(R.id.settings_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onDestroy() {
        // mScreen can be null here, so the loading indicator is cleared only when a screen is
        // attached, and this happens before the parent teardown.
        if (mScreen != null) {
            mScreen.showLoading(false);
        }
        super.onDestroy();
    }

    @Override
    protected int getResourceId() {
        return R.layout.settings_layout;
    }
}
