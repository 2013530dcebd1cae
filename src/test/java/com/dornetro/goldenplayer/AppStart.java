package com.dornetro.goldenplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dornetro.goldenplayer.player.GoldenPlayerService;
import com.google.android.material.navigation.NavigationView;

import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric, its host here: GoldenApplication, then MainActivity as the
 * launcher starts it; prints what the first screen shows. Run: mvn -q test -Dtest=AppStart
 * (-Dopen="IPTV" first opens that screen from the navigation menu).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Starts the app as the launcher does and lets its first frame settle. Robolectric creates no
     * service by itself: as the system would, it starts GoldenPlayerService and hands its binder to
     * whoever binds it.
     */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, GoldenPlayerService.class);
        IBinder binder = Robolectric.buildService(GoldenPlayerService.class, service).create().startCommand(0, 1).get().onBind(service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoldenPlayerService.class), binder);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.dornetro.goldenplayer", MainActivity.class.getName()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Lets the main looper run while background work (stores, network, services) answers: up to 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        Assert.assertTrue("timed out", met);
    }

    @Test
    public void start() {
        MainActivity activity = launch().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        String open = System.getProperty("open");
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(open)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        System.out.println("== " + activity.getString(R.string.app_name) + ": " + ((Toolbar) activity.findViewById(R.id.topAppBar)).getTitle());
        StringBuilder items = new StringBuilder("menu:");
        for (int i = 0; i < menu.size(); i++) items.append(" [").append(menu.getItem(i).getTitle()).append(']');
        System.out.println(items);
        print(activity.findViewById(R.id.fragment_container), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
