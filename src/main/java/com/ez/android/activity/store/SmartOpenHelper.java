/*
 * Routes a store entry to the screen chosen by its integer action code, passing along the entry's
 * data string and name. Codes 1 and 4 read the data as an integer id, code 3 treats it as a URL,
 * code 2 logs an event and opens the exchange screen, and unknown codes do nothing.
 */
package com.ez.android.activity.store;

import android.content.Context;
import android.content.Intent;

import com.ez.android.activity.EventHelper;
import com.ez.android.activity.exchange.ExchangeActivity;
import com.ez.android.model.store.StoreModel;
import com.telvitia.common.ui.slideback.IntentUtils;

public class SmartOpenHelper {

    /**
     * A null model is ignored. For codes 1 and 4, Integer.parseInt throws NumberFormatException
     * when the data is not a decimal integer. For example, action 1 with data "12" opens category
     * 12, titled with the entry's name.
     */
    public static void goSmartPage(Context context, StoreModel model) {
        if (model == null) {
            return;
        }
        switch (model.getAction()) {
            case 0:
                goGoodsPage(context, model.getData());
                break;
            case 1:
                goCtgPage(context, Integer.parseInt(model.getData()), model.getName());
                break;
            case 2:
                EventHelper.onEvent(context, "MAIN_TAB_EXCHANGE");
                IntentUtils.startPreviewActivity(context, new Intent(context, ExchangeActivity.class), false);
                break;
            case 3:
                goWebView(context, model.getData());
                break;
            case 4:
                goModelPage(context, Integer.parseInt(model.getData()), model.getName());
                break;
            default:
                break;
        }
    }


    private static void goWebView(Context context, String url) {
        WebViewActivity.goWebView(context, url);
    }

    /**
     * Passes -1 as the brand id, which is the same value the category screen falls back to when
     * that extra is missing.
     */
    private static void goCtgPage(Context context, int cid, String title) {
        StoreBrandCategoryActivity.goStoreBCActivity(context, -1, cid, title);
    }

    private static void goModelPage(Context context, int bid, String title) {
        StoreModelActivity.goStoreModelActivity(context, bid, title);
    }

    private static void goGoodsPage(Context context, String data) {
        showItemDetail(context, data);

    }

    public static void showItemDetail(Context context, String title) {
    }

}
