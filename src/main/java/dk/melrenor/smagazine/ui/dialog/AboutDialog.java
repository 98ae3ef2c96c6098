/*
 * Shows a dialog with no window title. Its own title line reads the app name and the installed
 * version, its body renders the about string as HTML with tappable links, and its okay button
 * dismisses it. The constructor does all the setup, and the helpers rely on the content view
 * already being set.
 */
package dk.melrenor.smagazine.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;

public class AboutDialog extends Dialog {

    private Logger logger = SMagazineApplication.getLogger(getClass());

    public AboutDialog(Context context) {
        super(context);
        // The title feature has to be removed before setContentView adds content, because the
        // window rejects feature requests after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        logger.d("AboutDialog constructor");
        setContentView(R.layout.dialog_about);
        setCustomTitle();
        setAboutText();
        attachEventHandlers();
    }

    private void setCustomTitle() {
        // This value is kept if the package lookup throws, so the title still reads like "name
        // v1.0".
        String versionName = "1.0";
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            logger.error("setCustomTitle()", e);
        }

        ((TextView) findViewById(R.id.title)).setText(String.format("%s v%s", getContext().getString(R.string.app_name), versionName));
    }

    private void setAboutText() {
        TextView about = (TextView) findViewById(R.id.about);
        about.setText(Html.fromHtml(getContext().getString(R.string.about_text)));
        // Without this movement method, links in the HTML text would render but not respond to
        // taps.
        about.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void attachEventHandlers() {
        findViewById(R.id.okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logger.d("AboutDialog dismissed");
                AboutDialog.this.dismiss();
            }
        });
    }

}
