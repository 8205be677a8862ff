/*
 * Robolectric tests of in-app purchase on the Google Play and Amazon paths. Both run one scripted
 * buy and compare two things: the store calls recorded in s_Asked on BillingClient or
 * PurchasingService, and the messages GameEngine received. The last test checks how Amazon request
 * statuses map to purchase states.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse.RequestStatus;
import com.android.billingclient.api.BillingClient;
import com.quanevo.bfg.placeholder.billing.BillingAmazon;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
    private static final String UNLOCK = "com.quanevo.cc5.unlock";

    @Before
    @After
    public void reset()
    {
        GameActivity.m_nUnlockState = 0;
        StorePlatform.s_eType = null;
        BillingClient.s_Asked.clear();
        PurchasingService.s_Asked.clear();
    }

    @Test
    public void purchasesOnGooglePlay()
    {
        buy(BillingClient::setPaidForTesting);
        // Google acknowledges and then consumes the unlock, while Amazon below only fulfills it.
        assertEquals(List.of("details " + UNLOCK, "acknowledge " + UNLOCK, "consume " + UNLOCK, "details a", "details b"), BillingClient.s_Asked);
    }

    @Test
    public void purchasesOnAmazon()
    {
        StorePlatform.s_eType = StorePlatform.StorePlatformType.AMAZON_APPSTORE;
        buy(PurchasingService::setPaidForTesting);
        assertEquals(List.of("fulfill " + UNLOCK, "details a", "details b"), PurchasingService.s_Asked);
    }

    /** Buys the unlock unpaid, then paid, undoes it, asks for details, reports no SKUs. */
    private void buy(Consumer<String> pay)
    {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        int nStart = GameEngine.received().size();
        JProxy.startPurchaseItem(UNLOCK, "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // After the unpaid try, the unlock state, the stored SKU value and the purchase count all
        // stay 0.
        assertEquals(List.of(0, 0, 0), List.of(GameActivity.m_nUnlockState, pref(UNLOCK), pref(GameActivity.m_PurchaseCount)));
        pay.accept(UNLOCK);
        JProxy.unlockGame(UNLOCK);
        shadowOf(Looper.getMainLooper()).idle();
        // Once paid, the SKU is stored as 2 and the purchase count rises to 1.
        assertEquals(List.of(2, 1), List.of(pref(UNLOCK), pref(GameActivity.m_PurchaseCount)));
        a.deUnlockGame();
        // The empty entry between the semicolons is skipped, so only a and b reach the store.
        JProxy.requestPurchaseItemInfo("a;;b");
        a.nativeCheckPurchase(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 0), List.of(GameActivity.m_nUnlockState, pref(UNLOCK)));
        List<String> got = GameEngine.received();
        // The unpaid try gives 6000 2, the paid one gives 1000 2 then 6000 1, and the SKU query
        // ends with 6000 11 and no SKU.
        assertEquals(List.of("message 6000 2 " + UNLOCK, "message 1000 2", "message 6000 1 " + UNLOCK, "message 6000 11 "),
                got.subList(nStart, got.size()));
    }

    private static int pref(String key)
    {
        return GameActivity.m_SharedPreferences.getInt(key, 0);
    }

    @Test
    public void storeStatusesMapToPurchaseStates()
    {
        // Indexed by ordinal: each status goes through toResponseCode and then to the purchase
        // state at its position, so the first status gives 1.
        int[] states = { 1, 2, 4, 3, 11 };
        for (RequestStatus s : RequestStatus.values())
            assertEquals(states[s.ordinal()], GameNativeMsgProcessor.IAPPurchaseState
                    .FromInAppBillingResponceCodeToAPPurchaseState(BillingAmazon.toResponseCode(s)));
    }
}
