package com.neusoft;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.testutil.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the stand-in server runs, the launcher opens through AppContext, the clock
 * passes the splash delay, and the screen reached is printed and saved as target/start-screen.png.
 * -Dstart.guideSeen=true skips the first-launch guide; -Dstart.userId=N starts with a saved user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.guideSeen")) {
            AppContext.getPreAppUtils().put("guide_open_app", 8);
        }
        long userId = Long.getLong("start.userId", 0L);
        if (userId != 0L) {
            AppContext.getPreAppUtils().put("guide_open_app", 8);
            AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, userId);
        }
        Activity screen = Launcher.launch();

        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("START screen: " + screen.getClass().getName());
        System.out.println("START texts: " + Launcher.visibleTexts(screen));
        System.out.println("START png: " + png.getAbsolutePath());
    }
}
