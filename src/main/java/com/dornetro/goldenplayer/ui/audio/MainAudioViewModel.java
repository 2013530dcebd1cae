/*
 * Holds one fixed text in a LiveData that the audio screen can observe, exposing only the
 * read-only LiveData type.
 */
package com.dornetro.goldenplayer.ui.audio;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MainAudioViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MainAudioViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is audio fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
