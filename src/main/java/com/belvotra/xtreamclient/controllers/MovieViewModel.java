/*
 * Loads the movie streams for one category fixed at construction, or every movie when that
 * category is null, and keeps data updated from the database through a query subscription.
 */
package com.belvotra.xtreamclient.controllers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belvotra.xtreamclient.entities.common.Category;
import com.belvotra.xtreamclient.entities.movie.MovieStream;
import com.belvotra.xtreamclient.entities.movie.MovieStream_;
import com.belvotra.xtreamclient.repository.Repo;

import io.objectbox.query.QueryBuilder;

import java.util.List;

public class MovieViewModel extends CommonController {

    private final MutableLiveData<List<MovieStream>> data = new MutableLiveData<>();
    private final MutableLiveData<Category> currentCategory = new MutableLiveData<>();

    /**
     * The category must be stored before observeData runs, because observeData reads it to choose
     * the query.
     */
    public MovieViewModel(Category category) {
        super();
        currentCategory.setValue(category);
        observeData();
    }

    /**
     * Returned as mutable, so callers can also post to it.
     */
    public MutableLiveData<List<MovieStream>> getData(){
        return data;
    }

    public LiveData<Category> getCurrentCategory() {
        return currentCategory;
    }

    /**
     * Changes only the exposed category; the query built in the constructor keeps its original
     * filter, so data is not reloaded.
     */
    public void setCurrentCategory(Category category) {
        this.currentCategory.setValue(category);
    }

    private void observeData(){
        // A null category loads every movie stream. Otherwise only streams whose category id
        // matches are loaded, ignoring case. The subscription ends with the view model.
        if (currentCategory.getValue() == null) {
            Repo.movieStreamBox.query().build().subscribe(subscriptionsList).observer(data::postValue);
        } else {
            Repo.movieStreamBox.query()
                    .equal(MovieStream_.categoryId,currentCategory.getValue().getCategoryId(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .build().subscribe(subscriptionsList).observer(data::postValue);
        }
    }
}
