package com.dradavel.boss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.notice.AppPrefs;
import app.notice.AppSession;

/** Shows the screens the app opens: prints each one's texts and saves a PNG under target/screens/. */
public final class Screens {

    private static int count;

    private Screens() {
    }

    /** Starts the server stand-in once and points the app at it, its socket and its Qiniu upload host; call it before the app is created (@BeforeClass). */
    public static void startBackend() {
        System.setProperty("boss.baseUrl", server.StubServer.start());
        System.setProperty("boss.socketUrl", server.SocketStandIn.url());
        System.setProperty("boss.uploadHost", server.StubServer.uploadHost());
    }

    /** A user who logged in earlier: the session holds what the server stand-in's login returns, past privacy and guide. */
    public static UserBean logIn(Context context, String phone) {
        UserBean user = new Gson().fromJson(server.StubServer.loginBean(phone), UserBean.class);
        AppPrefs.getInstance(context).setFirstShowProtocol(true);
        AppSession.getInstance(context).setFirstRun(false);
        AppSession.getInstance(context).setUser(user);
        return user;
    }

    /** The main screen as {@code phone} opens it after logging in, on the server stand-in's seed data. */
    public static MainActivity openMain(String phone) {
        server.StubServer.reset();
        logIn(RuntimeEnvironment.getApplication(), phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until {@code done} holds (answers from the server stand-in arrive on other threads). */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 300);
    }

    /** Lets the screen settle for about a second: answers arrive and the main looper runs them. */
    public static void settle() {
        waitFor(() -> false, 25);
    }

    private static void waitFor(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the app starts an activity of this type (from any screen, service or receiver); returns its intent. */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return found[0];
    }

    /** The intent of the next service of this type that the app started, or null (other services started before it are passed over). */
    public static Intent startedService(Class<? extends Service> type) {
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !type.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    /** Prints the activity (and the dialog over it, if any) with its texts and saves a picture; returns the texts. */
    public static List<String> show(Activity activity, Dialog dialog) {
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        String name = activity.getClass().getSimpleName();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                name += fragment.isVisible() ? "+" + fragment.getClass().getSimpleName() : "";
            }
        }
        name += dialog != null ? "+" + dialog.getClass().getSimpleName() : "";
        System.out.println("[screen] " + name + " " + texts);
        save(root, String.format("%02d-%s.png", ++count, name.replace('+', '_')));
        return texts;
    }

    /** The texts a view shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Lays the view out on a 480 x 800 screen, as the device does before its rows can be found. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The row of a list that shows {@code text}. */
    public static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, String file) {
        int w = 480;
        int h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, w, Math.max(1, root.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(w, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("[screen] no picture: " + e);
        }
    }
}
