package com.britelio.ldma.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.gcm.MyGcmListenerService;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays the host's part (the phone) for the app under Robolectric, for the start and the tests:
 * launches the app's activities and services the way Android would, lets the main looper and the
 * app's requests run, delivers activity results, shows what is on screen, and carries out a
 * user's taps, typing, picks, menu items, Back and push messages. It adds nothing to the app.
 */
public class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Launched> stack = new ArrayDeque<>();
    private final List<String> sentOut = new ArrayList<>();
    private final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger inFlight = new AtomicInteger();
    private RequestQueue watchedQueue;
    private boolean answersHeld;
    private int toastsSeen;
    private final java.util.Set<Notification> notificationsSeen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private static class Launched {
        final ActivityController<? extends Activity> controller;
        final Launched caller;
        final Intent intent;

        Launched(ActivityController<? extends Activity> controller, Launched caller, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
        }
    }

    /**
     * A phone with fresh app data whose app is pointed at the lab service by its own setting (the
     * stored HOST_URL and LOGIN_URL that CommonApi.setAppUrls reads), its permissions granted and
     * a last known location (NaN: location turned off).
     */
    public Phone(String labServiceUrl, double latitude, double longitude) {
        // a spinner reports a new selection once, when it is laid out, as on a phone (Robolectric's
        // default also reports it at once from setSelection, so twice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        resetAppStatics();
        DataController.saveValue(app, "BUILD_VERSION", "1.0.0");
        DataController.saveValue(app, "HOST_URL", labServiceUrl);
        DataController.saveValue(app, "LOGIN_URL", labServiceUrl);
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null)
                shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(latitude);
            l.setLongitude(longitude);
            l.setTime(System.currentTimeMillis());
            // NaN: the phone's location is turned off, so it knows none
            shadowOf(lm).setProviderEnabled(provider, !Double.isNaN(latitude));
            shadowOf(lm).setLastKnownLocation(provider, Double.isNaN(latitude) ? null : l);
        }
        PhoneMedia.install(app);
        toastsSeen = ShadowToast.shownToastCount();
        // the app's request queue (made at its first use anyway) is made now, so its first requests are watched too
        com.britelio.ldma.connection.VolleyHelper.getInstance(app);
        watchRequests();
    }

    /**
     * The app's classes keep singletons in static fields (preferences, database, request queue,
     * the current activity). Robolectric gives every test a new application but keeps loaded
     * classes, so those fields are cleared here, as a new process would have them.
     */
    private static void resetAppStatics() {
        for (String name : new String[]{"controllers.DataController", "controllers.ServiceController",
                "database.LdmDbHelper", "connection.VolleyHelper", "connection.Downloader", "utils.Utility",
                "utils.LanguageUtil", "activities.MainActivityWithBottomBar", "adapters.HomeItemsGridAdapter",
                "fragments.WebViewFragment"}) {
            try {
                Class<?> c = Class.forName("com.britelio.ldma." + name);
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                        f.setAccessible(true);
                        f.set(null, null);
                    } else if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == boolean.class) {
                        f.setAccessible(true);
                        f.setBoolean(null, false);
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        Constants.BASE_URL = FIRST_BASE_URL;
        Constants.USER_LOGIN_URL = FIRST_LOGIN_URL;
        try { // FileProvider keeps each authority's roots, under the old app's files dir
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String FIRST_BASE_URL = Constants.BASE_URL;
    private static final String FIRST_LOGIN_URL = Constants.USER_LOGIN_URL;

    public Application app() {
        return app;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Starts the app from the launcher: its launcher activity, shown (it may move on by itself: settle). */
    public void launch() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
    }

    /** Starts one of the app's activities with the given intent, as another app or the system would. */
    public void open(Intent intent) {
        launch(intent, null);
        settle(4000, false);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Launched caller) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Launched top = stack.peek();
        if (top != null && !top.controller.get().isFinishing())
            top.controller.pause();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // the task's activities above an existing instance of this class are finished
            for (Launched l : new ArrayList<>(stack)) {
                if (l.controller.get().getClass() == cls) {
                    while (stack.peek() != l) finishTop();
                    finishTop();
                    break;
                }
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(new Launched(c, caller, intent));
        c.setup();
        if (top != null && stack.contains(top)) {
            if (top.controller.get().isFinishing()) {
                stack.remove(top);
                top.controller.stop().destroy();
            } else {
                top.controller.stop();
            }
        }
    }

    private void finishTop() {
        Launched l = stack.pop();
        Activity a = l.controller.get();
        if (!a.isFinishing()) a.finish();
        try {
            l.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("! " + a.getClass().getSimpleName() + " failed to close: " + e);
        }
    }

    /**
     * Runs the app until it is quiet: the main looper idle, no request of the app in flight, no
     * background task running, and nothing to launch or close, for a short while. When
     * waitForActivity is set it also waits (up to maxMs) for a new activity to be started.
     */
    public void settle(long maxMs, boolean waitForActivity) {
        long start = System.currentTimeMillis();
        long quietSince = start;
        long last = start;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            long now = System.currentTimeMillis();
            if (now - start > maxMs) break;
            boolean busy = false;
            watchRequests();
            if (!main.isIdle()) {
                main.idle();
                busy = true;
            }
            main.idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            Activity before = activity();
            if (route()) busy = true;
            if (activity() != before) waitForActivity = false;
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            if ((inFlight.get() > 0 && !answersHeld) || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || dueSoon())
                busy = true;
            if (busy || waitForActivity) quietSince = now;
            else if (now - quietSince > 300) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void settle() {
        settle(15000, false);
    }

    /**
     * True when the app has posted work on the main thread that is due within a second (e.g. a
     * screen that loads half a second after it shows): a user waits for it. Animation frames and
     * a text cursor's blinking go on for ever and are left out.
     */
    private static boolean dueSoon() {
        try {
            Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
            Field next = android.os.Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            long now = android.os.SystemClock.uptimeMillis();
            for (android.os.Message m = (android.os.Message) head.get(Looper.getMainLooper().getQueue());
                 m != null && m.getWhen() - now <= 1000; m = (android.os.Message) next.get(m)) {
                String what = (m.getTarget() == null ? "" : m.getTarget().getClass().getName())
                        + (m.getCallback() == null ? "" : " " + m.getCallback().getClass().getName());
                if (m.getTarget() != null && !what.contains("Choreographer") && !what.contains("Editor$Blink")) return true;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** Counts the app's Volley requests in flight, once its request queue exists. */
    private void watchRequests() {
        try {
            Class<?> helper = Class.forName("com.britelio.ldma.connection.VolleyHelper");
            for (Field f : helper.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == helper) {
                    f.setAccessible(true);
                    Object instance = f.get(null);
                    if (instance == null) return;
                    for (Field q : helper.getDeclaredFields()) {
                        if (q.getType() == RequestQueue.class) {
                            q.setAccessible(true);
                            RequestQueue queue = (RequestQueue) (Modifier.isStatic(q.getModifiers()) ? q.get(null) : q.get(instance));
                            if (queue != null && queue != watchedQueue) {
                                watchedQueue = queue;
                                inFlight.set(0);
                                queue.addRequestEventListener((request, event) -> {
                                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                                        inFlight.incrementAndGet();
                                        calls.add(call(request));
                                    }
                                    else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
                                });
                            }
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches what the app started, closes what it finished; true when anything happened. */
    private boolean route() {
        boolean acted = false;
        Launched top = stack.peek();
        if (top != null) {
            ShadowActivity shadow = shadowOf(top.controller.get());
            ShadowActivity.IntentForResult started;
            while ((started = shadow.getNextStartedActivityForResult()) != null) {
                acted = true;
                Intent i = started.intent;
                if (isOurs(i)) {
                    launch(i, started.requestCode >= 0 ? top : null);
                    top = stack.peek();
                    shadow = shadowOf(top.controller.get());
                } else {
                    sentOut.add(describe(i));
                    // the other app covers this one until the user comes back to it
                    boolean away = !top.controller.get().isFinishing();
                    if (away) top.controller.pause().stop().restart();
                    Intent picture = started.requestCode >= 0 ? PhoneMedia.answer(app, i) : null;
                    if (picture != null) shadow.receiveResult(i, Activity.RESULT_OK, picture);
                    if (away) top.controller.resume();
                }
            }
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            acted = true;
            startService(service);
        }
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            acted = true;
            Launched done = stack.pop();
            Activity a = done.controller.get();
            done.controller.pause();
            Launched below = stack.peek();
            if (below != null) {
                if (done.caller == below) {
                    ShadowActivity sa = shadowOf(a);
                    shadowOf(below.controller.get()).receiveResult(done.intent, sa.getResultCode(), sa.getResultIntent());
                }
                below.controller.restart().resume();
            }
            done.controller.stop().destroy();
        }
        return acted;
    }

    private boolean isOurs(Intent i) {
        if (i.getComponent() == null) return false;
        try {
            Class.forName(i.getComponent().getClassName());
            return app.getPackageManager().resolveActivity(i, 0) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException | RuntimeException e) {
            System.out.println("! service " + intent.getComponent() + " failed: " + e);
        }
    }

    /** What an intent sent outside the app asks for (dialer, browser, mail, maps, calendar...). */
    public static String describe(Intent i) {
        if (Intent.ACTION_CHOOSER.equals(i.getAction()) && i.getParcelableExtra(Intent.EXTRA_INTENT) != null)
            return "chooser \"" + i.getStringExtra(Intent.EXTRA_TITLE) + "\" of " + describe(i.getParcelableExtra(Intent.EXTRA_INTENT));
        StringBuilder b = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) b.append(' ').append(i.getData());
        if (i.getType() != null) b.append(" type=").append(i.getType());
        if (i.getPackage() != null) b.append(" package=").append(i.getPackage());
        if (i.getComponent() != null) b.append(" component=").append(i.getComponent().flattenToShortString());
        Bundle extras = i.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                if (v instanceof String[]) v = String.join(",", (String[]) v);
                b.append(' ').append(k.replaceFirst("^android\\.intent\\.extra\\.", "")).append('=').append(v);
            }
        }
        return b.toString();
    }

    /** A call of the app to the service: its URL, and the body a POST carries. */
    private static String call(com.android.volley.Request<?> request) {
        try {
            byte[] body = request.getMethod() == com.android.volley.Request.Method.GET ? null : request.getBody();
            return request.getUrl() + (body == null ? "" : " " + new String(body, java.nio.charset.StandardCharsets.UTF_8));
        } catch (com.android.volley.AuthFailureError e) {
            return request.getUrl();
        }
    }

    /** The app's calls to the service (URL, and a POST's body) since the last call, once its request queue exists. */
    public List<String> takeCalls() {
        synchronized (calls) {
            List<String> out = new ArrayList<>(calls);
            calls.clear();
            return out;
        }
    }

    /** The intents sent outside the app since the last call. */
    public List<String> takeSentOut() {
        List<String> out = new ArrayList<>(sentOut);
        sentOut.clear();
        return out;
    }

    // ---------------------------------------------------------------- what the user sees

    /** The dialogs showing now over the activity on top (a covered activity's dialogs are hidden with it), the newest last. */
    public List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
                c = ((android.content.ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == activity())) out.add(d);
        }
        return out;
    }

    /** What the user can reach: the newest dialog, which covers all else, or else the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> ds = dialogs();
        if (!ds.isEmpty() && ds.get(ds.size() - 1).getWindow() != null) {
            roots.add(ds.get(ds.size() - 1).getWindow().getDecorView());
            return roots;
        }
        Activity a = activity();
        if (a != null) roots.add(a.getWindow().getDecorView());
        return roots;
    }

    /** The screen as text: activity, title, each visible view with an id or text, dialogs, toasts, notifications, intents sent out. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = activity();
        if (a == null) return "(no activity: the app is closed)\n";
        CharSequence title = a.getTitle();
        if (a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null)
            title = ((AppCompatActivity) a).getSupportActionBar().getTitle();
        b.append("== ").append(a.getClass().getSimpleName()).append(" \"").append(title == null ? "" : title).append('"');
        if (a.getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) b.append(" (right to left)");
        b.append('\n');
        dump(a.getWindow().getDecorView(), b, "  ");
        Menu menu = shadowOf(a).getOptionsMenu();
        if (menu != null) {
            StringBuilder m = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    m.append(" [").append(idName(item.getItemId())).append("] \"").append(item.getTitle()).append('"');
                    TextView badge = item.getActionView() == null ? null : first(item.getActionView(), TextView.class);
                    if (badge != null && badge.getVisibility() == View.VISIBLE && badge.getText().length() > 0)
                        m.append(" (").append(badge.getText()).append(')');   // a count on the item's icon
                }
            }
            if (m.length() > 0) b.append("  menu:").append(m).append('\n');
        }
        for (Dialog d : dialogs()) {
            b.append("  dialog:\n");
            if (d.getWindow() != null) dump(d.getWindow().getDecorView(), b, "    ");
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) b.append("  toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        toastsSeen = toasts;
        for (Notification n : notifications()) {
            if (!notificationsSeen.add(n)) continue;   // the manager lists them in no order: each new one once
            b.append("  notification: \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
        }
        for (String out : takeSentOut()) b.append("  intent out: ").append(out).append('\n');
        return b.toString();
    }

    private void dump(View v, StringBuilder b, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? null : idName(v.getId());
        if ("action_bar_container".equals(id)) return; // the title line shows it
        String text = text(v);
        boolean group = v instanceof ViewGroup && !(v instanceof AdapterView);
        String image = v instanceof ImageView ? imageName((ImageView) v) : null;
        // a PDF viewer that loaded its file: its page count (none when the load failed)
        if (v instanceof PDFView && ((PDFView) v).getPageCount() > 0) image = ((PDFView) v).getPageCount() + " pages";
        if (text != null || (id != null && !group && !id.startsWith("android:")) || (image != null && (image.startsWith("picture ") || v instanceof PDFView))) {
            b.append(indent).append(id == null ? "" : "[" + id + "] ").append(v.getClass().getSimpleName());
            if (text != null) b.append(" \"").append(text).append('"');
            if (image != null) b.append(" <").append(image).append('>');
            if (v instanceof Checkable && ((Checkable) v).isChecked()) b.append(" (checked)");
            else if (v.isSelected() && v.hasOnClickListeners()) b.append(" (selected)");
            if (v instanceof TextView && ((TextView) v).getError() != null)
                b.append(" error: \"").append(((TextView) v).getError()).append('"');
            if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null)
                b.append(" = \"").append(((Spinner) v).getSelectedItem()).append('"');
            b.append('\n');
            indent += "  ";
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (offScreen(g, c)) continue;
                dump(c, b, indent);
            }
        }
        if (v instanceof android.widget.AbsListView && ((android.widget.AbsListView) v).getAdapter() != null) {
            android.widget.AbsListView l = (android.widget.AbsListView) v;
            int above = l.getFirstVisiblePosition(), below = l.getCount() - 1 - l.getLastVisiblePosition();
            if (above > 0 || below > 0)
                b.append(indent).append("(out of sight: ").append(above).append(" above, ").append(below).append(" below)\n");
        }
    }

    /**
     * A closed drawer, the content under an open drawer, and the pages of a pager or slider other
     * than the one shown, are off screen.
     */
    private static boolean offScreen(ViewGroup g, View c) {
        if (g instanceof DrawerLayout) {
            DrawerLayout d = (DrawerLayout) g;
            if (c != g.getChildAt(0)) return !d.isDrawerOpen(c);
            return d.isDrawerOpen(androidx.core.view.GravityCompat.START) || d.isDrawerOpen(androidx.core.view.GravityCompat.END);
        }
        Class<?> k = g.getClass();
        while (k != null && !k.getSimpleName().startsWith("ViewPager")) k = k.getSuperclass();
        if (k == null || g.getWidth() <= 0) return false;
        try {
            // a pager (or a slider's pager, a subclass) shows the page it keeps for its current item;
            // where it lays the pages out depends on the items it had before, so their places don't tell
            int item = (Integer) k.getMethod("getCurrentItem").invoke(g);
            java.lang.reflect.Method infoForChild = k.getDeclaredMethod("infoForChild", View.class);
            infoForChild.setAccessible(true);
            Object page = infoForChild.invoke(g, c);
            if (page == null) return false;   // a decor view (a title strip) shows over every page
            Field position = page.getClass().getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(page) != item;
        } catch (ReflectiveOperationException e) {
            return c.getRight() <= g.getScrollX() || c.getLeft() >= g.getScrollX() + g.getWidth();
        }
    }

    private static String text(View v) {
        CharSequence t = null;
        if (v instanceof EditText) {
            t = ((EditText) v).getText();
            if (t == null || t.length() == 0) {
                CharSequence hint = ((EditText) v).getHint();
                return hint == null ? "" : "(" + hint + ")";
            }
        } else if (v instanceof org.eazegraph.lib.charts.BarChart) { // a chart shows its bars
            StringBuilder bars = new StringBuilder("bars:");
            for (org.eazegraph.lib.models.BarModel m : ((org.eazegraph.lib.charts.BarChart) v).getData())
                bars.append(' ').append(m.getLegendLabel()).append('=').append(m.getValue());
            t = bars;
        } else if (v instanceof TextView) {
            t = ((TextView) v).getText();
        } else if (v.getContentDescription() != null) {
            t = v.getContentDescription();
        }
        return t == null || t.length() == 0 ? null : t.toString().replace("\n", "\\n");
    }

    /**
     * The name of the drawable resource an image shows (e.g. a checked or an empty box), if it came
     * from one; "picture WxH" for a picture set at run time (a photo, an image loaded from the web).
     */
    private String imageName(ImageView v) {
        android.graphics.drawable.Drawable d = v.getDrawable();
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        if (d != null && (res == 0 || res == -1) && d.getIntrinsicWidth() > 0)
            return "picture " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
        return res == 0 || res == -1 ? null : idName(res);
    }

    public String idName(int id) {
        try {
            String pkg = app.getResources().getResourcePackageName(id);
            String name = app.getResources().getResourceEntryName(id);
            return pkg.equals(app.getPackageName()) ? name : pkg + ":" + name;
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    public List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    // ---------------------------------------------------------------- what the user does

    /** Finds a visible view by id name or text: dialogs first, then the activity; exact text before a part of it. */
    public View find(String what) {
        int hash = what.lastIndexOf('#');
        View parent = hash > 0 && what.substring(hash + 1).matches("\\d+") ? find(what.substring(0, hash)) : null;
        if (parent instanceof ViewGroup) {
            // "<id or text>#n": the n-th shown view inside that one (e.g. the 2nd of a row of pictures)
            int n = Integer.parseInt(what.substring(hash + 1));
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++)
                if (((ViewGroup) parent).getChildAt(i).getVisibility() == View.VISIBLE && --n == 0)
                    return ((ViewGroup) parent).getChildAt(i);
            return null;
        }
        for (int pass = 0; pass < 2; pass++) {
            for (boolean exact : new boolean[]{true, false}) {
                for (View root : roots()) {
                    View v = find(root, what, exact);
                    if (v != null) return v;
                }
            }
            if (!scrollTo(what)) break;
        }
        return null;
    }

    /** Scrolls a list on screen to a row out of sight that shows the text, as a user would; true when found. */
    private boolean scrollTo(String what) {
        List<android.widget.AbsListView> lists = new ArrayList<>();
        for (View root : roots()) collect(root, android.widget.AbsListView.class, lists);
        for (boolean exact : new boolean[]{true, false}) {
            for (android.widget.AbsListView list : lists) {
                Adapter a = list.getAdapter();
                for (int i = 0; a != null && i < a.getCount(); i++) {
                    if (find(a.getView(i, null, list), what, exact) != null) {
                        list.setSelection(i);
                        settle();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (!offScreen((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    private View find(View v, String what, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (exact && v.getId() != View.NO_ID && what.equals(idName(v.getId()))) return v;
        String t = text(v);
        if (t != null && (exact ? t.equalsIgnoreCase(what) : t.toLowerCase().contains(what.toLowerCase()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (offScreen(g, c)) continue;
                View f = find(c, what, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    private View require(String what) {
        View v = find(what);
        if (v == null) throw new IllegalArgumentException("nothing on screen is \"" + what + "\"");
        return v;
    }

    /** Taps a view (or the list row holding it), or a posted notification with that title. */
    public void tap(String what) {
        View v = find(what);
        if (v == null) {
            for (Notification n : notifications()) {
                CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
                if (title != null && title.toString().equalsIgnoreCase(what) && n.contentIntent != null) {
                    try {
                        n.contentIntent.send();
                    } catch (android.app.PendingIntent.CanceledException e) {
                        throw new IllegalStateException(e);
                    }
                    Intent i = shadowOf(n.contentIntent).getSavedIntent();
                    shadowOf(app).clearNextStartedActivities();
                    open(i);
                    return;
                }
            }
            throw new IllegalArgumentException("nothing on screen is \"" + what + "\"");
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView && !c.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            if (c.hasOnClickListeners() || c instanceof Checkable) {
                c.performClick();
                settle();
                return;
            }
        }
        // nothing around it takes the tap: a compound field takes it in its own field
        List<View> inner = new ArrayList<>();
        collect(v, View.class, inner);
        for (View c : inner)
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
        settle();
    }

    /** Long-presses a view (or the list row holding it) with a long-press action. */
    public void hold(String what) {
        for (View c = require(what); c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView && !c.isLongClickable()) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                if (list.getOnItemLongClickListener() != null)
                    list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (c.isLongClickable()) {
                c.performLongClick();
                break;
            }
        }
        settle();
    }

    /** Types text into a field: the view with that id, or the text field inside it (the last one, after a prefix field). */
    public void type(String id, String text) {
        View v = require(id);
        List<EditText> fields = new ArrayList<>();
        collect(v, EditText.class, fields);
        EditText e = fields.isEmpty() ? null : fields.get(fields.size() - 1);
        if (e == null) throw new IllegalArgumentException(id + " holds no text field");
        e.requestFocus();
        boolean changed = !text.contentEquals(e.getText());
        e.setText(text);
        if (changed) e.setError(null);   // as typing on the keyboard hides a field's error
        settle();
    }

    /** Picks an entry of a spinner by its text; a date (yyyy-MM-dd) or time (HH:mm) in a picker. */
    public void pick(String id, String value) {
        View v = require(id);
        DatePicker dp = v instanceof DatePicker ? (DatePicker) v : first(v, DatePicker.class);
        TimePicker tp = v instanceof TimePicker ? (TimePicker) v : first(v, TimePicker.class);
        Spinner s = v instanceof Spinner ? (Spinner) v : first(v, Spinner.class);
        if (dp != null && value.matches("\\d{4}-\\d{2}-\\d{2}")) {
            String[] p = value.split("-");
            dp.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        } else if (tp != null && value.matches("\\d{1,2}:\\d{2}")) {
            String[] p = value.split(":");
            tp.setHour(Integer.parseInt(p[0]));
            tp.setMinute(Integer.parseInt(p[1]));
        } else if (s != null) {
            Adapter a = s.getAdapter();
            int found = -1;
            for (int i = 0; i < a.getCount() && found < 0; i++)
                if (String.valueOf(a.getItem(i)).equalsIgnoreCase(value)) found = i;
            for (int i = 0; i < a.getCount() && found < 0; i++)
                if (String.valueOf(a.getItem(i)).toLowerCase().contains(value.toLowerCase())) found = i;
            if (found < 0) throw new IllegalArgumentException(id + " has no entry \"" + value + "\"");
            s.setSelection(found);
        } else if (value.matches("\\d{4}-\\d{2}-\\d{2}") && materialDatePicker() != null) {
            // the material date picker (com.wdullaer) draws its own month grid: the day is chosen through it, then OK
            String[] p = value.split("-");
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog d = materialDatePicker();
            d.onDayOfMonthSelected(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
            d.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        } else {
            throw new IllegalArgumentException(id + " is no spinner or picker");
        }
        settle();
    }

    /** The material date picker dialog (com.wdullaer) showing over the activity, if any. */
    private com.wdullaer.materialdatetimepicker.date.DatePickerDialog materialDatePicker() {
        if (!(activity() instanceof androidx.fragment.app.FragmentActivity)) return null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity()).getSupportFragmentManager().getFragments())
            if (f instanceof com.wdullaer.materialdatetimepicker.date.DatePickerDialog && f.isVisible())
                return (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) f;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = first(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Chooses an item of the options menu (or "home", the action bar's home button) by id name. */
    public void menu(String id) {
        int res = "home".equals(id) ? android.R.id.home
                : app.getResources().getIdentifier(id, "id", app.getPackageName());
        if (res == 0) throw new IllegalArgumentException("no menu item " + id);
        Activity a = activity();
        if (!dialogs().isEmpty()) throw new IllegalArgumentException("a dialog covers the action bar");
        if (res == android.R.id.home) {
            MenuItem home = new org.robolectric.fakes.RoboMenuItem(android.R.id.home);
            // as the action bar does: the activity first, then its fragments' menus
            a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, home);
        } else {
            // a page's handler may act and still answer false (passing the item on), so the item's
            // presence in the menu, not that answer, tells whether the user could choose it
            Menu shown = shadowOf(a).getOptionsMenu();
            if (shown != null && (shown.findItem(res) == null || !shown.findItem(res).isVisible()))
                throw new IllegalArgumentException("no menu item " + id + " on screen");
            shadowOf(a).clickMenuItem(res);
        }
        settle();
    }

    /** Scrolls a list (the view with that id, or the first list inside it) to its last row, as a user's swipes do. */
    public void scroll(String id) {
        View v = require(id);
        android.widget.AbsListView list = v instanceof android.widget.AbsListView ? (android.widget.AbsListView) v
                : first(v, android.widget.AbsListView.class);
        if (list == null) throw new IllegalArgumentException(id + " holds no list");
        list.setSelection(list.getCount() - 1);
        settle();
    }

    /** Back: cancels the open dialog, else the activity handles it. */
    public void back() {
        List<Dialog> ds = dialogs();
        if (!ds.isEmpty()) ds.get(ds.size() - 1).onBackPressed();
        else activity().onBackPressed();
        settle();
    }

    /** Turns the phone: Android makes the shown activity anew from its saved state. */
    public void rotate() {
        stack.peek().controller.recreate();
        settle();
    }

    /** Holds the lab's answers back, as a slow network does: the app's requests wait, and the steps do not wait for them. */
    public void holdAnswers() {
        watchRequests();
        watchedQueue.stop();
        answersHeld = true;
    }

    /** Lets the held answers arrive, and the app take them. */
    public void releaseAnswers() {
        answersHeld = false;
        watchedQueue.start();
        settle();
    }

    public void waitMs(long ms) {
        settle(ms, true);
        settle();
    }

    /** Hands a push message to the app's messaging service, as Firebase does when one arrives. */
    public void push(Map<String, String> data) {
        // as delivered: the data keys plus the sender ("from") the messaging service reads
        Bundle m = new Bundle();
        m.putString("from", "100000000000");
        for (Map.Entry<String, String> e : data.entrySet()) m.putString(e.getKey(), e.getValue());
        MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(m));
        settle();
    }
}
