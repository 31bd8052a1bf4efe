/*
 * Opens one activity, or the WalkWidget, as chosen by system properties, prints what it shows and
 * renders it to a PNG. start() picks the branch from start.entry, builds the view tree and idles
 * the main looper. It then hands the root view to print() and to a Canvas-backed bitmap. print()
 * walks the tree depth first and skips hidden views together with everything under them.
 */
package com.cymevo.flibble.app;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens one entry point of the manifest in Robolectric, lets the main looper run, prints
 * the texts of the visible views and writes target/screen.png. Run it as the README says; the
 * normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String entry = System.getProperty("start.entry", "MainActivity");
        // start.widgetId defaults to 7 and is passed to activities as EXTRA_APPWIDGET_ID; a value
        // that is not an integer makes parseInt throw.
        int widgetId = Integer.parseInt(System.getProperty("start.widgetId", "7"));
        Context context = RuntimeEnvironment.getApplication();
        View root;
        if ("WalkWidget".equals(entry)) {
            // placed through the framework's widget manager, which calls the provider's onUpdate
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int id = shadowOf(manager).createWidget(WalkWidget.class, R.layout.walk_widget);
            // Runs what the widget update posted before its view is read.
            shadowOf(Looper.getMainLooper()).idle();
            root = shadowOf(manager).getViewFor(id);
            // The widget view has no window to lay it out, so it is measured and laid out at a
            // fixed 320 by 120; otherwise its size would stay 0 and only a 1 by 1 picture would be
            // drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 120);
        } else {
            // The entry is a simple class name in the app package; asSubclass throws if that class
            // is not an Activity.
            Class<? extends Activity> type = Class.forName("com.cymevo.flibble.app." + entry).asSubclass(Activity.class);
            Intent intent = new Intent(context, type);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // An activity that finishes during setup has nothing to show, so no text or picture is
            // written.
            if (activity.isFinishing()) {
                System.out.println("[" + entry + " finished at once]");
                return;
            }
            root = activity.getWindow().getDecorView();
        }
        print(root);
        // Math.max keeps both sides at least 1, since a bitmap with a zero side cannot be created.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen written to target/screen.png]");
    }

    private static void print(View view) {
        // Returning here also skips every child of a hidden view.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Falls back to the hint when the text is empty, so empty input fields still print
            // something.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0)
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
