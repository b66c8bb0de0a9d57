package com.huawei.genexcloud.speedtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.hms.HmsBroadcastReceiver;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.hms.support.account.LocalAccount;

import backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The start command: plays a phone's part for the app under Robolectric. It starts the local
 * backend, lets Robolectric create SpeedApplication from the manifest, launches the launcher
 * Activity (or -Dphone.start with -Dphone.data and -Dphone.extras, like `am start`), runs the main
 * looper while following the Activities the app starts, replays -Dphone.steps, then prints the
 * foreground Activity with its visible texts and writes a screenshot (-Dphone.shot).
 * <p>
 * Properties: phone.set=MANUFACTURER=HUAWEI,MODEL=x (Build fields); phone.start=.ui.SplashActivity;
 * phone.data=uri; phone.extras=k=v,flag=true,n:i=3,t:l=5; phone.idle=2000 (ms after launch);
 * phone.steps=tap:id_name;tap:text=Agree;swipe:pager_id_name;type:id_name=text;wait:ms;back;
 * relaunch[:uri] (a later start: the screens close, the launcher intent comes again, with the Uri as its
 * data); start:.ui.X[?k=v,...] (starts an Activity of the app while it runs, extras as phone.extras);
 * phone.caller=package (starts phone.start for a result on behalf of that app and prints the result code
 * and Uris that come back); phone.state=mobileDataOnly (a PhoneState state); phone.lan=MAC IP,MAC IP
 * (the Wi-Fi's LAN). Tests use the same moves through an instance.
 * <p>
 * As a phone does, it also runs the services the app starts, answers permission requests with
 * Allow, and prints the toasts shown. Steps send:action?k=v,... (an intent from the system or HMS
 * Core) and screenshot (a screenshot into the media store).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi",
    shadows = {ShadowAppTrafficStats.class, com.huawei.genexcloud.speedtest.tools.ShadowPhoneConnectivity.class,
        com.huawei.genexcloud.speedtest.tools.ShadowPhoneTelephony.class,
        com.huawei.genexcloud.speedtest.tools.ShadowRtsaApi.class,
        com.huawei.genexcloud.speedtest.task.ShadowPhoneGeocoder.class})
public class Phone {
    private static final long STEP_MILLIS = 100L;

    private static final long AFTER_ACTION_MILLIS = 500L;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    /**
     * Activities started for a result: who asked, with which request code.
     */
    private final Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> requests =
        new HashMap<>();

    private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> callers =
        new HashMap<>();

    /**
     * The app's services that run: one instance of each, as the system keeps them.
     */
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();

    private int serviceStarts;

    private int toastsShown;

    @Test
    public void run() throws Exception {
        LocalBackend.start();
        setDeviceProperties(System.getProperty("phone.set", ""));
        // The phone's radios: a SIM on LTE, a connected Wi-Fi with neighbours, location on.
        com.huawei.genexcloud.speedtest.tools.PhoneState.standard();
        powerOn();
        // Its Android id, and a location fix the GPS and the network provider have just given.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID, "5e1c9a0b7d3f2a41");
        com.huawei.genexcloud.speedtest.task.TaskPhone.fix(com.huawei.genexcloud.speedtest.task.TaskPhone.LAT,
            com.huawei.genexcloud.speedtest.task.TaskPhone.LON);
        // Its geocoding service knows the street at that fix.
        com.huawei.genexcloud.speedtest.task.TaskPhone.streetAtFix();
        applyState(System.getProperty("phone.state", ""));
        joinLan(System.getProperty("phone.lan", ""));
        // Its media store, where saved pictures and screenshots go.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        String caller = System.getProperty("phone.caller", "");
        Activity forCaller = caller.isEmpty() ? launch(startIntent()) : launchFor(caller, startIntent());
        waitFor(Long.getLong("phone.idle", 2000L));
        String steps = System.getProperty("phone.steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("phone: step " + step.trim());
                step(step.trim());
            }
        }
        if (!caller.isEmpty()) {
            reportResult(caller, forCaller);
        }
        drawFrame();
        report();
        screenshot(new File(System.getProperty("phone.shot", "target/phone.png")));
    }

    /**
     * Draws one frame of the foreground screen, as the display does all the time, so views that
     * set their text while they draw (running numbers) show it.
     */
    public void drawFrame() {
        Activity activity = foreground();
        View decor = activity == null ? null : activity.getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A phone has been on for a while: its uptime clock is far from zero.
     */
    public void powerOn() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
    }

    /**
     * -Dphone.state: one of PhoneState's states, by its name (e.g. mobileDataOnly, fiveGPhoneOnNr,
     * locationOff), over the standard one.
     */
    private static void applyState(String name) throws ReflectiveOperationException {
        if (!name.isEmpty()) {
            com.huawei.genexcloud.speedtest.tools.PhoneState.class.getMethod(name.trim()).invoke(null);
        }
    }

    /**
     * -Dphone.lan: the Wi-Fi is a LAN (tools/LocalLan) of these devices, "MAC IP" each, comma
     * separated, with the phone on it. The LAN goes when the run ends.
     */
    private static void joinLan(String devices) throws IOException {
        if (devices.isEmpty()) {
            return;
        }
        if (!com.huawei.genexcloud.speedtest.tools.LocalLan.available()) {
            throw new IllegalStateException("phone.lan needs a private network namespace (netns/bin/java)");
        }
        com.huawei.genexcloud.speedtest.tools.LocalLan lan =
            com.huawei.genexcloud.speedtest.tools.LocalLan.start(devices.split(","));
        Runtime.getRuntime().addShutdownHook(new Thread(lan::close));
        com.huawei.genexcloud.speedtest.tools.LocalLan.joinPhone();
    }

    /**
     * Build fields given as NAME=value pairs, e.g. MANUFACTURER=HUAWEI.
     */
    public static void setDeviceProperties(String pairs) {
        for (String pair : pairs.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                ReflectionHelpers.setStaticField(Build.class, pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
    }

    private Intent startIntent() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        String start = System.getProperty("phone.start", "");
        Intent intent;
        if (start.isEmpty()) {
            intent = launcherIntent();
        } else {
            String name = start.startsWith(".") ? app.getPackageName() + start : start;
            intent = new Intent(app, Class.forName(name));
        }
        String data = System.getProperty("phone.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        return putExtras(intent, System.getProperty("phone.extras", ""));
    }

    /**
     * Extras given as k=v,flag=true,n:i=3,t:l=5 (text, boolean, int, long).
     */
    private static Intent putExtras(Intent intent, String pairs) {
        for (String pair : pairs.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            if (key.endsWith(":i")) {
                intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
            } else if (key.endsWith(":l")) {
                intent.putExtra(key.substring(0, key.length() - 2), Long.parseLong(value));
            } else if ("true".equals(value) || "false".equals(value)) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /**
     * The intent the home screen sends when the app's icon is tapped.
     */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher Activity");
        }
        ActivityInfo info = found.get(0).activityInfo;
        return intent.setComponent(new ComponentName(info.packageName, info.name))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Starts the intent's Activity the way the system would, then lets the app run.
     */
    public Activity launch(Intent intent) {
        return launch(intent, null, null);
    }

    private Activity launch(Intent intent, ShadowActivity.IntentForResult forResult,
        ActivityController<? extends Activity> caller) {
        open(intent, forResult, caller);
        settle();
        return foreground();
    }

    /**
     * Starts the intent's Activity for a result on behalf of another app, as that app's Activity
     * would: the started Activity sees the package as its caller. The app is installed signed, as
     * on a phone, so a signature check between the two can run.
     */
    public Activity launchFor(String callerPackage, Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[] {new Signature("5e1c9a0b")};
        String name = intent.getComponent().getClassName();
        System.out.println("phone: start " + name + " for a result of " + callerPackage);
        ActivityController<? extends Activity> controller =
            Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
        shadowOf(controller.get()).setCallingPackage(callerPackage);
        stack.add(controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /**
     * What the app that asked gets back: the result code and the Uris in the result intent.
     */
    private static void reportResult(String callerPackage, Activity activity) throws IOException {
        if (!activity.isFinishing()) {
            System.out.println("phone: no result yet for " + callerPackage);
            return;
        }
        int code = shadowOf(activity).getResultCode();
        System.out.println("phone: result for " + callerPackage + ": " + (code == Activity.RESULT_OK ? "RESULT_OK"
            : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : String.valueOf(code)));
        Intent data = shadowOf(activity).getResultIntent();
        List<Object> values = new ArrayList<>();
        if (data != null) {
            values.add(data.getData());
            Bundle extras = data.getExtras();
            for (String key : extras == null ? new HashSet<String>() : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof List) {
                    values.addAll((List<?>) value);
                } else {
                    values.add(value);
                }
            }
        }
        for (Object value : values) {
            if (value instanceof Uri) {
                try (InputStream in = activity.getContentResolver().openInputStream((Uri) value)) {
                    System.out.println("phone:   " + value + " (" + in.readAllBytes().length + " bytes)");
                }
            }
        }
    }

    /**
     * Creates (or brings back) the intent's Activity, without running what it asks for next.
     */
    private void open(Intent intent, ShadowActivity.IntentForResult forResult,
        ActivityController<? extends Activity> caller) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("phone: leaves the app: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            System.out.println("phone: no such Activity in the app: " + component.getClassName());
            return;
        }
        System.out.println("phone: start " + cls.getName() + (intent.getData() == null ? "" : " " + intent.getData()));
        ActivityController<? extends Activity> existing = find(cls);
        boolean reuse = existing != null && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
            || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
            || (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && existing == top()));
        ActivityController<? extends Activity> previous = top();
        if (reuse) {
            while (top() != existing) {
                close(top());
            }
            if (stopped.remove(existing)) {
                existing.restart();
            } else {
                existing.pause();
            }
            existing.newIntent(intent);
            existing.resume();
        } else {
            if (previous != null && !stopped.contains(previous)) {
                previous.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            if (forResult != null && forResult.requestCode >= 0 && caller != null) {
                requests.put(controller, forResult);
                callers.put(controller, caller);
            }
            controller.setup();
            if (previous != null && !stopped.contains(previous)) {
                previous.stop();
                stopped.add(previous);
            }
        }
    }

    /**
     * Takes an Activity through the rest of its life and off the stack.
     */
    private void close(ActivityController<? extends Activity> controller) {
        if (!stopped.remove(controller)) {
            if (controller == top()) {
                controller.pause();
            }
            controller.stop();
        }
        controller.destroy();
        stack.remove(controller);
        // A result goes back to the Activity that asked for it, as the system hands it on.
        ShadowActivity.IntentForResult request = requests.remove(controller);
        ActivityController<? extends Activity> caller = callers.remove(controller);
        if (request != null && stack.contains(caller)) {
            ShadowActivity child = shadowOf(controller.get());
            shadowOf(caller.get()).callOnActivityResult(request.requestCode, child.getResultCode(),
                child.getResultIntent());
        }
    }

    private ActivityController<? extends Activity> find(Class<? extends Activity> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return stack.get(i);
            }
        }
        return null;
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Runs what is due on the main looper, starts the Activities the app asked for and closes the
     * finished ones, until nothing changes.
     */
    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(app).getShownToasts().size() > toastsShown) {
                toastsShown = shadowOf(app).getShownToasts().size();
                String toast = ToolsTestSupport.lastToast();
                if (toast != null) {
                    System.out.println("phone: toast " + toast);
                }
            }
            if (runServices()) {
                continue;
            }
            // Robolectric hands back the newest started intent first: the Activities are opened
            // in the order the app started them, so the last one ends on top.
            List<Intent> started = new ArrayList<>();
            List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                next = shadowOf(app).getNextStartedActivity()) {
                ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent == next) {
                    shadowOf(app).getNextStartedActivityForResult();
                } else {
                    forResult = null;
                }
                started.add(0, next);
                forResults.add(0, forResult);
            }
            if (!started.isEmpty()) {
                ActivityController<? extends Activity> caller = top();
                for (int i = 0; i < started.size(); i++) {
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.get(i).getAction())
                        && forResults.get(i) != null) {
                        allow(started.get(i), forResults.get(i).requestCode, caller);
                    } else {
                        open(started.get(i), forResults.get(i), caller);
                    }
                }
                continue;
            }
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = controller == top();
                    close(controller);
                    if (wasTop && top() != null && stopped.remove(top())) {
                        top().restart().resume();
                    }
                    changed = true;
                    break;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /**
     * Runs the services the app started, as the system does: each declared service is created once
     * and handles every start's intent; one that stopped itself is destroyed. Returns whether any
     * ran.
     */
    private boolean runServices() {
        Application app = RuntimeEnvironment.getApplication();
        boolean ran = false;
        for (Intent next = shadowOf(app).getNextStartedService(); next != null;
            next = shadowOf(app).getNextStartedService()) {
            Class<? extends Service> cls;
            try {
                app.getPackageManager().getServiceInfo(next.getComponent(), 0);
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
                System.out.println("phone: no such service in the app: " + next.getComponent());
                continue;
            }
            System.out.println("phone: service " + cls.getName() + (next.getExtras() == null ? "" : " " + next.getExtras()));
            ServiceController<? extends Service> controller = services.get(cls);
            if (controller == null) {
                controller = Robolectric.buildService(cls, next).create();
                services.put(cls, controller);
            }
            controller.withIntent(next).startCommand(0, ++serviceStarts);
            ran = true;
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
            ServiceController<? extends Service> controller = it.next();
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                System.out.println("phone: service " + controller.get().getClass().getName() + " stops");
                controller.destroy();
                it.remove();
                ran = true;
            }
        }
        return ran;
    }

    /**
     * The system's permission screen, on which the user taps Allow: the app is granted what it asked
     * for, and the asking Activity gets the results.
     */
    private void allow(Intent request, int requestCode, ActivityController<? extends Activity> caller) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        System.out.println("phone: allow " + String.join(",", names));
        Intent results = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        shadowOf(caller.get()).internalCallDispatchActivityResult(
            ReflectionHelpers.getStaticField(Activity.class, "REQUEST_PERMISSIONS_WHO_PREFIX"), requestCode,
            Activity.RESULT_OK, results);
    }

    /**
     * Lets the given time pass on the phone's clock and in real time, so both timers and
     * background work go on.
     */
    public void waitFor(long millis) {
        for (long left = millis; left > 0; left -= STEP_MILLIS) {
            long step = Math.min(STEP_MILLIS, left);
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    /**
     * Lets the phone run (as waitFor) until the condition holds; fails after maxMillis with what
     * the screen shows.
     */
    public void waitUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen shows " + visibleTexts());
            }
            waitFor(STEP_MILLIS);
        }
    }

    /**
     * One step of -Dphone.steps.
     */
    public void step(String step) {
        if (step.equals("back")) {
            back();
        } else if (step.startsWith("wait:")) {
            waitFor(Long.parseLong(step.substring(5).trim()));
        } else if (step.startsWith("tap:text=")) {
            tapText(step.substring(9));
        } else if (step.startsWith("tap:")) {
            tap(step.substring(4));
        } else if (step.startsWith("swipe:")) {
            swipe(step.substring(6));
        } else if (step.startsWith("type:")) {
            int eq = step.indexOf('=');
            type(step.substring(5, eq), step.substring(eq + 1));
        } else if (step.equals("relaunch") || step.startsWith("relaunch:")) {
            relaunch(step.substring(Math.min(step.length(), 9)));
        } else if (step.startsWith("start:")) {
            start(step.substring(6));
        } else if (step.startsWith("send:")) {
            send(step.substring(5));
        } else if (step.equals("screenshot")) {
            takeScreenshot();
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * Taps the visible view with the id name, in a shown dialog first, then on the screen.
     */
    public void tap(String idName) {
        View view = findById(idName);
        if (view == null) {
            throw new IllegalStateException("no visible view with id " + idName);
        }
        view.performClick();
        waitFor(AFTER_ACTION_MILLIS);
    }

    /**
     * Taps the visible view whose text is the given text (or, failing that, contains it).
     */
    public void tapText(String text) {
        View view = null;
        for (View root : roots()) {
            view = findText(root, text, true);
            if (view == null) {
                view = findText(root, text, false);
            }
            if (view != null) {
                break;
            }
        }
        if (view == null) {
            throw new IllegalStateException("no visible view with text " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(AFTER_ACTION_MILLIS);
    }

    /**
     * Swipes the visible pager with the id name on to its next page.
     */
    public void swipe(String idName) {
        View view = findById(idName);
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view;
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else if (view instanceof androidx.viewpager2.widget.ViewPager2) {
            androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) view;
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else {
            throw new IllegalStateException("no visible pager with id " + idName);
        }
        waitFor(AFTER_ACTION_MILLIS);
    }

    public void type(String idName, String text) {
        View view = findById(idName);
        if (!(view instanceof EditText)) {
            throw new IllegalStateException("no visible text field with id " + idName);
        }
        ((EditText) view).setText(text);
        waitFor(AFTER_ACTION_MILLIS);
    }

    /**
     * A later start, in the same process and storage: the app's screens close and the home screen
     * sends the launcher intent again, with the Uri (if not empty) as its data.
     */
    public void relaunch(String uri) {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        closeAll();
        Intent intent = launcherIntent();
        if (!uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        launch(intent);
        waitFor(Long.getLong("phone.idle", 2000L));
    }

    /**
     * Starts an Activity of the app while it runs, like `am start`: .ui.X (in the app's package) or a
     * full class name, then ?k=v,... extras as in phone.extras.
     */
    public void start(String activity) {
        Application app = RuntimeEnvironment.getApplication();
        int query = activity.indexOf('?');
        String name = query < 0 ? activity : activity.substring(0, query);
        Intent intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (query >= 0) {
            putExtras(intent, activity.substring(query + 1));
        }
        launch(intent);
        waitFor(AFTER_ACTION_MILLIS);
    }

    /**
     * Delivers an intent as the system or HMS Core sends it (action[?k=v,...], extras as in
     * phone.extras): as a broadcast to the app's receivers, and to each declared service of the app
     * that takes its action.
     */
    public void send(String spec) {
        Application app = RuntimeEnvironment.getApplication();
        int query = spec.indexOf('?');
        Intent intent = new Intent(query < 0 ? spec : spec.substring(0, query));
        if (query >= 0) {
            putExtras(intent, spec.substring(query + 1));
        }
        if (HmsBroadcastReceiver.LOGOUT_ACTION.equals(intent.getAction())) {
            // HMS Core removes the account from the phone before it tells the apps.
            LocalAccount.signOut(app);
        }
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            System.out.println("phone: receiver " + receiver.getClass().getName() + " " + intent.getAction());
        }
        app.sendBroadcast(intent);
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(
            new Intent(intent).setPackage(app.getPackageName()), 0)) {
            app.startService(new Intent(intent).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
        waitFor(AFTER_ACTION_MILLIS);
    }

    /**
     * The phone takes a screenshot: a PNG of the screen in Pictures/Screenshots, added to the media
     * store, whose observers hear of the new image.
     */
    public void takeScreenshot() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME,
            "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT).format(new Date(now)) + ".png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Screenshots");
        row.put(MediaStore.Images.Media.DATE_TAKEN, now);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            screenshot(file);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            row.clear();
            row.put(MediaStore.Images.Media.WIDTH, bounds.outWidth);
            row.put(MediaStore.Images.Media.HEIGHT, bounds.outHeight);
            row.put(MediaStore.Images.Media.SIZE, file.length());
            resolver.update(uri, row, null, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resolver.notifyChange(uri, null);
        waitFor(AFTER_ACTION_MILLIS);
    }

    /**
     * The Back key: a shown dialog takes it first, then the foreground Activity.
     */
    public void back() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            Activity activity = foreground();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        waitFor(AFTER_ACTION_MILLIS);
    }

    /**
     * Closes every Activity still open, newest first (the end of a test).
     */
    public void closeAll() {
        requests.clear();
        callers.clear();
        while (top() != null) {
            close(top());
        }
    }

    public Activity foreground() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) {
                return stack.get(i).get();
            }
        }
        return null;
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        Activity activity = foreground();
        if (activity != null) {
            roots.add(activity.getWindow().getDecorView());
        }
        return roots;
    }

    public View findById(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        for (View root : roots()) {
            View view = id == 0 ? null : findShown(root, id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The first shown view with the id, passing over hidden views that have it too.
     */
    private static View findShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the view with the id name is on the screen.
     */
    public boolean shown(String idName) {
        View view = findById(idName);
        return view != null && view.isShown();
    }

    /**
     * The text of the visible text view with the id name, or null.
     */
    public String text(String idName) {
        View view = findById(idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static View findText(View view, String text, boolean exact) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString().trim();
            if (exact ? shown.equalsIgnoreCase(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts a user sees on the screen, in layout order.
     */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private void report() {
        Activity activity = foreground();
        System.out.println("phone: foreground " + (activity == null ? "(none)" : activity.getClass().getName()));
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("phone: dialog " + dialog.getClass().getName());
        }
        for (String text : visibleTexts()) {
            System.out.println("phone:   " + text.replace('\n', ' '));
        }
    }

    /**
     * Draws the foreground screen, and a shown dialog over it, into a PNG.
     */
    public void screenshot(File file) throws IOException {
        Activity activity = foreground();
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            layout(decor, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            if (dialogDecor.getWidth() == 0) {
                layout(dialogDecor, width, height);
            }
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            int gravity = dialog.getWindow().getAttributes().gravity;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                ? height - dialogDecor.getHeight() : (height - dialogDecor.getHeight()) / 2;
            canvas.save();
            canvas.translate((width - dialogDecor.getWidth()) / 2f, top);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("phone: screenshot " + file.getAbsolutePath());
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
