package com.belvotra.xtreamclient.callback;

import android.util.Log;

import com.belvotra.xtreamclient.AsyncApi;
import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.model.data.XtreamCategory;
import com.belvotra.xtreamclient.ui.utility.XtreamUtility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests of the current AsyncApi account whose answers are stored as they arrive.
 */
public class XtreamCallback {

    /**
     * Asks for the live, movie and series categories at once and stores each list under its type.
     */
    public static void loadAllCategories() {
        AsyncApi.getLiveStreamCategoriesAssync(storeCategories(Category.Type.LIVE));
        AsyncApi.getVodCategoriesAssync(storeCategories(Category.Type.MOVIE));
        AsyncApi.getSeriesCategoriesAssync(storeCategories(Category.Type.SERIE));
    }

    private static Callback<List<XtreamCategory>> storeCategories(Category.Type type) {
        return new Callback<List<XtreamCategory>>() {
            @Override
            public void onResponse(Call<List<XtreamCategory>> call, Response<List<XtreamCategory>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    XtreamUtility.manageNewCategory(response.body(), type);
                }
            }

            @Override
            public void onFailure(Call<List<XtreamCategory>> call, Throwable t) {
                Log.e("XtreamCallback", "categories " + type + ": " + t.getMessage());
            }
        };
    }
}
