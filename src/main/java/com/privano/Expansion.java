/*
 * Gatekeeper activity that runs before the game. Low-resolution screens go straight to
 * MainActivity. Other devices first delete old main expansion files, then check that the current
 * main and patch files exist with their expected sizes. If the files are missing, it starts
 * ExpansionDownloaderService and shows a progress screen. A client stub connected in onResume and
 * disconnected in onStop carries state and progress callbacks back into this activity. On
 * STATE_COMPLETED the check runs again, and it starts the game once the files are found.
 */
package com.privano;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.drateno.bloonstd5.ANZHUO9101.R;

import java.io.File;

public class Expansion extends Activity implements IDownloaderClient {
    private static final String TAG = "Expansion";
    private ProgressBar mPB;

    private TextView mStatusText;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private ImageView mIconImage;
    private TextView mTitleText;
    private TextView mDescriptionText;

    private IDownloaderService mRemoteService;
    private IStub mDownloaderClientStub = null;
    private View mDashboard;
    private View mCellMessage;
    private Button mPauseButton;
    private Button mWiFiSettingsButton;

    private boolean mStatePaused;
    private int mState;

    /**
     * Rewrites the status text only when the state actually changes; the downloader library maps
     * each state code to a string resource.
     */
    private void setState(int newState) {
        if (mState != newState) {
            mState = newState;
            mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
        }
    }

    /**
     * mStatePaused drives the pause-button click handler: true means the next click asks the
     * service to continue, false means it asks the service to pause.
     */
    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;
        int stringResourceID = paused ? R.string.text_button_resume :
                R.string.text_button_pause;
        mPauseButton.setText(stringResourceID);
    }

    /**
     * refresh calls this and then, when files are missing, deliverExpansionFiles calls it again,
     * so each call replaces the stub and re-inflates the layout. The stub is created before the
     * views so that onResume has something to connect.
     */
    private void initializeDownloadUI() {
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ExpansionDownloaderService.class);
        setContentView(R.layout.downloader_ui);
        mPB = findViewById(R.id.progressBar);
        mStatusText = findViewById(R.id.statusText);
        mProgressFraction = findViewById(R.id.progressAsFraction);
        mProgressPercent = findViewById(R.id.progressAsPercentage);
        mAverageSpeed = findViewById(R.id.progressAverageSpeed);
        mTimeRemaining = findViewById(R.id.progressTimeRemaining);
        mIconImage = findViewById(R.id.iconImage);
        mDashboard = findViewById(R.id.downloaderDashboard);
        mCellMessage = findViewById(R.id.approveCellular);
        mPauseButton = findViewById(R.id.pauseButton);
        mWiFiSettingsButton = findViewById(R.id.wifiSettingsButton);

        mTitleText = findViewById(R.id.titleText);
        mDescriptionText = findViewById(R.id.descriptionText);

        mTitleText.setText(R.string.title_text);
        mDescriptionText.setText(R.string.description_text);

       
        
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mRemoteService is set only in onServiceConnected, so a click before the service
                // binds just flips the label without affecting the download.
                if (mRemoteService == null) {
                    Log.w(TAG, "No remote service attached");
                } else {
	                if (mStatePaused) {
	                    mRemoteService.requestContinueDownload();
	                } else {
	                    mRemoteService.requestPauseDownload();
	                }
                }
                // The label flips even with no service attached; the next onDownloadStateChanged
                // call resets it from the reported state.
                setButtonPausedState( !mStatePaused );
            }
        });
        
        mWiFiSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });

        
        Button resumeOnCell = findViewById(R.id.resumeOverCellular);
        resumeOnCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows the download to continue over mobile data, resumes it and hides the
                // prompt; the following state change decides whether the dashboard shows again.
                mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
                mRemoteService.requestContinueDownload();
                mCellMessage.setVisibility(View.GONE);
            }
        });

        
    }

    @Override
    public void onServiceConnected(Messenger m) {
        Log.d(TAG, "onServiceConnected() was called");
        // Wraps the service messenger in a proxy. It then hands the service this stub's messenger
        // so the service knows where to send state and progress callbacks.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // The status text is updated first. The switch then chooses dashboard visibility, the
        // cellular prompt, whether the progress bar is indeterminate and the pause-button state.
        // The dashboard starts visible; only the failure and cellular-permission branches hide it.
        setState(newState);
        boolean showDashboard = true;
        boolean showCellMessage = false;
        boolean paused;
        boolean indeterminate;
        switch (newState) {
            case IDownloaderClient.STATE_IDLE:
                paused = false;
                indeterminate = true;
                Log.d(TAG, "STATE_IDLE");
                break;
            case IDownloaderClient.STATE_CONNECTING:
            case IDownloaderClient.STATE_FETCHING_URL:
                showDashboard = true;
                paused = false;
                indeterminate = true;
                if (newState == STATE_CONNECTING) {
                	Log.d(TAG, "STATE_CONNECTING");
                } else {
                	Log.d(TAG, "STATE_FETCHING_URL");
                }
                break;
            case IDownloaderClient.STATE_DOWNLOADING:
                paused = false;
                showDashboard = true;
                indeterminate = false;
                Log.d(TAG, "STATE_DOWNLOADING");
                break;

            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                paused = true;
                showDashboard = false;
                indeterminate = false;
                if (newState == STATE_FAILED_CANCELED) {
                	Log.d(TAG, "STATE_FAILED_CANCELED");
                } else if (newState == STATE_FAILED_FETCHING_URL){
                	Log.d(TAG, "STATE_FAILED_FETCHING_URL");
                } else if (newState == STATE_FAILED_UNLICENSED) {
                	Log.d(TAG, "STATE_FAILED_UNLICENSED");
                } else {
                	Log.d(TAG, "STATE_FAILED");
                }
                break;

            // These states hide the dashboard and show the cellular prompt, whose button grants
            // cellular permission and resumes.
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                showDashboard = false;
                paused = true;
                indeterminate = false;
                showCellMessage = true;
                Log.d(TAG, "STATE_PAUSED");
                break;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                paused = true;
                indeterminate = false;
                Log.d(TAG, "STATE_PAUSED_BY_REQUEST");
                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                paused = true;
                indeterminate = false;
                Log.d(TAG, "STATE_PAUSED_ROAMING");
                break;
            // Returns before any view update, because refresh() rechecks the files and may start
            // the game. refresh() makes a new stub, so the connected one is disconnected first.
            case IDownloaderClient.STATE_COMPLETED:
                mDownloaderClientStub.disconnect(this);
                refresh();
                Log.d(TAG, "STATE_COMPLETED");
                return;
            // Any state not listed counts as paused, with the dashboard shown and the progress bar
            // indeterminate.
            default:
                paused = true;
                indeterminate = true;
                showDashboard = true;
        }
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        // Visibility is set only when it differs, so repeated state callbacks leave the views as
        // they are.
        if (mDashboard.getVisibility() != newDashboardVisibility) {
            mDashboard.setVisibility(newDashboardVisibility);
        }
        int cellVisibility = showCellMessage ? View.VISIBLE : View.GONE;
        if (mCellMessage.getVisibility() != cellVisibility) {
            mCellMessage.setVisibility(cellVisibility);
        }

        mPB.setIndeterminate(indeterminate);
        setButtonPausedState(paused);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        mAverageSpeed.setText(getString(R.string.kilobytes_per_second, Helpers.getSpeedString(progress.mCurrentSpeed)));
        mTimeRemaining.setText(getString(R.string.time_remaining, Helpers.getTimeRemaining(progress.mTimeRemaining)));

        // Byte counts are longs, but ProgressBar takes ints, so both values are shifted right by
        // 8, which divides them by 256. For example, a 1,073,741,824-byte total becomes a max of
        // 4,194,304, and because progress is shifted the same way the bar's ratio is unchanged.
        mPB.setMax((int) (progress.mOverallTotal >> 8));
        mPB.setProgress((int) (progress.mOverallProgress >> 8));
        // The percentage uses the unshifted longs and truncates. For example, 536,870,912 of
        // 1,073,741,824 bytes gives 53,687,091,200 / 1,073,741,824 = 50%.
        mProgressPercent.setText(Long.toString(progress.mOverallProgress * 100 / progress.mOverallTotal)+ "%");
        mProgressFraction.setText(Helpers.getDownloadProgressString (progress.mOverallProgress, progress.mOverallTotal));
        
    }
    
    /**
     * Version numbers and sizes come from manifest meta-data through getIntMetaData. Deleting old
     * expansion files runs as a side effect of every check, before anything is verified.
     */
    boolean checkExpansionFilesDelivered() {
        boolean ret = false;
        int versionCode = getIntMetaData(this, "MainExpansionAPKVersion");
        int expansionSize = getIntMetaData(this, "MainExpansionSize");
        
        String filename = Helpers.getExpansionAPKFileName(this, true, versionCode);
        
      // Delete main expansion files left over from older versions
      int[] oldObbVersions = {10002, 10100, 10200, 10300, 10400, 10500, 20000, 20100 };
      // Each old version's file is handled on its own; a failed delete is logged and the loop
      // continues, so one bad file never blocks the check.
      for (int i = 0; i < oldObbVersions.length; i++) {
          String oldFilename = Helpers.getExpansionAPKFileName(this, true, oldObbVersions[i]);
          Log.w("LVLDL", "file: '" + oldFilename + "' for deletion");
          try {
              File fileForObb = new File(Helpers.generateSaveFileName(this, oldFilename));
              if (fileForObb.exists()) {
                  fileForObb.delete();
                  Log.w("LVLDL", "file: '" + oldFilename + "' deleted");
              }else {
              	Log.w("LVLDL", "file: '" + oldFilename + "' not found");
              }
          } catch (Exception e) {
          	Log.w("LVLDL", "file: '" + oldFilename + "' couldn't be deleted", e);
          }
      }
      
       
        
        // The main file must match its expected size before the patch is even considered; if it
        // doesn't, the method returns false.
        if (Helpers.doesFileExist(this, filename, expansionSize, false)) {
            versionCode = getIntMetaData(this, "PatchExpansionAPKVersion");
            expansionSize = getIntMetaData(this, "PatchExpansionSize");
            // A patch counts only when both its version and size are positive. A missing meta-data
            // key reads as 0 and a failed lookup as -1, and either makes the main file alone
            // enough.
            if (versionCode > 0 && expansionSize>0) {
                filename = Helpers.getExpansionAPKFileName(this, false, versionCode);
                if (Helpers.doesFileExist(this, filename, expansionSize, false))
                    ret = true;
            } else {
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * Builds an intent that relaunches this activity with the same action and categories as the
     * current launch, wrapped in a PendingIntent, so the download service can return the user
     * here.
     */
    public void deliverExpansionFiles() {
        Intent launchIntent = Expansion.this.getIntent();
        Intent intentToLaunchThisActivityFromNotification = new Intent(
                Expansion.this, Expansion.this.getClass());

        // NEW_TASK lets the intent start an activity from outside an activity context. CLEAR_TOP
        // removes activities above an existing instance of this one.
        intentToLaunchThisActivityFromNotification.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

        if (launchIntent.getCategories() != null) {
            for (String category : launchIntent.getCategories()) {
                intentToLaunchThisActivityFromNotification.addCategory(category);
            }
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(
                Expansion.this, 0, intentToLaunchThisActivityFromNotification,
                PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
                    pendingIntent, ExpansionDownloaderService.class);
            initializeDownloadUI();
            // When no download is needed, this result is only logged and the progress screen stays
            // up; the game is started only from refresh.
            if (startResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
            	Log.d(TAG, "No download required");
            }
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(TAG, "Can't find own package");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Low-resolution devices skip the whole expansion check and download.
        if ( isLowResolutionDevice() ) {
			startGame();
		} else {
			refresh();
	    }
    }
    
    /**
     * Orientation is normalized so width is the shorter side. The screen counts as low resolution
     * when the shorter side is under 480, or exactly 480 with the longer side at most 640. For
     * example, 320x480 and 480x640 are low, while 800x480 is normalized to 480x800 and is not.
     */
    private boolean isLowResolutionDevice() {
    	Display display = getWindowManager().getDefaultDisplay();
    	int w = display.getWidth();
    	int h = display.getHeight();
 
    	int width = w;
    	int height = h;

    	if (w > h) {
    		width = h;
    		height = w;
    	}

    	if (width < 480 ||
    			(width == 480 && height <= 640)) {
    		return true;
    	}

    	return false;
    }

    /**
     * finish() removes this activity after launching the game, so Back from the game does not
     * return to the download screen.
     */
    private void startGame() {
    	Log.d(TAG, "############ starting Main Activity");
        final Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Runs from onCreate and again on STATE_COMPLETED; the second run re-checks the files on disk
     * rather than trusting the completed state.
     */
    public void refresh() {

        initializeDownloadUI();
        if (!checkExpansionFilesDelivered()) {
        	Log.d(TAG, "############ checkExpansionFilesDelivered() returned false");
            deliverExpansionFiles();
        }
        else {
        	Log.d(TAG, "############ checkExpansionFilesDelivered() returned true");
        	startGame();
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
        // The stub is null until initializeDownloadUI runs, for example on the low-resolution path
        // that starts the game directly, so there is nothing to connect there.
        if (null != mDownloaderClientStub) {
        	Log.d(TAG, "Connect stub");
            mDownloaderClientStub.connect(this);
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting here pairs with the connect in onResume, so callbacks reach the activity
        // only between resume and stop.
        if (null != mDownloaderClientStub) {
        	Log.d(TAG, "Disconnect stub");
            mDownloaderClientStub.disconnect(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns -1 when the package lookup fails or the meta-data bundle is null (the
     * NullPointerException is caught). A key that is absent from an existing bundle gives
     * Bundle.getInt's default of 0.
     */
    public static int getIntMetaData(Context ctx, String name) {

        int value = -1;
        try {
            ApplicationInfo ai = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            value = metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(TAG, "Failed to load meta-data (NameNotFound): " + e.getMessage());
        } catch (NullPointerException e) {
        	Log.e(TAG, "Failed to load meta-data (NullPointerException): " + e.getMessage());
        }

        return value;
    }
}
