package com.zenmefen.nacexa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmefen.nacexa.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): Robolectric acts as the Android host. It starts the stand-in
 * servers, starts the app's launcher activity as the manifest declares it, lets it settle, prints
 * the visible texts of the screen and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // As on a phone: Retrofit then delivers its callbacks on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        StubServers.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // An activity-alias names its real activity in targetActivity, so that class is loaded
        // instead of the alias. Only the first match is used, and an empty list throws
        // IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.targetActivity != null ? found.get(0).activityInfo.targetActivity : found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs the messages already queued, such as callbacks posted during creation, so the texts
        // read below show them. Work that arrives later is not waited for.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + cls.getName() + "; visible texts:");
        printTexts(root);
        // The decor view is measured and laid out at exactly the bitmap's 1080x1920, so the
        // drawing fills the bitmap whatever display Robolectric emulates.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) return;
        // A text view prints its text, or its hint in brackets when the text is empty; any view
        // group is then searched child by child.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
