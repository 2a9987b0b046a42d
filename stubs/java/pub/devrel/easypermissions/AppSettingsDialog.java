/*
 * Shows fixed texts and uses startActivity, so unlike the library no result reaches the host's
 * onActivityResult.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Stand-in for EasyPermissions' AppSettingsDialog: asks the user to grant permissions in the app's system settings. */
public class AppSettingsDialog {
    private final Activity host;

    private AppSettingsDialog(Activity host) {
        this.host = host;
    }

    public void show() {
        new AlertDialog.Builder(host).setTitle("需要权限")
                .setMessage("此功能所需的权限已被拒绝，请在应用设置中开启。")
                .setPositiveButton("去设置", (d, w) -> host.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", host.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static class Builder {
        private final Activity host;

        public Builder(Activity host) {
            this.host = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host);
        }
    }
}
