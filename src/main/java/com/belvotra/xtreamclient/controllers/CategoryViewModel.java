/*
 * Keeps a live copy of every stored category, grouped by type. The box query subscription starts
 * in the constructor, and each database change posts a fresh map to allCategory.
 */
package com.belvotra.xtreamclient.controllers;

import androidx.lifecycle.MutableLiveData;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimaps;
import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.repository.Repo;

import java.util.Collection;
import java.util.List;

public class CategoryViewModel extends CommonController {

    private final MutableLiveData<ImmutableMap<Category.Type, Collection<Category>>> allCategory = new MutableLiveData<>();


    public CategoryViewModel() {
        observeData();

    }

    /**
     * Multimaps.index keeps types in first-seen order and each group in list order, so types A,B,A
     * give {A=[first,third], B=[second]}; a null type throws.
     */
    private ImmutableMap<Category.Type, Collection<Category>> transformdata(List<Category> categories) {
        return Multimaps.index(categories, Category::getType).asMap();
    }

    private void observeData() {
        Repo.categoryBox.query().build().subscribe(subscriptionsList)
                .transform(this::transformdata)
                .observer(allCategory::postValue);

    }

    public MutableLiveData<ImmutableMap<Category.Type, Collection<Category>>> getAllCategory() {
        return allCategory;
    }
}
