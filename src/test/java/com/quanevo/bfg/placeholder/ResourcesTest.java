/*
 * Robolectric tests of how game resources reach the device: from an expansion file, through Play
 * Asset Delivery, or already present. A temporary folder set as store.delivery.dir holds the files
 * to deliver, and each start picks the provider through ObbProvider.s_eType. await polls the main
 * looper until the game view or the progress text shows the outcome.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.*;
import static com.quanevo.bfg.placeholder.ObbProvider.ObbProviderType.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryUI;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
    @Rule
    public TemporaryFolder m_Store = new TemporaryFolder();
    /**
     * The package's obb folder under external storage, and the main expansion file the game
     * expects there.
     */
    File m_Dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.quanevo.cc5");
    File m_Obb = new File(m_Dir, "main.9.com.quanevo.cc5.obb");

    @After
    public void reset()
    {
        ObbProvider.s_eType = null;
        // These are static, so they are reset after each test.
        JProxy.m_srExternalResourcesPath = "";
        System.clearProperty("store.delivery.dir");
    }

    GameActivity start(ObbProvider.ObbProviderType type)
    {
        ObbProvider.s_eType = type;
        System.setProperty("store.delivery.dir", m_Store.getRoot().getPath());
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    static void await(java.util.function.BooleanSupplier done) throws Exception
    {
        // Up to 500 tries 10 ms apart, about five seconds, idling the main looper each time. The
        // final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String lastText(ViewGroup v)
    {
        // The view's last child must be a TextView, the current status line.
        return ((TextView) v.getChildAt(v.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void googleExpansionFile() throws Exception
    {
        GameActivity a = start(GOOGLE);
        await(() -> lastText(a.getLayout()).startsWith("Could not"));
        assertEquals(View.INVISIBLE, a.mView.getVisibility());

        Files.write(m_Store.newFile(m_Obb.getName()).toPath(), new byte[200000]);
        GameActivity b = start(GOOGLE);
        await(() -> b.mView.getVisibility() == View.VISIBLE);
        // All 200000 bytes are copied from the store folder into the obb folder.
        assertEquals(200000, m_Obb.length());
        assertEquals("Downloading game resources: 100%", lastText(b.getLayout()));

        // The third start finds the file in place, shows the game at once and starts the engine on
        // the obb path.
        assertEquals(View.VISIBLE, start(GOOGLE).mView.getVisibility());
        assertTrue(GameEngine.received().contains("start " + m_Obb));
    }

    @Test
    public void playAssetDeliveryThenInstalled() throws Exception
    {
        Files.write(new File(m_Store.newFolder("game_assets"), "1024.pak").toPath(), new byte[1000]);
        GameActivity a = start(GOOGLE_PLAY_ASSET_DELIVERY);
        PlayAssetDeliveryUI ui = Robolectric.buildActivity(PlayAssetDeliveryUI.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The delivery screen finishes itself once the pack is copied and the game view is shown.
        await(() -> ui.isFinishing() && a.mView.getVisibility() == View.VISIBLE);
        assertEquals("Downloading game resources: 100%", lastText(ui.findViewById(android.R.id.content)));
        assertTrue(new File(JProxy.getExternalResourcesPathMainObb(), "1024.pak").exists());

        assertEquals(View.VISIBLE, start(GOOGLE_PLAY_ASSET_DELIVERY).mView.getVisibility());
    }

    @Test
    public void readyAtOnceAndExternalResourcesPath() throws Exception
    {
        assertEquals(View.VISIBLE, start(null).mView.getVisibility());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // Robolectric: unmounted
        // The path is empty while the obb folder has no 1024.pak, and becomes the folder path once
        // that file exists.
        assertEquals("", JProxy.getExternalResourcesPath());
        m_Dir.mkdirs();
        new File(m_Dir, "1024.pak").createNewFile();
        assertEquals(m_Dir.getPath(), JProxy.getExternalResourcesPath());
    }
}
