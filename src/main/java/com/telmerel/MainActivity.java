/*
 * Runs the maze game from one activity. onCreate names the keyset file after the package version,
 * goes full screen, requests consent information, inflates every screen stub, binds buttons to
 * mode codes, measures the display, picks an integer scale, builds all sprites and starts
 * GameController on its own thread. Rating and ads start only after the privacy screen is
 * accepted; declining ends the process through restartApp. Key events feed pressedDirection,
 * keyAction and keyActionDown while the game runs, or rebind a key and save the keyset while it is
 * stopped. playInterstitial may open an intermission and an ad before showNextMenu picks the next
 * screen.
 */
package com.telmerel;

import Gomb.GameButton;
import Gomb.SansationButton;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.icon.ArrowTileIcon;
import app.icon.CartIcon;
import app.icon.DialIcon;
import app.icon.MaskedWheelIcon;
import app.icon.SlotFrameIcon;
import app.icon.StripeIcon;
import app.icon.Tile;
import app.icon.TrapSetIcon;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import maze2.MazeView;

import rating.RatingHelper;

import stripe.StripeView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity
{
    /**
     * Gates initAds and the ad branch of playInterstitial. With it false no intermission activity
     * is started, yet showNextMenu still runs after the same 4000 ms delay.
     */
    boolean adsEnabled = true;
    /**
     * Chooses which of the two ad unit strings initAds assigns to adUnitId; it does not decide
     * whether an interstitial loads at all.
     */
    boolean interstitialEnabled = true;
    /**
     * When false, onCreate neither obtains the analytics instance nor logs the app_open event, and
     * analytics stays null.
     */
    boolean analyticsEnabled = true;
    /**
     * Read by playPendingSounds: when false, queued sound flags are cleared without any player
     * being started.
     */
    boolean soundEnabled    = true;
    /**
     * Null until initAds assigns it, which happens only after privacy acceptance;
     * loadInterstitialAd passes it to the load call.
     */
    String adUnitId;
    /**
     * Hex color shared by defaultColor, the slot frames, the lit player images and the visited
     * wall stripes, so changing it recolors all of them together.
     */
    String accentColor      = "#f6d64c";

	/**
	 * Unscaled tile edge in pixels. It divides the screen height when scale is picked, and
	 * boardWidth is this times scale, for example 64 * 4 = 256.
	 */
	public int baseTileSize          = 64;
	public int boardWidth            = 0;
	/**
	 * Zero until onCreate picks a value from 1 to 6; initGameObjects and GameController both need
	 * it set first, since every sprite size is a multiple of it.
	 */
	public int scale                 = 0;
	/**
	 * Part of the keyset file name, so a build with a different version code reads and writes its
	 * own file; version code 42 gives keyset_42.set.
	 */
	int versionCode;
	/**
	 * Holds 1 or 2 and flips on each toggleLayout call; onCreate's first call turns the initial 1
	 * into 2 and applies applyTouchLayout.
	 */
	int layoutToggle                 = 1;
	/**
	 * Points at the latest instance, assigned in onCreate after measureScreen and before
	 * initGameObjects and the GameController constructor, which receives it. updateControlButtons
	 * reads buttons and resources through it, so that method must not run before this assignment.
	 */
	public static MainActivity mainActivity;
    /**
     * Epoch seconds of the last accepted interstitial; 0 means none yet, which makes the next
     * shouldShowInterstitial call return true.
     */
    long lastInterstitialTime        = 0;
    long lastDirectionChangeTime     = 0;
    /**
     * Each of these four flags queues one sound; playPendingSounds starts the matching player if
     * it exists and then resets the flag to false.
     */
    public boolean pendingGrabSound         = false;
    public boolean pendingSetTrapSound      = false;
    public boolean pendingSnapSound         = false;
    public boolean pendingExitSound         = false;
    public Thread gameThread;
    public GameController gameLoop;
    public MazeView mazeRenderer;
    /**
     * Wall stripe generators built with two different color pairs, the visited one using
     * accentColor; their bitmaps are handed to the two Tile lists in initGameObjects.
     */
    public StripeView unvisitedWallRenderer;
    public StripeView visitedWallRenderer;
    public View playLeftView;
    public View playRightView;
    public View mainView;
    public View quitConfirmView;
    public View gameOverView;
    public View playNextLevelView;
    public View privacyView;
    public View optionsKeyboardView;
    public View instructionsView;
    /**
     * Each stub is inflated once by inflateStubs. After that, setVisibility on a stub such as
     * mainStub is forwarded by ViewStub to the view it inflated.
     */
    public ViewStub mainStub;
    public ViewStub playLeftStub;
	public ViewStub playRightStub;
	public ViewStub quitConfirmStub;
	public ViewStub gameOverStub;
	public ViewStub optionsKeyboardStub;
	public ViewStub playNextLevelStub;
	public ViewStub privacyStub;
	public ViewStub instructionsStub;
	/**
	 * Surface the game draws on; onCreate gives it buffers of the measured screen size, and
	 * setPixelBackground later swaps its title background for the pixel drawable.
	 */
	public JatekterCanvasView gameCanvas;
    public MaskedWheelIcon gridFrame;
    public ArrowTileIcon backgroundGrid;
    public TrapSetIcon floorGrid;

    /**
     * Filled in initGameObjects with gridDivisionsX + 1 entries, 9 with the default of 8, one per
     * horizontal offset.
     */
    public List <SlotFrameIcon> slotFrames        = new ArrayList <> ();
    /**
     * Filled in initGameObjects with gridDivisionsY + 1 entries, 7 with the default of 6.
     */
    public List <StripeIcon> stripeIcons          = new ArrayList <> ();

    public int gridDivisionsX   = 8;
    public int gridDivisionsY   = 6;
    /**
     * Derived in initGameObjects from scale. At scale 2 gridPixelWidth is 64, markerWidth and
     * markerHeight 36, lineThickness 4, markerLength 48, lineSpacingX 64 / 8 = 8 and lineSpacingY
     * 36 / 6 = 6.
     */
    public int gridPixelWidth   = 0;
    public int markerWidth      = 0;
    public int lineThickness    = 0;
    public int lineSpacingX     = 0;
    public int lineSpacingY     = 0;
    public int markerHeight     = 0;
    public int markerLength     = 0;

    /**
     * Created in onCreate just before loadKeyset; saveKeyset and loadKeyset both go through it, so
     * neither may run earlier.
     */
    public IO.KeysetStorage keysetStore;
    /**
     * Empty until onCreate builds it from versionCode, which happens before keysetStore is created
     * with it.
     */
    String keysetFileName = "";

    // Mode constants

    int quitMode                    = 1;
    /**
     * Mode codes: bindButtons stores one in each button's value, and the key handlers put the move
     * codes and setTrapMode into keyAction or keyActionDown. Each code is distinct, so the stored
     * value tells the actions apart.
     */
    int moveUpMode                  = 2;
    int moveDownMode                = 3;
    int moveLeftMode                = 4;
    int moveRightMode               = 5;
    int leftHandedMode              = 6;
    int rightHandedMode             = 7;
    int startMode                   = 8;
    int stopMode                    = 9;
    int mainMode                    = 10;
    int continueMode                = 11;
    int optionsMode                 = 12;
    int keyUpMode                   = 13;
    int keyDownMode                 = 14;
    int keyRightMode                = 15;
    int keyLeftMode                 = 16;
    int keyboardSettingsMode        = 17;
    int touchscreenMode             = 18;
    int keyboardMode                = 19;
    int keyTrapMode                 = 20;
    int layoutMode                  = 21;
    int mazeHeightUpMode            = 23;
    int mazeHeightDownMode          = 24;
    int mazeWidthUpMode             = 25;
    int mazeWidthDownMode           = 26;
    int playNextLevelMode           = 27;
    int gameOverMode                = 28;
    int shareMode                   = 29;
    int setTrapMode                 = 31;
    int soundMode                   = 32;
    int instructionsMode            = 33;
    int instructionsBackMode        = 34;

    /**
     * controlScheme is 0 until chosen; refreshControlScheme maps controlSchemeKeyboard to the
     * keyboard controls and any other value, including 0, to touch controls.
     */
    public int controlScheme        = 0;
    public int controlSchemeTouch   = 1;
    public int controlSchemeKeyboard = 2;

    public int defaultColorIndex = 0;
    /**
     * Java rejects simple-name forward references in field initializers. accentColor must stay
     * declared above this line, and secondaryColorIndex above enemyColorCount.
     */
    public String defaultColor = accentColor;
    public int secondaryColorIndex = 1;
    public String secondaryColor = "#008000";
    public int enemyColorCount = secondaryColorIndex + 1;
    /**
     * Filled by initGameObjects with add(index, value): index 0 gets defaultColor, then index 1
     * gets secondaryColor. Adding at an index needs that index to be no larger than the list size,
     * so the two adds must stay in this order.
     */
    public List <String> colorPalette = new ArrayList <> ();
    /**
     * Each list holds one enemy sprite per palette color, indexed by color; the four lists differ
     * only in the first direction passed to CartIcon.
     */
    public List <CartIcon> enemiesRight       = new ArrayList <> ();
    public List <CartIcon> enemiesLeft        = new ArrayList <> ();
    public List <CartIcon> enemiesUp          = new ArrayList <> ();
    public List <CartIcon> enemiesDown        = new ArrayList <> ();
    /**
     * Player sprites, one list per facing with playerFrameCount entries each. The plain lists use
     * gray, the Lit lists accentColor, and the idle lists pass directionFill as the facing.
     */
    public List <DialIcon> playerIdle         = new ArrayList <> ();
    public List <DialIcon> playerRight        = new ArrayList <> ();
    public List <DialIcon> playerLeft         = new ArrayList <> ();
    public List <DialIcon> playerUp           = new ArrayList <> ();
    public List <DialIcon> playerDown         = new ArrayList <> ();
    public List <DialIcon> playerIdleLit      = new ArrayList <> ();
    public List <DialIcon> playerRightLit     = new ArrayList <> ();
    public List <DialIcon> playerLeftLit      = new ArrayList <> ();
    public List <DialIcon> playerUpLit        = new ArrayList <> ();
    public List <DialIcon> playerDownLit      = new ArrayList <> ();
    /**
     * Sixteen tiles each, indexed 0 to 15; both lists share the maze bitmap and differ in base
     * color and wall stripe bitmap.
     */
    public List <Tile> unvisitedTiles         = new ArrayList <> ();
    public List <Tile> visitedTiles           = new ArrayList <> ();
    public int enemyWidth            = 0;
    public int enemyHeight           = 0;
    /**
     * Direction codes 1 to 5 handed to the sprite constructors and stored in pressedDirection; 0
     * in pressedDirection means no direction key is held.
     */
    public int directionRight        = 1;
    public int directionDown         = 2;
    public int directionLeft         = 3;
    public int directionUp           = 4;
    public int directionFill         = 5;
    /**
     * Set by handleKeyDown for a mapped direction key and reset to 0 by handleKeyUp when any key
     * is released, mapped or not.
     */
    public int pressedDirection      = 0;

    /**
     * handleKeyDown writes it only for the trap key; pressing a direction key leaves it unchanged.
     */
    public int keyActionDown         = 0;
    /**
     * Set to a mode code when a mapped key is released; releasing an unmapped key leaves the
     * previous value in place.
     */
    public int keyAction             = 0;

    public int tapDirection          = 0;
    public int moveDirection         = 0;

    public int playerWidth           = 0;
    public int playerHeight          = 0;
    public int playerFrameCount      = 1;

    public int playerFrame           = 0;
    public Boolean floorFlag         = false;
    /**
     * Chooses which handedness button updateControlButtons highlights; it is saved and loaded with
     * the keyset.
     */
    public Boolean rightHandedInput  = true;
    public Boolean levelEndAdPending = false;
    public Boolean gameOverAdPending = false;
    /**
     * showNextMenu reads it to choose the game-over screen over the next-level screen, then clears
     * it.
     */
    public Boolean gameOverFlag      = false;
    /**
     * Filled by onCreate with the default display's metrics; only density is taken from it.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    private FirebaseAnalytics analytics;
    /**
     * Display density copied from displayMetrics; onCreate truncates it to an integer when
     * choosing scale.
     */
    float density;
    public int trapsPerPickup        = 0;
    /**
     * Set true once privacy is accepted, either by the stored check in onCreate or by the accept
     * button.
     */
    Boolean privacyAccepted          = false;
	/**
	 * Replaced on every shouldShowInterstitial call so it reflects the current time.
	 */
	public Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();

        // The version code is read from the app's own package info and used only to name the
        // keyset file.
        PackageManager manager = getApplicationContext().getPackageManager();
        PackageInfo info = null;

        try
        {
            info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // getLongVersionCode exists from API 28 on and its value is cast to int; older releases
        // read the versionCode field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            versionCode = (int)info.getLongVersionCode();
        else
            versionCode = info.versionCode;

        keysetFileName = "keyset_" + String.valueOf(versionCode) + ".set";
        System.gc();
        // The platform requires window features to be requested before content is set, so this
        // call stays ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //remove title bar
        setContentView(R.layout.activity_main);
        // Applied here and again in onWindowFocusChanged whenever the window regains focus.
        hideSystemUi();

        // Consent status is requested with default parameters. The update runs asynchronously, so
        // the rest of onCreate continues before either callback fires.
        ConsentRequestParameters request = new ConsentRequestParameters.Builder()
                .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                request,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // initConsent runs only when a consent form is available. The failure
                        // callback ignores its error, so a failed request leaves consent
                        // handling at that point.
                        if (consentInfo.isConsentFormAvailable()) {
                            initConsent();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {

                    }
                });

        // restartApp launches a new instance with Quit set to true; such an instance finishes here
        // before inflating any screen or starting the game thread.
        if (getIntent().getBooleanExtra("Quit", false))
        {
            finish();
            return;
        }

        // Order matters: bindButtons looks up buttons after inflateStubs has inflated every stub,
        // and toggleLayout changes text and layout params of buttons that bindButtons has just
        // assigned.
        inflateStubs(); bindButtons(); toggleLayout();

        // Only density is taken from these metrics. API 30 and later read the default display
        // through DisplayManager; older releases use the window's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            DisplayManager displayManager = (DisplayManager)getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);

            display.getRealMetrics(displayMetrics);
            density = displayMetrics.density;
        }
        else
        {
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            density = displayMetrics.density;
        }

        adHelper = new AdHelper();

        // A stored privacy acceptance skips the privacy screen and runs the same steps as the
        // accept button below. Since mainStub is already inflated, its setVisibility reaches
        // mainView.
        if (AdHelper.isPrivacyAccepted(this))
        {
            privacyView.setVisibility(View.INVISIBLE);
            mainStub.setVisibility(View.VISIBLE);
            initRating();
            initAds();
            initAdHelper();
            privacyAccepted = true;
        }
        else
        {
            // Without acceptance, rating, ads and AdHelper stay uninitialized until the accept
            // button is tapped.
            privacyView.setVisibility(View.VISIBLE);
        }

        // Must run before initBuffers and the scale choice, which both read screenWidth and
        // screenHeight.
        measureScreen();

        gameCanvas = findViewById(R.id.jatekterSurface);
        gameCanvas.initBuffers(screenWidth, screenHeight);
        // The title image stays the background until setPixelBackground replaces it from
        // showNextMenu.
        gameCanvas.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cimlap, null));

        // the density is truncated to an integer before scaling
        int newDensity = (int) density * screenHeight / baseTileSize;

        // Example: density 2.75 becomes 2, and with screenHeight 1080 the value is 2 * 1080 / 64 =
        // 33 after integer division, so scale is 4. Density 1.5 at height 800 gives 1 * 800 / 64 =
        // 12 and scale 3.
        if (newDensity >= 40)
        {
            scale = 6;
        }
        else if (newDensity >= 20)
        {
            scale = 4;
        }
        else if (newDensity >= 12)
        {
            scale = 3;
        }
        else if (newDensity >= 7)
        {
            scale = 2;
        }
        else
        {
            scale = 1;
        }

        mainActivity = this;

        // Needs scale chosen above, since every sprite size and renderer is built from it.
        initGameObjects();

        // GameController receives the screen size and scale; its cols and rows fill the maze size
        // labels next.
        gameLoop = new GameController(getApplicationContext(), mainActivity, screenWidth, screenHeight, scale);

        // mazeWidthText and mazeHeightText were bound in bindButtons, so they exist by this point.
        mazeWidthText.setText(String.valueOf(gameLoop.cols));
        mazeHeightText.setText(String.valueOf(gameLoop.rows));

        gameLoop.updateLimit();

        // The thread starts before the keyset is loaded below, so key codes can still hold their
        // defaults while the loop first runs.
        gameThread = new Thread(gameLoop);

        gameThread.start();

        if (analyticsEnabled) {
            analytics = FirebaseAnalytics.getInstance(this);

            Bundle bundle = new Bundle();
            bundle.putString("item_id", "maze-painter");
            bundle.putString("item_name", "Maze Painter");

            analytics.logEvent("app_open", bundle);
        }

        // loadKeyset writes into the key binding buttons, so it needs bindButtons to have run.
        keysetStore = new IO.KeysetStorage(getApplicationContext(), keysetFileName);

        loadKeyset();

        // Reached with 0 only when no keyset file exists, because loadKeyset otherwise calls
        // refreshControlScheme, which sets 1 or 2. In that case touch controls become the default.
        if (controlScheme == 0)
        {
            controlScheme = controlSchemeTouch;
            refreshControlScheme();
        }

        // Started with request code 1 by playInterstitial; finishActivity(1) closes it again.
        intermissionIntent = new Intent(this, IntermissionActivity.class);

        // Accepting repeats the steps of the already-accepted branch above: hide the privacy
        // screen, show the main screen, then start rating, ads and AdHelper.
        privacyAcceptButton = (Button) findViewById(R.id.b_privacy_accept);
        privacyAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyView.setVisibility(View.INVISIBLE);
                mainStub.setVisibility(View.VISIBLE);
                initRating();
                initAds();
                initAdHelper();
                privacyAccepted = true;
            }
        });

        // Declining calls restartApp, which ends the process.
        privacyDeclineButton = (Button) findViewById(R.id.b_privacy_decline);
        privacyDeclineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartApp();
            }
        });
    }

    /**
     * Throttles interstitials to one per 15 minutes, measured in whole seconds. Only an accepted
     * call stores the time, so refused calls do not push the window back.
     */
    public boolean shouldShowInterstitial()
    {
        calendar = Calendar.getInstance();
        long currentTimestamp = calendar.getTime().getTime() / 1000;

        if (lastInterstitialTime == 0)
        {
            lastInterstitialTime = currentTimestamp;
            return true;
        }

        boolean showAd = false;

        // Strictly greater than 900 seconds: with lastInterstitialTime 1000, a call at 1900
        // returns false and one at 1901 returns true and stores 1901.
        if (currentTimestamp > (lastInterstitialTime + 60 * 15))
        {
            lastInterstitialTime = currentTimestamp;
            showAd = true;
        }

        return showAd;
    }

    AdHelper adHelper;

    /**
     * Delegates to AdHelper.init; in the shown flow it runs only after privacy acceptance.
     */
    public void initAdHelper()
    {
        AdHelper.init(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new player is created on every resume; onPause releases them. MediaPlayer.create
        // returns null when it cannot prepare the resource, and playPendingSounds checks for that
        // before start().
        grabTrapPlayer = MediaPlayer.create(this, R.raw.grab_trap);
        setTrapPlayer = MediaPlayer.create(this, R.raw.set_trap);
        snapTrapPlayer = MediaPlayer.create(this, R.raw.snap_trap);
        exitPlayer = MediaPlayer.create(this, R.raw.onexit);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Released while paused; null until onResume creates them again, so no sound plays.
        for (MediaPlayer player : new MediaPlayer[] {grabTrapPlayer, setTrapPlayer, snapTrapPlayer, exitPlayer})
        {
            if (player != null) player.release();
        }
        grabTrapPlayer = setTrapPlayer = snapTrapPlayer = exitPlayer = null;
    }

    /**
     * Regaining focus, for example when the intermission activity or a dialog closes, reapplies
     * the full-screen settings.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
        {
            hideSystemUi();
        }
    }

    /**
     * Hides every screen except the privacy one; callers then make the next screen visible, as
     * showNextMenu does.
     */
    public void hideAllViews()
    {
        mainView.setVisibility(View.INVISIBLE);
        playRightView.setVisibility(View.INVISIBLE);
        playLeftView.setVisibility(View.INVISIBLE);
        quitConfirmView.setVisibility(View.INVISIBLE);
        gameOverView.setVisibility(View.INVISIBLE);
        optionsKeyboardView.setVisibility(View.INVISIBLE);
        playNextLevelView.setVisibility(View.INVISIBLE);
        instructionsView.setVisibility(View.INVISIBLE);
    }

    /**
     * Release handler: any key release clears pressedDirection, then a mapped key stores its mode
     * in keyAction. Codes are compared in the order up, down, left, right, trap, so if two actions
     * share one key code the earlier one wins.
     */
    public void handleKeyUp(KeyEvent event)
    {
        pressedDirection = 0;

        if (event.getKeyCode() == keyUpCode)
        {
            keyAction = moveUpMode;
        }
        else if (event.getKeyCode() == keyDownCode)
        {
            keyAction = moveDownMode;
        }
        else if (event.getKeyCode() == keyLeftCode)
        {
            keyAction = moveLeftMode;
        }
        else if (event.getKeyCode() == keyRightCode)
        {
            keyAction = moveRightMode;
        }
        else if (event.getKeyCode() == keyTrapCode)
        {
            keyAction = setTrapMode;
        }
    }

    /**
     * Press handler: direction keys set pressedDirection, the trap key sets keyActionDown, and
     * other keys change nothing. Checks run in the same order as in handleKeyUp, so a shared key
     * code resolves the same way.
     */
    public void handleKeyDown(KeyEvent event)
    {
        if (event.getKeyCode() == keyUpCode)
        {
            pressedDirection = directionUp;
        }
        else if (event.getKeyCode() == keyDownCode)
        {
            pressedDirection = directionDown;
        }
        else if (event.getKeyCode() == keyLeftCode)
        {
            pressedDirection = directionLeft;
        }
        else if (event.getKeyCode() == keyRightCode)
        {
            pressedDirection = directionRight;
        }
        else if (event.getKeyCode() == keyTrapCode)
        {
            keyActionDown = setTrapMode;
        }
    }

    /**
     * API 30 and later hide every listed inset type through the insets controller, when the window
     * has one. Older releases set the full-screen window flag; API 19 and later add sticky
     * immersive flags, earlier ones only hide the navigation bar.
     */
    public void hideSystemUi()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            final WindowInsetsController insetsController = getWindow()
                    .getInsetsController();
            if (insetsController != null)
            {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars() | WindowInsets.Type.captionBar() | WindowInsets.Type.displayCutout() | WindowInsets.Type.ime() | WindowInsets.Type.mandatorySystemGestures() | WindowInsets.Type.systemBars() | WindowInsets.Type.systemGestures() | WindowInsets.Type.tappableElement());
            }
        }
        else
        {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            else
            {
                this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
            }
        }
    }

    /**
     * For each control: look it up, store its mode code in value, call setupView, set visibility
     * and a background. Menu buttons use the gombok drawable and in-game controls nyilak. Left and
     * right panels get the same codes, so either side yields the same action.
     */
    public void bindButtons()
    {
        touchscreenButton = (SansationButton) findViewById(R.id.b_touchscreen);

        touchscreenButton.value = touchscreenMode;
        touchscreenButton.setupView();
        touchscreenButton.setVisibility(View.VISIBLE);
        touchscreenButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        keyboardButton = (SansationButton) findViewById(R.id.b_keyboard);

        keyboardButton.value = keyboardMode;
        keyboardButton.setupView();
        keyboardButton.setVisibility(View.VISIBLE);
        keyboardButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        quitButton = (SansationButton) findViewById(R.id.b_quit);

        quitButton.value = quitMode;
        quitButton.setupView();
        quitButton.setVisibility(View.VISIBLE);
        quitButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        shareButton = (SansationButton) findViewById(R.id.b_cimlap_share_button);

        shareButton.value = shareMode;
        shareButton.setupView();
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        leftHandedButton = (SansationButton) findViewById(R.id.b_left_handed);

        leftHandedButton.value = leftHandedMode;
        leftHandedButton.setupView();
        leftHandedButton.setVisibility(View.VISIBLE);
        leftHandedButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        rightHandedButton = (SansationButton) findViewById(R.id.b_right_handed);

        rightHandedButton.value = rightHandedMode;
        rightHandedButton.setupView();
        rightHandedButton.setVisibility(View.VISIBLE);
        rightHandedButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        mainButton = (SansationButton) findViewById(R.id.b_main);

        mainButton.value = mainMode;
        mainButton.setupView();
        mainButton.setVisibility(View.VISIBLE);
        mainButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        gameOverMainButton = (SansationButton) findViewById(R.id.b_main_gameover);

        gameOverMainButton.value = gameOverMode;
        gameOverMainButton.setupView();
        gameOverMainButton.setVisibility(View.VISIBLE);
        gameOverMainButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        continueButton = (SansationButton) findViewById(R.id.b_continue);

        continueButton.value = continueMode;
        continueButton.setupView();
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        startButton = (SansationButton) findViewById(R.id.b_start);

        startButton.value = startMode;
        startButton.setupView();
        startButton.setVisibility(View.VISIBLE);
        startButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        rightStopButton = (GameButton) findViewById(R.id.b_right_stop);

        rightStopButton.value = stopMode;
        rightStopButton.setupView();
        rightStopButton.setVisibility(View.VISIBLE);
        rightStopButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        leftStopButton = (GameButton) findViewById(R.id.b_left_stop);

        leftStopButton.value = stopMode;
        leftStopButton.setupView();
        leftStopButton.setVisibility(View.VISIBLE);
        leftStopButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        // Set-trap buttons start hidden; nothing in this method makes them visible.
        rightSetTrapButton = (GameButton) findViewById(R.id.b_right_set_trap);

        rightSetTrapButton.value = setTrapMode;
        rightSetTrapButton.setupView();
        rightSetTrapButton.setVisibility(View.INVISIBLE);
        rightSetTrapButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        leftSetTrapButton = (GameButton) findViewById(R.id.b_left_set_trap);

        leftSetTrapButton.value = setTrapMode;
        leftSetTrapButton.setupView();
        leftSetTrapButton.setVisibility(View.INVISIBLE);
        leftSetTrapButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        rightSoundButton = (GameButton) findViewById(R.id.b_right_sound_button);

        rightSoundButton.value = soundMode;
        rightSoundButton.setupView();
        rightSoundButton.setVisibility(View.VISIBLE);
        rightSoundButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        leftSoundButton = (GameButton) findViewById(R.id.b_left_sound_button);

        leftSoundButton.value = soundMode;
        leftSoundButton.setupView();
        leftSoundButton.setVisibility(View.VISIBLE);
        leftSoundButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        rightFelButton = (GameButton) findViewById(R.id.b_right_fel);

        rightFelButton.value = moveUpMode;
        rightFelButton.setupView();
        rightFelButton.setVisibility(View.VISIBLE);
        rightFelButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        rightLeButton = (GameButton) findViewById(R.id.b_right_le);

        rightLeButton.value = moveDownMode;
        rightLeButton.setupView();
        rightLeButton.setVisibility(View.VISIBLE);
        rightLeButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        rightBalButton = (GameButton) findViewById(R.id.b_right_bal);

        rightBalButton.value = moveLeftMode;
        rightBalButton.setupView();
        rightBalButton.setVisibility(View.VISIBLE);
        rightBalButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        rightJobbButton = (GameButton) findViewById(R.id.b_right_jobb);

        rightJobbButton.value = moveRightMode;
        rightJobbButton.setText("?");
        rightJobbButton.setupView();
        rightJobbButton.setVisibility(View.VISIBLE);
        rightJobbButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        leftFelButton = (GameButton) findViewById(R.id.b_left_fel);

        leftFelButton.value = moveUpMode;
        leftFelButton.setupView();
        leftFelButton.setVisibility(View.VISIBLE);
        leftFelButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        leftLeButton = (GameButton) findViewById(R.id.b_left_le);

        leftLeButton.value = moveDownMode;
        leftLeButton.setupView();
        leftLeButton.setVisibility(View.VISIBLE);
        leftLeButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        leftBalButton = (GameButton) findViewById(R.id.b_left_bal);

        leftBalButton.value = moveLeftMode;
        leftBalButton.setupView();
        leftBalButton.setVisibility(View.VISIBLE);
        leftBalButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        leftJobbButton = (GameButton) findViewById(R.id.b_left_jobb);

        leftJobbButton.value = moveRightMode;
        leftJobbButton.setText("?");
        leftJobbButton.setupView();
        leftJobbButton.setVisibility(View.VISIBLE);
        leftJobbButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        // Score buttons are only looked up; no value, background or visibility is set for them
        // here.
        leftScoreButton = (GameButton) findViewById(R.id.b_left_score);

        rightScoreButton = (GameButton) findViewById(R.id.b_right_score);

        // Trap labels start hidden with empty text.
        rightTrapsLabel = (SansationButton) findViewById(R.id.b_right_traps_felirat);

        rightTrapsLabel.setVisibility(View.INVISIBLE);
        rightTrapsLabel.setText("");

        leftTrapsLabel = (SansationButton) findViewById(R.id.b_left_traps_felirat);

        leftTrapsLabel.setVisibility(View.INVISIBLE);
        leftTrapsLabel.setText("");

        keyboardSettingsButton = (SansationButton) findViewById(R.id.b_main_keyboarsettingsrol);

        keyboardSettingsButton.value = keyboardSettingsMode;
        keyboardSettingsButton.setupView();
        keyboardSettingsButton.setVisibility(View.VISIBLE);
        keyboardSettingsButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        // Key binding buttons show the label fields, which still hold their defaults here;
        // loadKeyset runs later in onCreate and overwrites the text when a file exists.
        upKeyButton = (SansationButton) findViewById(R.id.b_ccs_fel);

        upKeyButton.value = keyUpMode;
        upKeyButton.setupView();
        upKeyButton.setVisibility(View.VISIBLE);
        upKeyButton.setText(keyUpLabel);
        upKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));

        downKeyButton = (SansationButton) findViewById(R.id.b_ccs_le);

        downKeyButton.value = keyDownMode;
        downKeyButton.setupView();
        downKeyButton.setVisibility(View.VISIBLE);
        downKeyButton.setText(keyDownLabel);
        downKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));

        rightKeyButton = (SansationButton) findViewById(R.id.b_ccs_jobb);

        rightKeyButton.value = keyRightMode;
        rightKeyButton.setupView();
        rightKeyButton.setVisibility(View.VISIBLE);
        rightKeyButton.setText(keyRightLabel);
        rightKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));

        leftKeyButton = (SansationButton) findViewById(R.id.b_ccs_bal);

        leftKeyButton.value = keyLeftMode;
        leftKeyButton.setupView();
        leftKeyButton.setVisibility(View.VISIBLE);
        leftKeyButton.setText(keyLeftLabel);
        leftKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));

        trapKeyButton = (SansationButton) findViewById(R.id.b_ccs_trap);

        trapKeyButton.value = keyTrapMode;
        trapKeyButton.setupView();
        trapKeyButton.setVisibility(View.VISIBLE);
        trapKeyButton.setText(keyTrapLabel);
        trapKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));

        optionsButton = (SansationButton) findViewById(R.id.b_options);

        optionsButton.value = optionsMode;
        optionsButton.setupView();
        optionsButton.setVisibility(View.VISIBLE);
        optionsButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        instructionsBackButton = (SansationButton) findViewById(R.id.b_instructions_back);

        instructionsBackButton.value = instructionsBackMode;
        instructionsBackButton.setupView();
        instructionsBackButton.setVisibility(View.VISIBLE);
        instructionsBackButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        instructionsButton = (SansationButton) findViewById(R.id.b_instructions);

        instructionsButton.value = instructionsMode;
        instructionsButton.setupView();
        instructionsButton.setVisibility(View.VISIBLE);
        instructionsButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));

        // playNextLevelButton and the four maze size buttons keep their layout background; no
        // drawable is set for them here.
        playNextLevelButton = (SansationButton) findViewById(R.id.b_play_next_level);

        playNextLevelButton.value = playNextLevelMode;
        playNextLevelButton.setupView();
        playNextLevelButton.setVisibility(View.VISIBLE);

        mazeHeightText = findViewById(R.id.mazesize_height);
        mazeWidthText = findViewById(R.id.mazesize_width);

        mazeHeightDownButton = (GameButton) findViewById(R.id.b_mazesize_height_down);

        mazeHeightDownButton.value = mazeHeightDownMode;
        mazeHeightDownButton.setupView();
        mazeHeightDownButton.setVisibility(View.VISIBLE);

        mazeHeightUpButton = (GameButton) findViewById(R.id.b_mazesize_height_up);
        mazeHeightUpButton.value = mazeHeightUpMode;
        mazeHeightUpButton.setupView();
        mazeHeightUpButton.setVisibility(View.VISIBLE);

        mazeWidthDownButton = (GameButton) findViewById(R.id.b_mazesize_width_down);

        mazeWidthDownButton.value = mazeWidthDownMode;
        mazeWidthDownButton.setupView();
        mazeWidthDownButton.setVisibility(View.VISIBLE);

        mazeWidthUpButton = (GameButton) findViewById(R.id.b_mazesize_width_up);
        mazeWidthUpButton.value = mazeWidthUpMode;
        mazeWidthUpButton.setupView();
        mazeWidthUpButton.setVisibility(View.VISIBLE);

        // Both layout buttons carry layoutMode; applyKeyboardLayout and applyTouchLayout set their
        // text to a or b.
        leftLayoutButton = (GameButton) findViewById(R.id.b_left_key_layout);

        leftLayoutButton.value = layoutMode;
        leftLayoutButton.setupView();
        leftLayoutButton.setVisibility(View.VISIBLE);
        leftLayoutButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));

        rightLayoutButton = (GameButton) findViewById(R.id.b_right_key_layout);

        rightLayoutButton.value = layoutMode;
        rightLayoutButton.setupView();
        rightLayoutButton.setVisibility(View.VISIBLE);
        rightLayoutButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nyilak, null));
    }

    /**
     * Builds every sprite and renderer from scale, so it must run after scale is chosen in
     * onCreate. Each call appends to the lists rather than replacing them.
     */
    public void initGameObjects()
    {
        // Example at scale 4: boardWidth 256, gridPixelWidth 128, markerWidth and markerHeight 72,
        // lineThickness 8 and markerLength 96.
        boardWidth = baseTileSize * scale;
        gridPixelWidth = 32 * scale;
        markerWidth = 18 * scale;
        lineThickness = 2 * scale;
        markerHeight = 18 * scale;
        markerLength = 24 * scale;

        colorPalette.add(defaultColorIndex, defaultColor);
        colorPalette.add(secondaryColorIndex, secondaryColor);

        floorGrid = new TrapSetIcon(boardWidth, boardWidth, scale);
        backgroundGrid = new ArrowTileIcon(boardWidth, boardWidth, scale);

        lineSpacingX = gridPixelWidth / gridDivisionsX;

        // The inclusive bound gives gridDivisionsX + 1 frames; at scale 2 their offsets are 0, 8,
        // 16 up to 64, covering both ends of gridPixelWidth.
        for (int i = 0; i <= gridDivisionsX; i++)
        {
            slotFrames.add(new SlotFrameIcon(markerWidth, gridPixelWidth, lineSpacingX * i, lineThickness, accentColor));
        }

        lineSpacingY = markerHeight / gridDivisionsY;

        // Also inclusive: 7 stripes, at scale 2 with offsets 0, 6 up to 36, matching markerHeight.
        for (int i = 0; i <= gridDivisionsY; i++)
        {
            stripeIcons.add(new StripeIcon(markerHeight, lineSpacingY * i, markerLength, scale));
        }

        gridFrame = new MaskedWheelIcon(boardWidth, boardWidth, scale);

        // Enemies are 32 * scale wide and 40 * scale high, 128 by 160 at scale 4.
        enemyWidth = 4 * 8 * scale;
        enemyHeight = 5 * 8 * scale;

        // enemyColorCount is secondaryColorIndex + 1, which is 2, and colorPalette.get(i) needs an
        // entry for every i below it. A new color index needs a matching palette entry.
        for (int i = 0; i < enemyColorCount; i++)
        {
            enemiesRight.add(i, new CartIcon(enemyWidth, enemyHeight, scale, directionRight, directionRight, directionDown, directionLeft, directionUp, colorPalette.get(i)));
            enemiesLeft.add(i, new CartIcon(enemyWidth, enemyHeight, scale, directionLeft, directionRight, directionDown, directionLeft, directionUp, colorPalette.get(i)));
            enemiesUp.add(i, new CartIcon(enemyWidth, enemyHeight, scale, directionUp, directionRight, directionDown, directionLeft, directionUp, colorPalette.get(i)));
            enemiesDown.add(i, new CartIcon(enemyWidth, enemyHeight, scale, directionDown, directionRight, directionDown, directionLeft, directionUp, colorPalette.get(i)));
        }

        // Players are 48 * scale square, 192 pixels at scale 4.
        playerWidth = 6 * 8 * scale;
        playerHeight = 6 * 8 * scale;


        // playerFrameCount is 1, so each player image list holds a single entry. Both
        // playerFrameCount and the index are passed to every DialIcon.
        for (int i = 0; i < playerFrameCount; i++)
        {
            playerIdle.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionFill, directionRight, directionDown, directionLeft, directionUp, directionFill, "#808080"));

            playerRight.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionRight, directionRight, directionDown, directionLeft, directionUp, directionFill, "#808080"));
            playerLeft.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionLeft, directionRight, directionDown, directionLeft, directionUp, directionFill, "#808080"));
            playerUp.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionUp, directionRight, directionDown, directionLeft, directionUp, directionFill, "#808080"));
            playerDown.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionDown, directionRight, directionDown, directionLeft, directionUp, directionFill, "#808080"));

            playerIdleLit.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionFill, directionRight, directionDown, directionLeft, directionUp, directionFill, accentColor));
            playerRightLit.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionRight, directionRight, directionDown, directionLeft, directionUp, directionFill, accentColor));
            playerLeftLit.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionLeft, directionRight, directionDown, directionLeft, directionUp, directionFill, accentColor));
            playerUpLit.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionUp, directionRight, directionDown, directionLeft, directionUp, directionFill, accentColor));
            playerDownLit.add(new DialIcon(playerWidth, playerHeight, playerFrameCount, i, scale, directionDown, directionRight, directionDown, directionLeft, directionUp, directionFill, accentColor));
        }

        // Both renderers produce bitmaps handed to every Tile below, so they are generated before
        // the tile loop.
        mazeRenderer = new MazeView(this);
        mazeRenderer.generate(baseTileSize, 5, scale);

        unvisitedWallRenderer = new StripeView(this);
        // With the default tile size the stripe arguments are baseTileSize / 8 = 8 and
        // baseTileSize / 2 = 32.
        unvisitedWallRenderer.generate(baseTileSize, baseTileSize / 8, baseTileSize / 2, "#800000", "#000000", scale);
        visitedWallRenderer = new StripeView(this);
        visitedWallRenderer.generate(baseTileSize, baseTileSize / 8, baseTileSize / 2, accentColor, "#808080", scale);

        // Sixteen tiles per list, indexed 0 to 15. Unvisited tiles pair a gray base with the
        // unvisited wall bitmap, visited ones a white base with the visited wall bitmap.
        for (int i = 0; i < 16; i++)
        {
            unvisitedTiles.add(i, new Tile(boardWidth, i, directionRight, directionDown, directionLeft, directionUp, "#808080", mazeRenderer.bitmap, unvisitedWallRenderer.bitmap, scale));
            visitedTiles.add(i, new Tile(boardWidth, i, directionRight, directionDown, directionLeft, directionUp, "#ffffff", mazeRenderer.bitmap, visitedWallRenderer.bitmap, scale));
        }
    }

    /**
     * Gives the five key binding buttons the gombok background and textszin text color.
     * setBackground exists from API 16 on; earlier releases use setBackgroundDrawable.
     */
    public void applyButtonBackgrounds()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            upKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
            downKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
            rightKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
            leftKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
            trapKeyButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
        }
        else
        {
            upKeyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
            downKeyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
            rightKeyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
            leftKeyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
            trapKeyButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.gombok, null));
        }

        upKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));
        downKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));
        rightKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));
        leftKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));
        trapKeyButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));
    }

    /**
     * Inflates each screen stub once and keeps the resulting view. ViewStub.inflate throws when
     * called again on the same stub, so this runs once per activity. Every screen starts invisible
     * except privacyView.
     */
    public void inflateStubs()
    {
        mainStub = (ViewStub) findViewById(R.id.stub_main);
        mainView = mainStub.inflate();
        mainView.setVisibility(View.INVISIBLE);

        playRightStub = (ViewStub) findViewById(R.id.stub_play_right);
        playRightView = playRightStub.inflate();
        playRightView.setVisibility(View.INVISIBLE);

        playLeftStub = (ViewStub) findViewById(R.id.stub_play_left);
        playLeftView = playLeftStub.inflate();
        playLeftView.setVisibility(View.INVISIBLE);

        quitConfirmStub = (ViewStub) findViewById(R.id.stub_jatekmegall);
        quitConfirmView = quitConfirmStub.inflate();
        quitConfirmView.setVisibility(View.INVISIBLE);

        gameOverStub = (ViewStub) findViewById(R.id.stub_gameover);
        gameOverView = gameOverStub.inflate();
        gameOverView.setVisibility(View.INVISIBLE);

        optionsKeyboardStub = (ViewStub) findViewById(R.id.stub_options_keyboard);
        optionsKeyboardView = optionsKeyboardStub.inflate();
        optionsKeyboardView.setVisibility(View.INVISIBLE);

        playNextLevelStub = (ViewStub) findViewById(R.id.stub_play_next_level);
        playNextLevelView = playNextLevelStub.inflate();
        playNextLevelView.setVisibility(View.INVISIBLE);

        privacyStub = (ViewStub) findViewById(R.id.stub_privacy);
        privacyView = privacyStub.inflate();
        privacyView.setVisibility(View.VISIBLE);

        instructionsStub = (ViewStub) findViewById(R.id.stub_instructions);
        instructionsView = instructionsStub.inflate();
        instructionsView.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds the loaded ad or null; loadInterstitialAd starts a load only while it is null, and
     * playInterstitial shows it only when it is not null.
     */
    private InterstitialAd interstitialAd;
    Intent intermissionIntent;
    private ConsentInformation consentInfo;
    /**
     * Kept from the last successful form load; the dismissal path loads a fresh form instead of
     * reusing it.
     */
    private ConsentForm consentForm;

    /**
     * Loads the consent form and shows it while consent is still required. A load failure is
     * ignored and ends the cycle.
     */
    public void initConsent()
    {
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm) {

                MainActivity.this.consentForm = consentForm;

                // The form is shown only while consent is REQUIRED. The callback handed to
                // consentForm.show calls initConsent again, so the load-and-show cycle repeats
                // until the status is another value.
                if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
                {
                    consentForm.show(MainActivity.this,
                            new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    initConsent();
                                }
                            });
                }
            }
        },
        new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {

            }
        });
    }

    private void loadInterstitialAd()
    {
        // A load starts only when no ad is held. onAdFailedToLoad receives a load error and leaves
        // interstitialAd null. onAdLoaded stores the loaded ad.
        if (interstitialAd == null)
        {
            AdRequest adRequest = new AdRequest.Builder().build();

            // The callbacks arrive later; until onAdLoaded fires, interstitialAd stays null and
            // playInterstitial takes its no-ad branch.
            InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad)
                {
                    interstitialAd = ad;

                    // Both dismissal and failure to show close the intermission opened with
                    // request code 1 and show the next menu. Only dismissal also drops the shown
                    // ad and calls loadInterstitialAd, so a fresh one loads. Being shown does
                    // nothing.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAd = null;
                            loadInterstitialAd();
                            MainActivity.this.finishActivity(1);
                            MainActivity.this.showNextMenu();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MainActivity.this.finishActivity(1);
                            MainActivity.this.showNextMenu();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Runs after privacy acceptance. MobileAds.initialize gets an empty completion listener, so
     * the first load below starts without waiting for initialization to finish.
     */
    public void initAds()
    {
        if (adsEnabled)
        {
            // Cleared first so that loadInterstitialAd's null check lets a load start.
            interstitialAd = null;

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });

            // adUnitId must be assigned before loadInterstitialAd, which passes it into the load
            // call.
            if (interstitialEnabled)
            {
                adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            }
            else
            {
                adUnitId = "ca-app-pub-3940256099942544/1033173712";
            }

            loadInterstitialAd();
        }
    }

    /**
     * Decides how the next menu is reached. When the throttle allows it and ads are on, the
     * intermission opens and 4000 ms later either the loaded ad is shown, whose callbacks then
     * close the intermission, or the intermission is closed and showNextMenu runs. When the
     * throttle refuses, showNextMenu runs at once.
     */
    public void playInterstitial()
    {
        System.out.println("playInterstitial");
        if (shouldShowInterstitial())
        {
            if (adsEnabled)
            {
                // Request code 1 matches the finishActivity(1) calls in the delayed tasks below
                // and in the ad callbacks.
                this.startActivityForResult(intermissionIntent, 1);

                if (interstitialAd != null)
                {
                    // The ad is shown 4000 ms after the intermission screen opens. interstitialAd
                    // is read when the delayed task runs, not when it is posted.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show(MainActivity.this);
                        }
                    }, 4000);
                }
                else
                {
                    // No ad loaded yet: the intermission still stays open for 4000 ms before
                    // closing.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.finishActivity(1);
                            MainActivity.this.showNextMenu();
                        }
                    }, 4000);
                }
            }
            else
            {
                // Ads off: no intermission was started, so finishActivity(1) finds nothing to
                // close and only the menu change has an effect.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.finishActivity(1);
                        MainActivity.this.showNextMenu();
                    }
                }, 4000);
            }
        }
        else
        {
            showNextMenu();
        }
    }

    /**
     * Starts a fresh instance with CLEAR_TOP and the Quit extra, finishes this one, then kills the
     * process and calls System.exit. Any instance created with Quit set finishes at once in
     * onCreate.
     */
    public void restartApp()
    {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("Quit", true);
        startActivity(i);

        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    RatingHelper ratingHelper;

    /**
     * Runs after privacy acceptance; the helper is built with the package name and app title, then
     * RatingHelper.show is called with this activity.
     */
    public void initRating()
    {
        ratingHelper = new RatingHelper("com.telmerel", "Maze Painter");
        RatingHelper.show(this);
    }

    /**
     * Writes the five key codes, their display labels, handedness and control scheme;
     * dispatchKeyEvent calls it after every captured key.
     */
    public void saveKeyset()
    {
        IO.KeysetObject keyset = new IO.KeysetObject();

        keyset.set_KEY_MOVE_UP_BUTTON_CODE(keyUpCode);
        keyset.set_KEY_MOVE_DOWN_BUTTON_CODE(keyDownCode);
        keyset.set_KEY_MOVE_LEFT_BUTTON_CODE(keyLeftCode);
        keyset.set_KEY_MOVE_RIGHT_BUTTON_CODE(keyRightCode);
        keyset.set_KEY_SET_TRAP_BUTTON_CODE(keyTrapCode);
        keyset.set_KEY_MOVE_UP_BUTTON_CODE_MS(keyUpLabel);
        keyset.set_KEY_MOVE_DOWN_BUTTON_CODE_MS(keyDownLabel);
        keyset.set_KEY_MOVE_LEFT_BUTTON_CODE_MS(keyLeftLabel);
        keyset.set_KEY_MOVE_RIGHT_BUTTON_CODE_MS(keyRightLabel);
        keyset.set_KEY_SET_TRAP_BUTTON_CODE_MS(keyTrapLabel);
        keyset.set_jobbkezes(rightHandedInput);
        keyset.set_vezerlestipus(controlScheme);
        keysetStore.save(keyset);
    }

    /**
     * Without a saved file the field defaults stay. With one, codes and labels are overwritten,
     * the binding buttons show the labels, and refreshControlScheme applies the saved scheme,
     * which also refreshes the handedness buttons.
     */
    public void loadKeyset()
    {
        if (keysetStore.exists())
        {
            IO.KeysetObject keyset = keysetStore.load();

            keyDownCode = keyset.get_KEY_MOVE_DOWN_BUTTON_CODE();
            keyLeftCode = keyset.get_KEY_MOVE_LEFT_BUTTON_CODE();
            keyRightCode = keyset.get_KEY_MOVE_RIGHT_BUTTON_CODE();
            keyUpCode = keyset.get_KEY_MOVE_UP_BUTTON_CODE();
            keyTrapCode = keyset.get_KEY_SET_TRAP_BUTTON_CODE();
            keyDownLabel = keyset.get_KEY_MOVE_DOWN_BUTTON_CODE_MS();
            keyLeftLabel = keyset.get_KEY_MOVE_LEFT_BUTTON_CODE_MS();
            keyRightLabel = keyset.get_KEY_MOVE_RIGHT_BUTTON_CODE_MS();
            keyUpLabel = keyset.get_KEY_MOVE_UP_BUTTON_CODE_MS();
            keyTrapLabel = keyset.get_KEY_SET_TRAP_BUTTON_CODE_MS();

            downKeyButton.setText(keyDownLabel);
            upKeyButton.setText(keyUpLabel);
            leftKeyButton.setText(keyLeftLabel);
            rightKeyButton.setText(keyRightLabel);
            trapKeyButton.setText(keyTrapLabel);

            rightHandedInput = keyset.get_jobbkezes();

            controlScheme = keyset.get_vezerlestipus();

            refreshControlScheme();
        }
    }

    /**
     * Highlights the active handedness button with the gombok_muveleti background and feher text,
     * and resets the other to gombok and textszin. Releases below API 16 use
     * setBackgroundDrawable.
     */
    public void updateControlButtons()
    {
        if (mainActivity.rightHandedInput == true)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                rightHandedButton.setBackgroundDrawable(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok_muveleti, null));
                leftHandedButton.setBackgroundDrawable(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok, null));
            }
            else
            {
                rightHandedButton.setBackground(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok_muveleti, null));
                leftHandedButton.setBackground(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok, null));
            }

            mainActivity.leftHandedButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));
            mainActivity.rightHandedButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.feher));
        }
        else
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                rightHandedButton.setBackgroundDrawable(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok, null));
                leftHandedButton.setBackgroundDrawable(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok_muveleti, null));
            }
            else
            {
                rightHandedButton.setBackground(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok, null));
                leftHandedButton.setBackground(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok_muveleti, null));
            }

            mainActivity.rightHandedButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));
            mainActivity.leftHandedButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.feher));
        }
    }

    /**
     * Starts each queued sound once and clears every flag, so a flag raised while its player is
     * null, as between onPause and onResume, is dropped rather than played later. With sound off,
     * all flags are cleared unplayed.
     */
    public void playPendingSounds()
    {
        if (soundEnabled)
        {
            if (pendingGrabSound)
            {
                if (grabTrapPlayer != null) grabTrapPlayer.start();
            }

            pendingGrabSound = false;

            if (pendingSetTrapSound)
            {
                if (setTrapPlayer != null) setTrapPlayer.start();
            }

            pendingSetTrapSound = false;

            if (pendingSnapSound)
            {
                if (snapTrapPlayer != null) snapTrapPlayer.start();
            }

            pendingSnapSound = false;

            if (pendingExitSound)
            {
                if (exitPlayer != null) exitPlayer.start();
            }

            pendingExitSound = false;
        }
        else
        {
            pendingGrabSound = false;
            pendingSetTrapSound = false;
            pendingSnapSound = false;
            pendingExitSound = false;
        }
    }

    /**
     * Alternates between the two arrow layouts; starting from 1, the first call applies
     * applyTouchLayout and stores 2.
     */
    public void toggleLayout()
    {
        if (layoutToggle == 1)
        {
            layoutToggle = 2;
            applyTouchLayout();
        }
        else
        {
            layoutToggle = 1;
            applyKeyboardLayout();
        }
    }

    /**
     * Replaces the title background set in onCreate; showNextMenu calls it before changing
     * screens.
     */
    public void setPixelBackground()
    {
        mainActivity.gameCanvas.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pixel, null));
    }

    /**
     * Sets both control containers to the square controlcontainer size and centers the side arrow
     * buttons vertically. addRule with 0 clears the ALIGN_PARENT_BOTTOM rule that applyTouchLayout
     * adds; the layout buttons show a.
     */
    public void applyKeyboardLayout()
    {
        leftLayoutButton.setText("a");
        rightLayoutButton.setText("a");

        RelativeLayout vezerlo_pl = (RelativeLayout) findViewById(R.id.vezerlo_pl);
        RelativeLayout vezerlo_pr = (RelativeLayout) findViewById(R.id.vezerlo_pr);

        vezerlo_pl.getLayoutParams().height = (int) getResources().getDimension(R.dimen.controlcontainer);
        vezerlo_pr.getLayoutParams().height = (int) getResources().getDimension(R.dimen.controlcontainer);
        vezerlo_pl.getLayoutParams().width = (int) getResources().getDimension(R.dimen.controlcontainer);
        vezerlo_pr.getLayoutParams().width = (int) getResources().getDimension(R.dimen.controlcontainer);

        RelativeLayout.LayoutParams leftBalLayout = (RelativeLayout.LayoutParams) leftBalButton.getLayoutParams();
        leftBalLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftBalLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        leftBalButton.setLayoutParams(leftBalLayout);

        RelativeLayout.LayoutParams leftJobbLayout = (RelativeLayout.LayoutParams) leftJobbButton.getLayoutParams();
        leftJobbLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftJobbLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        leftJobbButton.setLayoutParams(leftJobbLayout);

        RelativeLayout.LayoutParams rightBalLayout = (RelativeLayout.LayoutParams) rightBalButton.getLayoutParams();
        rightBalLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightBalLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        rightBalButton.setLayoutParams(rightBalLayout);

        RelativeLayout.LayoutParams rightJobbLayout = (RelativeLayout.LayoutParams) rightJobbButton.getLayoutParams();
        rightJobbLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightJobbLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        rightJobbButton.setLayoutParams(rightJobbLayout);
    }

    /**
     * Mirror of applyKeyboardLayout: separate height and width dimensions for the containers, and
     * the side arrow buttons aligned to the parent bottom with CENTER_VERTICAL cleared; the layout
     * buttons show b.
     */
    public void applyTouchLayout()
    {
        leftLayoutButton.setText("b");
        rightLayoutButton.setText("b");

        RelativeLayout vezerlo_pl = (RelativeLayout) findViewById(R.id.vezerlo_pl);
        RelativeLayout vezerlo_pr = (RelativeLayout) findViewById(R.id.vezerlo_pr);

        vezerlo_pl.getLayoutParams().height = (int) getResources().getDimension(R.dimen.controlcontainer2magassag);
        vezerlo_pr.getLayoutParams().height = (int) getResources().getDimension(R.dimen.controlcontainer2magassag);
        vezerlo_pl.getLayoutParams().width = (int) getResources().getDimension(R.dimen.controlcontainer2szelesseg);
        vezerlo_pr.getLayoutParams().width = (int) getResources().getDimension(R.dimen.controlcontainer2szelesseg);

        RelativeLayout.LayoutParams leftBalLayout = (RelativeLayout.LayoutParams) leftBalButton.getLayoutParams();
        leftBalLayout.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        leftBalLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        leftBalButton.setLayoutParams(leftBalLayout);

        RelativeLayout.LayoutParams leftJobbLayout = (RelativeLayout.LayoutParams) leftJobbButton.getLayoutParams();
        leftJobbLayout.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        leftJobbLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        leftJobbButton.setLayoutParams(leftJobbLayout);

        RelativeLayout.LayoutParams rightBalLayout = (RelativeLayout.LayoutParams) rightBalButton.getLayoutParams();
        rightBalLayout.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        rightBalLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rightBalButton.setLayoutParams(rightBalLayout);

        RelativeLayout.LayoutParams rightJobbLayout = (RelativeLayout.LayoutParams) rightJobbButton.getLayoutParams();
        rightJobbLayout.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        rightJobbLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rightJobbButton.setLayoutParams(rightJobbLayout);
    }

    /**
     * Opens the system chooser with a plain text message holding the store link and the app name.
     */
    public void shareApp()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Maze Painter");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.telmerel" + "\n" + "Maze Painter.");
        startActivity(Intent.createChooser(intent, "Share Maze Painter"));
    }

    /**
     * Anything but controlSchemeKeyboard, including 0 from a keyset that never stored a scheme,
     * leads to touch controls.
     */
    public void refreshControlScheme()
    {
        if (controlScheme == controlSchemeKeyboard)
        {
            showKeyboardControls();
        }
        else
        {
            showTouchControls();
        }
    }

    /**
     * Switches to keyboard play: hides both on-screen control containers, swaps the settings
     * panels using GONE so the hidden one takes no space, highlights the keyboard button, then
     * refreshes the handedness buttons.
     */
    public void showKeyboardControls()
    {
        controlScheme = controlSchemeKeyboard;

        RelativeLayout vezerlo_pl = (RelativeLayout) findViewById(R.id.vezerlo_pl);
        RelativeLayout vezerlo_pr = (RelativeLayout) findViewById(R.id.vezerlo_pr);
        RelativeLayout settings_touchscreen_related = (RelativeLayout) findViewById(R.id.settings_touchscreen_related);
        RelativeLayout settings_keyboard_related = (RelativeLayout) findViewById(R.id.settings_keyboard_related);

        vezerlo_pl.setVisibility(View.INVISIBLE); vezerlo_pr.setVisibility(View.INVISIBLE);

        settings_touchscreen_related.setVisibility(View.GONE);
        settings_keyboard_related.setVisibility(View.VISIBLE);

        touchscreenButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));
        keyboardButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.feher));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            keyboardButton.setBackgroundDrawable(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok_muveleti, null));
            touchscreenButton.setBackgroundDrawable(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok, null));
        }
        else
        {
            keyboardButton.setBackground(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok_muveleti, null));
            touchscreenButton.setBackground(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok, null));
        }

        updateControlButtons();
    }

    /**
     * Inverse of showKeyboardControls: shows the control containers and the touch settings,
     * removes the keyboard settings and highlights the touchscreen button.
     */
    public void showTouchControls()
    {
        controlScheme = controlSchemeTouch;

        RelativeLayout vezerlo_pl = (RelativeLayout) findViewById(R.id.vezerlo_pl);
        RelativeLayout vezerlo_pr = (RelativeLayout) findViewById(R.id.vezerlo_pr);
        RelativeLayout settings_touchscreen_related = (RelativeLayout) findViewById(R.id.settings_touchscreen_related);
        RelativeLayout settings_keyboard_related = (RelativeLayout) findViewById(R.id.settings_keyboard_related);

        vezerlo_pl.setVisibility(View.VISIBLE); vezerlo_pr.setVisibility(View.VISIBLE);

        settings_touchscreen_related.setVisibility(View.VISIBLE);
        settings_keyboard_related.setVisibility(View.GONE);

        touchscreenButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.feher));
        keyboardButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textszin));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            keyboardButton.setBackgroundDrawable(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok, null));
            touchscreenButton.setBackgroundDrawable(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok_muveleti, null));
        }
        else
        {
            keyboardButton.setBackground(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok, null));
            touchscreenButton.setBackground(ResourcesCompat.getDrawable( mainActivity.getResources(), R.drawable.gombok_muveleti, null));
        }

        updateControlButtons();
    }

    /**
     * Created in onResume and released and nulled in onPause; playPendingSounds checks each for
     * null before starting it.
     */
    MediaPlayer grabTrapPlayer;
    MediaPlayer setTrapPlayer;
    MediaPlayer snapTrapPlayer;
    MediaPlayer exitPlayer;

    // UI bindings

    SansationButton touchscreenButton;
    SansationButton instructionsBackButton;
    SansationButton instructionsButton;
    SansationButton keyboardButton;
    SansationButton mainButton;
    public SansationButton gameOverMainButton;
    public SansationButton playNextLevelButton;
    SansationButton continueButton;
    SansationButton startButton;
    SansationButton quitButton;
    SansationButton optionsButton;
    SansationButton shareButton;
    GameButton rightStopButton;
    GameButton leftStopButton;
    public GameButton rightSetTrapButton;
    public GameButton leftSetTrapButton;
    public GameButton rightSoundButton;
    public GameButton leftSoundButton;
    GameButton rightBalButton;
    GameButton leftBalButton;
    GameButton rightJobbButton;
    GameButton leftJobbButton;
    GameButton rightFelButton;
    GameButton leftFelButton;
    GameButton rightLeButton;
    GameButton leftLeButton;
    GameButton mazeHeightDownButton;
    GameButton mazeHeightUpButton;
    GameButton mazeWidthDownButton;
    GameButton mazeWidthUpButton;
    GameButton leftLayoutButton;
    GameButton rightLayoutButton;
    public GameButton rightScoreButton;
    public GameButton leftScoreButton;
    public SansationButton leftTrapsLabel;
    public SansationButton rightTrapsLabel;
    SansationButton rightHandedButton;
    SansationButton leftHandedButton;
    SansationButton keyboardSettingsButton;
    SansationButton upKeyButton;
    SansationButton downKeyButton;
    SansationButton rightKeyButton;
    SansationButton leftKeyButton;
    SansationButton trapKeyButton;
    TextView mazeWidthText;
    TextView mazeHeightText;
    Button privacyAcceptButton;
    Button privacyDeclineButton;

    /**
     * Default bindings used when no keyset file exists; the matching labels below are the names
     * keyCodeToName gives these codes.
     */
    int keyUpCode = KeyEvent.KEYCODE_DPAD_UP;
    int keyDownCode = KeyEvent.KEYCODE_DPAD_DOWN;
    int keyLeftCode = KeyEvent.KEYCODE_DPAD_LEFT;
    int keyRightCode = KeyEvent.KEYCODE_DPAD_RIGHT;
    int keyTrapCode = KeyEvent.KEYCODE_SPACE;

    String keyUpLabel = "KEY UP";
    String keyDownLabel = "KEY DOWN";
    String keyLeftLabel = "KEY LEFT";
    String keyRightLabel = "KEY RIGHT";
    String keyTrapLabel = "KEY SPACE";

    /**
     * Values for keyCaptureTarget, naming which binding the next key press replaces; 0 means no
     * capture. dispatchKeyEvent does not reset it after a capture, so further presses while the
     * game is stopped keep replacing the same binding.
     */
    int keyUpSelect = 1;
    int keyDownSelect = 2;
    int keyLeftSelect = 3;
    int keyRightSelect = 4;
    int keyTrapSelect = 5;
    int keyCaptureTarget = 0;

    /**
     * Filled by measureScreen and used for the canvas buffers, the scale choice and
     * GameController.
     */
    int screenWidth = 0;
    int screenHeight = 0;

    /**
     * API 30 and later take the current window bounds. API 17 to 29 use the real display size,
     * including system bars. API 14 to 16 call getRawWidth and getRawHeight by reflection and fall
     * back to getMetrics values if that throws; older releases use getMetrics directly.
     */
    public void measureScreen()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();

            screenWidth = metrics.getBounds().width();
            screenHeight = metrics.getBounds().height();
        }
        else
        {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();

            this.getWindowManager().getDefaultDisplay().getMetrics(dm);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                display.getRealMetrics(realDisplayMetrics);

                screenWidth = realDisplayMetrics.widthPixels;
                screenHeight = realDisplayMetrics.heightPixels;
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                try
                {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    screenWidth = (Integer) mGetRawW.invoke(display);
                    screenHeight = (Integer) mGetRawH.invoke(display);
                }
                catch (Exception e)
                {
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;
                }
            }
            else
            {
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }
    }

    /**
     * While the game runs, key downs and ups go to the two handlers. Otherwise a nonzero
     * keyCaptureTarget rebinds that action to this key and saves the keyset; the down and the up
     * event of one press both arrive here, so the same binding is written twice. Returning true
     * without calling super consumes every key event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (gameLoop.running == true)
        {
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                handleKeyUp(event);
            }
            else if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                handleKeyDown(event);
            }
        }
        else
        {
            int keyCode = event.getKeyCode();

            if (keyCaptureTarget != 0)
            {
                if (keyCaptureTarget == keyDownSelect)
                {
                    keyDownCode = keyCode;
                    keyDownLabel = keyEventToName(event);
                    downKeyButton.setText(keyEventToName(event));
                }
                else if (keyCaptureTarget == keyUpSelect)
                {
                    keyUpCode = keyCode;
                    keyUpLabel = keyEventToName(event);
                    upKeyButton.setText(keyEventToName(event));
                }
                else if (keyCaptureTarget == keyLeftSelect)
                {
                    keyLeftCode = keyCode;
                    keyLeftLabel = keyEventToName(event);
                    leftKeyButton.setText(keyEventToName(event));
                }
                else if (keyCaptureTarget == keyRightSelect)
                {
                    keyRightCode = keyCode;
                    keyRightLabel = keyEventToName(event);
                    rightKeyButton.setText(keyEventToName(event));
                }
                else if (keyCaptureTarget == keyTrapSelect)
                {
                    keyTrapCode = keyCode;
                    keyTrapLabel = keyEventToName(event);
                    trapKeyButton.setText(keyEventToName(event));
                }

                saveKeyset();
            }
        }

        return true;
    }

    /**
     * Builds a label from the key code and the character the key produces under its current
     * modifiers; the character is upper-cased, so the A key gives KEY A with or without shift.
     */
    public String keyEventToName(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        char pressedKey = (char) event.getUnicodeChar(event.getMetaState());

        return keyCodeToName(keyCode, String.valueOf(pressedKey).toUpperCase());
    }

    /**
     * Named keys replace the fallback; any other code gets KEY followed by backupName.
     * KEYCODE_DPAD_UP gives KEY UP, while the digit key 5, which has no case here, gives KEY 5.
     */
    public String keyCodeToName(int keyCode, String backupName)
    {
        String keyName = "KEY " + backupName;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_UP: keyName = "KEY UP"; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: keyName = "KEY LEFT"; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: keyName = "KEY RIGHT"; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: keyName = "KEY DOWN"; break;
            case KeyEvent.KEYCODE_SPACE: keyName = "KEY SPACE"; break;
            case KeyEvent.KEYCODE_ALT_LEFT: keyName = "KEY LEFT ALT"; break;
            case KeyEvent.KEYCODE_ALT_RIGHT: keyName = "KEY RIGHT ALT"; break;
            case KeyEvent.KEYCODE_TAB: keyName = "KEY TAB"; break;
            case KeyEvent.KEYCODE_ENTER: keyName = "KEY ENTER"; break;
            case KeyEvent.KEYCODE_CTRL_LEFT: keyName = "KEY LEFT CTRL"; break;
            case KeyEvent.KEYCODE_CTRL_RIGHT: keyName = "KEY RIGHT CTRL"; break;
            case KeyEvent.KEYCODE_SHIFT_LEFT: keyName = "KEY LEFT SHIFT"; break;
            case KeyEvent.KEYCODE_SHIFT_RIGHT: keyName = "KEY RIGHT SHIFT"; break;
            case KeyEvent.KEYCODE_F1: keyName = "KEY F1"; break;
            case KeyEvent.KEYCODE_F2: keyName = "KEY F2"; break;
            case KeyEvent.KEYCODE_F3: keyName = "KEY F3"; break;
            case KeyEvent.KEYCODE_F4: keyName = "KEY F4"; break;
            case KeyEvent.KEYCODE_F5: keyName = "KEY F5"; break;
            case KeyEvent.KEYCODE_F6: keyName = "KEY F6"; break;
            case KeyEvent.KEYCODE_F7: keyName = "KEY F7"; break;
            case KeyEvent.KEYCODE_F8: keyName = "KEY F8"; break;
            case KeyEvent.KEYCODE_F9: keyName = "KEY F9"; break;
            case KeyEvent.KEYCODE_F10: keyName = "KEY F10"; break;
        }

        return keyName;
    }

    /**
     * Called directly, after the delay in playInterstitial or from the ad callbacks. Switches the
     * canvas to the pixel background, hides every screen, then shows the game-over screen if
     * gameOverFlag is set, clearing it, or the next-level screen otherwise.
     */
    private void showNextMenu()
    {
        setPixelBackground();
        hideAllViews();
        
        if (gameOverFlag == true)
        {
            gameOverFlag = false;
            gameOverMainButton.setVisibility(View.VISIBLE);
            gameOverView.setVisibility(View.VISIBLE);
        }
        else
        {
            playNextLevelButton.setVisibility(View.VISIBLE); playNextLevelView.setVisibility(View.VISIBLE);
        }
    }
}
