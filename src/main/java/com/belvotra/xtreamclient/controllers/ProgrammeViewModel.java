/*
 * Keeps all stored EPG programmes grouped by channel id and posts the map again whenever the
 * programme box changes; the subscription starts in the constructor.
 */
package com.belvotra.xtreamclient.controllers;

import androidx.lifecycle.MutableLiveData;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimaps;
import com.belvotra.xtreamclient.entities.live.epg.Programme;
import com.belvotra.xtreamclient.repository.Repo;

import java.util.Collection;
import java.util.List;

public class ProgrammeViewModel extends CommonController {

    private final MutableLiveData<ImmutableMap<String,Collection<Programme>>> listMultimapByChannelID = new MutableLiveData<>();

    public ProgrammeViewModel() {

        Repo.programmeBox
                .query()
                .build()
                .subscribe(subscriptionsList)
                .transform(this::transformdata)
                .observer(listMultimapByChannelID::postValue);
    }

    /**
     * Programmes for one channel stay in stored order, and channels appear in first-seen order, so
     * channel ids x,y,x give {x=[p1,p3], y=[p2]}. A null channel id throws.
     */
    private ImmutableMap<String,Collection<Programme>> transformdata(List<Programme> listProgrammes) {
        return Multimaps.index(listProgrammes, Programme::getChannelId).asMap();
    }

    public MutableLiveData<ImmutableMap<String,Collection<Programme>>> getListMultimapByChannelID() {
        return listMultimapByChannelID;
    }
}
