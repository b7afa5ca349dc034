/*
 * Checks the state the application's start leaves behind: the private-mode and hide-media defaults
 * in Setting_prefs, the .nomedia file under the recordings folder, the config container loaded
 * from the bundled gtm.json, and StayService started.
 */
package com.welmetia.voicecall;

import android.app.Application;
import android.content.SharedPreferences;

import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;
import com.vg.fastboost.service.StayService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallRecorderAppTest {

    @Test
    public void onCreateWritesDefaultsHidesMediaLoadsConfigAndStartsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("Setting_prefs", 0);
        // contains() shows the key was written; the default of true in the next read then proves
        // the stored value is false.
        assertTrue(prefs.contains("is_enable_private_mode"));
        assertFalse(prefs.getBoolean("is_enable_private_mode", true));
        assertFalse(prefs.getBoolean("fistTime_hide_media", true));
        assertTrue(new File(app.getExternalFilesDir(null), "Recordings/.nomedia").isFile());

        // Another test's holder may still be set: drop it, the app's loads answer on the looper.
        ConfContainerHolderSingleton.setContainerHolder(null);
        ShadowLooper.idleMainLooper();
        assertTrue(ConfContainerHolderSingleton.getContainerHolder().getStatus().isSuccess());
        // The path is relative to the working directory, so the expected value comes from the same
        // raw resource the app bundles.
        String gtm = new String(Files.readAllBytes(Paths.get("src/main/res/raw/gtm.json")), "UTF-8");
        assertEquals(new JSONObject(gtm).getString("home_native"), ConfContainerHolderSingleton.getNativeConfig("home_native"));

        // Started service intents may have no component, so that is checked before comparing class
        // names.
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(StayService.class.getName())));
    }
}
