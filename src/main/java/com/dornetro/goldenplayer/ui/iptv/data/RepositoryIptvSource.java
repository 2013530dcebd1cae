/*
 * Static data-access helpers for IptvSource records kept in an ObjectBox box, with their linked
 * Login records kept in Repo.loginBox. A source is added either by storing a given Login directly
 * or by passing through changeCurrentSource, which clears the current flag on the stored current
 * sources, flags the given one, and for Xtream URLs fetches and links a Login in the background.
 * Every method reaches the box through the lazy getter, so they all share one box. Deleting
 * removes a source together with its linked Login by id.
 */
package com.dornetro.goldenplayer.ui.iptv.data;

import android.content.Context;
import android.util.Log;

import com.belvotra.xtreamclient.AsyncApi;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.model.login.XtreamLogin;
import com.belvotra.xtreamclient.repository.Repo;
import com.belvotra.xtreamclient.ui.utility.XtreamConverter;
import com.belvotra.xtreamclient.util.Utility;
import com.dornetro.goldenplayer.utils.FbAnalylitic;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepositoryIptvSource {
    /**
     * Filled by getSourceBox on first use; callers go through that getter rather than reading this
     * field.
     */
    private  static  Box<IptvSource> box;

    public static Box<IptvSource>  getSourceBox()
    {
        if (box==null)
        {
            box=ObjectBox.get().boxFor(IptvSource.class);
        }
        return box;
    }

    public  static List<IptvSource> getAll()
    {
        return getSourceBox().getAll();
    }

    public static IptvSource getByUrl(String url)
    {
        Query<IptvSource> query=getSourceBox()
                .query()
                .equal( IptvSource_.url,url, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build();
        return query.findFirst();
    }


/// put  new sources






    public static void putIptvSourceWithoutLoading(Context context, IptvSource source,Login login){
        // The two writes run on a new thread, so this method returns before the Login or the
        // source is stored.
        Thread thread=new Thread(()->{
                // The Login is stored first because its returned id is what links the source to
                // it, and the source takes the username as its name.
                long loginId=Repo.storeLogin(login);
                source.setName(login.getUsername());
                source.setLoginId(loginId);
                getSourceBox().put(source);
        });
        thread.start();
    }

    public static void putIptvSource(Context context, IptvSource source){
        // changeCurrentSourceAsync returns at once, so the channel fetch on the next line starts
        // without waiting for the source to be stored.
        changeCurrentSourceAsync(source);
        RepositoryIptvChannel.fetchNewChannelFromUrl(source.getUrl(),false);
        new FbAnalylitic(context).logEvent("addIptvSource: "+source.getName(),source.getUrl(),"addIptvSource");
    }

    public static void putIptvSourceFromLink(Context context, IptvSource source){
        // Unlike putIptvSource, this stores the source on the caller's thread and starts no
        // channel fetch here.
        changeCurrentSource(source);
        new FbAnalylitic(context).logEvent("putIptvSourceFromLink",source.getUrl(),"addIptvSource");
    }

    public static void putIptvSourceFromFile(Context context, IptvSource source) {
        changeCurrentSource(source);
        new FbAnalylitic(context).logEvent("putIptvSourceFromFile",source.getUrl(),"addIptvSource");
    }


  /// change sources

    public static void changeCurrentSourceAsync(IptvSource source){
        new Thread(()->{changeCurrentSource(source);}).start();
    }

    /**
     * Clears the current flag on every stored current source, marks this one and saves them all in
     * one put. For an Xtream URL it then validates that account in the background and, on success, links the stored
     * Login to the source.
     */
    public static void changeCurrentSource(IptvSource source){
        // Loads every stored source whose current flag is set; the filter runs in Java over the
        // query results.
        List<IptvSource> sources= getSourceBox().query()
                .filter(IptvSource::isCurrent)
                .build().find();

        // With no current source yet, a fresh list is made so the new source can still be added
        // and saved in the same put.
        if(sources==null || sources.isEmpty()){
            sources=new ArrayList<>();
        }
        else for(int i=0;i<sources.size();i++){
            sources.get(i).setCurrent(false);
        }
        source.setCurrent(true);
        sources.add(source);
        getSourceBox().put(sources);

        // Non-Xtream sources stop here, so they get no Login and keep the name they were given.
        if (!Utility.isXtreamUrl(source.getUrl())) return;
        AsyncApi.initService(source.getUrl());
        // The callback fires after this method has returned; on success it puts the source a
        // second time to save the new name and loginId.
        AsyncApi.validateLoginAssync(new Callback<XtreamLogin>() {
            @Override
            public void onResponse(Call<XtreamLogin> call, Response<XtreamLogin> response) {
                if (response.isSuccessful() && response.body() != null){
                    // parse Json to Entity
                    XtreamLogin xtreamLogin = response.body();
                    Login login = XtreamConverter.getLogin(xtreamLogin);
                    login.setBaseUrl(source.getUrl());

                    // save Object to box
                    long loginId =  Repo.loginBox.put(login);

                    source.setName(login.getUsername());
                    source.setLoginId(loginId);
                    getSourceBox().put(source);

                    Log.e("changeCurrentSource","login stored: "+loginId);
                }
            }
            @Override
            public void onFailure(Call<XtreamLogin> call, Throwable t) {

            }
        });

}




//// delet from db
public static void deleteIptvSource(IptvSource source){
        try{
            // Ids of 0 or less are skipped, so an unsaved source, or one with no linked Login,
            // removes nothing for that part.
            if(source.getId() > 0){
              getSourceBox().remove(source.getId());
            }
            if(source.getLoginId() >0){
             Repo.loginBox.remove(source.getLoginId());
            }
        }catch (Exception e ){

        }

    }

///// delet all from db
    public static void deletAll(){
      // Clears every source and every Login in Repo.loginBox, including Logins not linked to any
      // source.
      getSourceBox().removeAll();
      Repo.loginBox.removeAll();

    }


}
