/*
 * Answers every billing call from the fixed catalogue and the owned map, which only markOwned
 * fills and only consumePurchase, given a matching token, empties.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Google Play's in-app billing service (API 3), the host side of what the anjlab
 * BillingProcessor binds with "com.android.vending.billing.InAppBillingService.BIND". It knows the
 * app's five one-time products and answers unpaid: nothing is owned and a buy request ends as
 * cancelled by the user. Only a test may mark a product owned.
 */
public class InAppBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final String TYPE_MANAGED = "inapp";

    /** Product id to {title, description, price in won}. */
    private static final Map<String, Object[]> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("new_figtree_bible_essential_pass", new Object[]{"스탠다드팩", "개역개정 본문과 원어사전, 관주, 난외주", 9900L});
        CATALOGUE.put("rnksv_pass", new Object[]{"RNKSV 성경", "RNKSV 본문", 5900L});
        CATALOGUE.put("new_figtree_bhs", new Object[]{"BHS 히브리어 구약", "BHS 원문과 원어 분석 (스탠다드팩 필요)", 12900L});
        CATALOGUE.put("new_figtree_na28", new Object[]{"NA28 헬라어 신약", "NA28 원문과 원어 분석 (스탠다드팩 필요)", 12900L});
        CATALOGUE.put("new_figtree_bhs_rkct", new Object[]{"RKCT 성경", "RKCT 본문", 5900L});
    }

    /** Owned product id to its purchase token. */
    private final Map<String, String> owned = new LinkedHashMap<>();

    /** For tests only: records a purchase of the product, as if its owner had bought it. */
    public void markOwned(String productId) {
        owned.put(productId, "token-" + productId);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Unlike Play, which can refuse an unsupported API version or type, this returns OK for
        // any arguments.
        return RESULT_OK;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return isBillingSupported(apiVersion, packageName, type);
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return isBillingSupported(apiVersion, packageName, type);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        List<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        // Only one-time products are sold; a subscription query finds nothing.
        if (ids != null && TYPE_MANAGED.equals(type)) {
            for (String id : ids) {
                Object[] product = CATALOGUE.get(id);
                if (product != null) {
                    long won = (Long) product[2];
                    details.add(json("productId", id, "type", type, "price", String.format(Locale.KOREA, "₩%,d", won),
                            "price_amount_micros", won * 1000000L, "price_currency_code", "KRW",
                            "title", product[0], "description", product[1]));
                }
            }
        }
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if (TYPE_MANAGED.equals(type)) {
            for (Map.Entry<String, String> entry : owned.entrySet()) {
                purchases.add(json("orderId", entry.getValue(), "packageName", packageName, "productId", entry.getKey(),
                        "purchaseTime", 0L, "purchaseState", 0, "purchaseToken", entry.getValue()));
                // Play signs each purchase; here each signature is empty and purchaseTime is 0.
                signatures.add("");
            }
        }
        Bundle result = response(RESULT_OK);
        // continuationToken is ignored and none is returned, so all owned products come in one
        // page.
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        // Current purchases, not history: Play's history keeps consumed products, which drop out
        // here.
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    /** No payment can be made here, so every buy flow ends as cancelled unless the product is already owned. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!CATALOGUE.containsKey(sku) || !TYPE_MANAGED.equals(type)) {
            return response(RESULT_ITEM_UNAVAILABLE);
        }
        // Play answers a valid request with OK and a BUY_INTENT; no intent is given here.
        return response(owned.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String developerPayload) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.values().remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }
}
