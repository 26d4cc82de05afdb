package com.neusoft.testutil;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.widget.TextView;

import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.stub.server.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/** Steps a person takes on the login / binding screens, and what the stand-in server saw of them. */
public final class LoginSteps {

    private LoginSteps() {
    }

    /** A device has an ANDROID_ID (sent as the device id when there is no IMEI); Robolectric's has none. */
    public static final String ANDROID_ID = "9774d56d682e549c";

    public static void giveDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    public static void type(Activity activity, int id, String text) {
        ((LoginEditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the fragment shown in the container is of the given class. */
    public static <T extends Fragment> T waitForFragment(final FragmentActivity activity, final int containerId,
                                                         final Class<T> cls) throws Exception {
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cls.isInstance(activity.getSupportFragmentManager().findFragmentById(containerId));
            }
        });
        return cls.cast(activity.getSupportFragmentManager().findFragmentById(containerId));
    }

    /** The last request to the path, or null. */
    public static StandInServer.Request last(StandInServer server, String path) {
        List<StandInServer.Request> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public static int count(StandInServer server, String path) {
        int n = 0;
        for (StandInServer.Request request : server.requests()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** What the server reads from an encrypted parameter: standard 3DES with the same key. */
    public static String decrypt(String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede"));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), "UTF-8");
    }
}
