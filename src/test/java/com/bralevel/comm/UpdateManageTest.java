/*
 * Robolectric tests of UpdateManage: the Intent it uses to start the update service, the fields of
 * its FILE_UPDATE request broadcast, and the replies its listener receives. The UpdateFileService
 * stub answers each request, so request tests first start that service through
 * startServiceAndListen. Each test then idles the main looper so the queued broadcasts are
 * delivered before any assertion.
 */
package com.bralevel.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bralevel.update.UpdateFileService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManageTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Each listener call is stored as "back path openState setLauncherState", so a test compares
     * the whole sequence of calls in one assertion; JUnit makes a new instance per test, so it
     * starts empty.
     */
    private final List<String> mHeard = new ArrayList<>();
    private Application mApp;
    private UpdateManage mManage;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mManage = new UpdateManage(mApp);
    }

    /** 按 Android 的方式用 startUpateService() 交出的 Intent 启动替身服务，并注册监听器 */
    private void startServiceAndListen() {
        mManage.startUpateService();
        // Building the service from the exact Intent that UpdateManage started runs the stub's
        // onCreate, which registers the FILE_UPDATE receiver; without it no reply is broadcast and
        // mHeard stays empty.
        Robolectric.buildService(UpdateFileService.class, shadowOf(mApp).getNextStartedService()).create();
        mManage.registerUpdateListener((back, path, openState, setLauncherState) ->
                mHeard.add(back + " " + path + " " + openState + " " + setLauncherState));
    }

    @Test
    public void startUpateServiceStartsUpdateService() {
        mManage.startUpateService();
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals("com.bralevel.update.UpdateFileService", started.getAction());
        assertEquals("com.bralevel.update", started.getPackage());
    }

    @Test
    public void requestUpateOpenBroadcastsPathTypeAndAction() {
        startServiceAndListen();
        // No file exists at this path, so the stub replies with back -1 and openState false, which
        // gives the expected "-1 /no/such.file false false".
        mManage.requestUpate("/no/such.file", 2, "android.intent.action.VIEW");
        // Broadcasts are only queued until the main looper runs; asserting before this would find
        // no listener call.
        shadowOf(Looper.getMainLooper()).idle();
        // The request is the first broadcast sent; the stub's reply is sent after it.
        Intent request = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals(DefaultAction.FILE_UPDATE, request.getAction());
        assertEquals("com.bralevel.update", request.getPackage());
        assertEquals("/no/such.file", request.getStringExtra(DefaultAction.FILE_PATH_KEY));
        assertEquals(2, request.getIntExtra(DefaultAction.FILE_OPENTYPE_KEY, 0));
        assertEquals("android.intent.action.VIEW", request.getStringExtra(DefaultAction.FILE_ACTION_KEY));
        assertEquals(List.of("-1 /no/such.file false false"), mHeard);
    }

    @Test(expected = NullPointerException.class)
    public void nullContextIsRefused() {
        // The expected attribute makes the test pass only when the constructor throws
        // NullPointerException for a null context.
        new UpdateManage(null);
    }

    @Test
    public void requestUpateInstallIsHeard() throws Exception {
        // A real empty file makes the stub's existence check succeed, so the reply carries back 0
        // and openState true.
        String path = mFolder.newFile("app.apk").getPath();
        startServiceAndListen();
        mManage.requestUpate(path);
        shadowOf(Looper.getMainLooper()).idle();
        // The one-argument overload sends no launcher flag, so setLauncherState comes back false.
        assertEquals(List.of("0 " + path + " true false"), mHeard);
    }

    @Test
    public void requestUpateLauncherIsHeard() throws Exception {
        String path = mFolder.newFile("app.apk").getPath();
        startServiceAndListen();
        mManage.requestUpate(path, true, "some.MainActivity");
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(mApp).getBroadcastIntents().get(0);
        assertTrue(request.getBooleanExtra(DefaultAction.FILE_ISLAUNCHER_KEY, false));
        assertEquals("some.MainActivity", request.getStringExtra(DefaultAction.FILE_MAINACTIVITY_KEY));
        // setLauncherState is true only because the file exists and the request carried the
        // launcher flag.
        assertEquals(List.of("0 " + path + " true true"), mHeard);
    }

    @Test
    public void unRegisteredListenerHearsNothing() throws Exception {
        String path = mFolder.newFile("app.apk").getPath();
        startServiceAndListen();
        mManage.unRegisterUpdateListener();
        // Unregistering twice must not throw, or this test fails.
        mManage.unRegisterUpdateListener();
        mManage.requestUpate(path);
        shadowOf(Looper.getMainLooper()).idle();
        // The stub still replies, but with the listener removed nothing is recorded.
        assertEquals(List.of(), mHeard);
    }
}
