/*
 * Builds the About page hosted by AboutActivity. onCreateView inflates the layout, fills in a
 * fixed version string and the package's last update time, and wires clickable views to methods
 * that start mail, browser and share intents. The host activity is cast and kept in onCreate, and
 * its appData supplies the mode name that updateUI writes into the status text. updateUI runs once
 * when the view is created and again on every resume, so the status follows mode changes made
 * while the page was away.
 */
package pt.solnovan.gpsegnos.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.util.Util;

/**
 * About Fragment
 */
public class AboutFragment extends Fragment {

    /**
     * Set in onCreate by casting getActivity(), so the host must be an AboutActivity. Every read
     * of appData depends on this field.
     */
    private AboutActivity mActivity;        // About activity holding the fragment
    /**
     * Assigned in onCreateView. updateUI writes into it, so updateUI must only run once the view
     * exists.
     */
    private TextView textSubStatus;         // Premium status text

    // Constructor
    public AboutFragment() {
    }

    // New instance of the About fragment
    public static AboutFragment newInstance() {
        // Takes no arguments and sets no bundle; all content is read from the host when the view
        // is created.
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    // Fragment created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining holding main activity
        mActivity = (AboutActivity) getActivity();

        // No options menu in this fragment
        setHasOptionsMenu(false);
    }

    // Fill the fragment with UI elements and return view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String app_ver;
        TextView textVersion;
        TextView textUpdateTime;

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // Find Links
        LinearLayout feedback = (LinearLayout) rootView.findViewById(R.id.feedback);
        // Each view found here gets a click listener that forwards to one of the intent methods
        // below. The share icon calls shareApplication, the logo opens the app site, the feedback
        // row starts a mail, and the company image opens the company site.
        ImageView solnoVanImage = (ImageView) rootView.findViewById(R.id.solnoVanImage);
        ImageView imageShare = (ImageView) rootView.findViewById(R.id.imageShare);

        ImageView imageLogo = (ImageView) rootView.findViewById(R.id.imageLogo);

        // Setup listeners
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApplication(v);
            }
        });

        imageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkToWebsite(v);
            }
        });


        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback(v);
            }
        });

        solnoVanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkToBCWebsite(v);
            }
        });


        // @todo: get app version programmatically
        textVersion = (TextView) rootView.findViewById(R.id.textVersion);
        textUpdateTime = (TextView) rootView.findViewById(R.id.textUpdateTime);
        // The same version text is repeated in the feedback mail body, so both strings must change
        // together.
        app_ver = "3.1 (build: 145)";

        textVersion.setText(app_ver);

        // Setup listeners
        ImageView imageTwitter = (ImageView) rootView.findViewById(R.id.imageTwitter);
        imageTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTwitter();
            }
        });

        textSubStatus = (TextView) rootView.findViewById(R.id.textSubModeStatus);

            // Calculate update time
            try {
                long lastUpdateTime;
                Calendar calendar;
                // lastUpdateTime is in milliseconds since the epoch; the flags value 0 asks for no
                // extra package details.
                lastUpdateTime = mActivity.getPackageManager().getPackageInfo
                        (mActivity.getPackageName(), 0).lastUpdateTime;

                // Calendar.getInstance uses the default time zone, so the displayed time is local.
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastUpdateTime);

                textUpdateTime.setText(Util.getTimeString(calendar, Util.TIME_TYPE_DISPLAY));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the package lookup fails, the field shows "Failed" instead of a time.
                textUpdateTime.setText("Failed");
            }

        // Runs after textSubStatus is assigned above; called any earlier, it would find the field
        // null.
        updateUI();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the status each time the page returns to the foreground.
        updateUI();
    }

    /**
     * Builds the text from the status string resource, a space and the chosen mode name. For
     * example, it shows "Status Premium" if the resource reads "Status" and the mode name is
     * "Premium".
     */
    public void updateUI() {
        // Shows currentMode when isCurModeCode() is true, otherwise appMode.
        textSubStatus.setText(""+ getString(R.string.status) + " " + (mActivity.appData.isCurModeCode() ?
                mActivity.appData.currentMode.name : mActivity.appData.appMode.name));
    }

    // Send feedback button clicked.
    public void sendFeedback(View v) {

        // Mail App
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));                                        //only mail apps should handle this
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "GPS Wpts User Feedback");
        // The body starts with blank lines for the user's own message, then a separator and
        // details about the device. These include a line such as "Android 13 (SDK 33)", followed
        // by the current mode's name.
        i.putExtra(Intent.EXTRA_TEXT, "\n\n\n________________\n" +
                "GPS Waypoints\n" +
                "Version: 3.1 (build: 145)" + "\n" +
                "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")" + "\n" +
                mActivity.appData.currentMode.name);       // add some data about the app

        // Availability is checked below on the plain mail intent rather than on this chooser,
        // since a chooser resolves to the system picker even when no mail app is installed.
        Intent openInChooser = Intent.createChooser(i, "Mail to ..");

        // Start the mailer app
        if (i.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivity(openInChooser);
        } else {
            // When no app can take the mailto intent, only a short notice is shown.
            Toast.makeText(mActivity, "Please install a mailing app", Toast.LENGTH_SHORT).show();
        }
    }

    // Open the browser with the company website
    public void linkToBCWebsite(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The browsable category limits resolution to activities that declare they can be opened
        // from web links.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://www.company.example"));
        startActivity(intent);
    }

    // Open the browser with the App website
    public void linkToWebsite(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://www.company.example/gps-waypoints/"));
        startActivity(intent);
    }

    //share application
    public void shareApplication(View view){

        // Any exception while building or starting the share chooser is caught and ignored, so a
        // failure leaves the screen unchanged.
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "GPS Waypoints");
            // The resource text is joined directly to the store link with no separator, so any
            // spacing has to come from the resource itself.
            share.putExtra(Intent.EXTRA_TEXT, (getString(R.string.share_app_text)) +
                    "https://play.google.com/store/apps/details?id=pt.solnovan.gpsegnos \n\n");

            startActivity(Intent.createChooser(share, getString(R.string.share_app)));
        } catch(Exception e) {
        }
    }

    // Launch the Twitter website
    public void goToTwitter() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://twitter.com/example"));
        // Opens the social profile link the same way the two website methods open theirs, in
        // whatever app handles that link.
        startActivity(intent);
    }

}
