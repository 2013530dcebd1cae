/*
 * Fetches, caches and acts on a free IPTV offer record kept in Firestore.
 * searchFreeInfosFromFireStore queries the versioned collection for a document that matches the
 * device's language, has a true canDoAction flag and lists the device's country. The first match
 * becomes the static freeInfos and freeInfosReference, and a snapshot listener then keeps
 * freeInfos in step with later server edits. The result is posted as a
 * SearchFreeInfoCompletedEvent on the default EventBus. canDoAction, incrementCounter and
 * storeUrl_List all read this shared state, so handleSuccess has to run before them.
 */
package com.dornetro.goldenplayer.ui.iptv.free;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.QuerySnapshot;
import com.belvotra.xtreamclient.AsyncApi;
import com.belvotra.xtreamclient.entities.login.Login;
import com.belvotra.xtreamclient.model.login.XtreamLogin;
import com.belvotra.xtreamclient.repository.Repo;
import com.belvotra.xtreamclient.ui.utility.XtreamConverter;
import com.dornetro.goldenplayer.MainActivity;
import com.dornetro.goldenplayer.busEvent.SearchFreeInfoCompletedEvent;
import com.dornetro.goldenplayer.dialogs.MessageDialogs;
import com.dornetro.goldenplayer.firebase.FireStoreRep;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;
import com.dornetro.goldenplayer.utils.DialogUtils;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.IptvUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.internal.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeUtil {
    /**
     * Joined with freeIptvVersion, this gives "FreeIptvV02" for normal queries; test reads the
     * bare "FreeIptv".
     */
    final static String collectionName = "FreeIptv";
    final static String freeIptvVersion = "V02";
    public static FreeInfos freeInfos;
    static DocumentReference freeInfosReference;
    /**
     * Read once when the class loads, so a locale change made while the app is running does not
     * affect later queries.
     */
    static Locale locale = Locale.getDefault();

    public static void searchFreeInfosFromFireStore(MessageDialogs.OnCompletedListener onCompletedListener) {

        FireStoreRep.db.collection(collectionName + freeIptvVersion)
                .whereEqualTo("language_id", locale.getLanguage())
                .whereEqualTo("canDoAction", true)
                .whereArrayContains("country_code_list", locale.getCountry())
                .get().addOnCompleteListener(task -> {
            // An empty result counts as failure: a false event is posted, the listener is not
            // called and freeInfos stays unchanged.
            if (task.isSuccessful() && task.getResult() != null && !task.getResult().isEmpty()) {
                handleSuccess(task, onCompletedListener);
            } else {
                Log.d("FreeUtil", "Error getting documents: ", task.getException());
                EventBus.getDefault().post(new SearchFreeInfoCompletedEvent(false, null));
            }
        });
    }

    private static void handleSuccess(Task<QuerySnapshot> task, MessageDialogs.OnCompletedListener onCompletedListener) {
        try {
            // Only the first document is used when several match.
            DocumentSnapshot snapshot = task.getResult().getDocuments().get(0);
            freeInfosReference = snapshot.getReference();
            freeInfos = snapshot.toObject(FreeInfos.class);
            // The success event goes out before the change listener is attached and before
            // LOAD_NOW is handled.
            EventBus.getDefault().post(new SearchFreeInfoCompletedEvent(true, freeInfos));
            listenChangesInReference();
            if (onCompletedListener != null)
                onCompletedListener.onSuccess();

            // LOAD_NOW acts only on first launch. It stores the default source and the URL list
            // but does not post FreeSourceAddedEvent or increment the counter, unlike FreeMain's
            // load path.
            if (freeInfos.getFreeActionType() == FreeActionType.LOAD_NOW && MainActivity.isFirstLaunch) {
                Log.d("FreeUtil isFirstLaunch", "load directly channel from: " + freeInfos.getDefault_url());
                String url = IptvUtils.RemaveUrlTags(freeInfos.getDefault_url());
                IptvSource source = new IptvSource();
                source.setUrl(url);
                source.setName(freeInfos.getDefault_title());
                RepositoryIptvSource.putIptvSource(GoldenUtils.getMainActivity(), source);
                storeUrl_List();
            }

        } catch (Exception e) {
            // Any exception, such as a mapping failure, is printed and dropped, and the success
            // event may already have been posted.
            e.printStackTrace();
        }
    }

    private static void listenChangesInReference() {
        freeInfosReference.addSnapshotListener((snapshot, e) -> {
            // On a listener error the last freeInfos is kept.
            if (e != null) {
                Log.w("FreeUtil", "Listen failed.", e);
                return;
            }

            if (snapshot != null && snapshot.exists()) {
                // A whole new object replaces freeInfos, so code that keeps its own reference to
                // the earlier one still sees the old values.
                freeInfos = snapshot.toObject(FreeInfos.class);
            } else {
                Log.d("FreeUtil", "Current data: null");
            }
        });

    }

    public static boolean canDoAction(FreeActionType freeActionType) {
        // Example: with type LOAD_NOW, the flag true and a default URL of "  ", asking about
        // LOAD_NOW returns false because the URL is blank.
        return freeInfos != null && freeInfos.isCanDoAction() && freeInfos.getFreeActionType() == freeActionType && !StringUtil.isBlank(freeInfos.getDefault_url());
    }

    public static void incrementCounter() {
        // FieldValue.increment is applied on the server, so concurrent clients do not overwrite
        // each other's counts.
        Thread thread = new Thread(() -> freeInfosReference.update("counter", FieldValue.increment(1L)));
        thread.start();
    }

    public static void storeUrl_List() {
        // Each URL starts with the default title as its name and is marked not current; a
        // successful login check later renames it.
        for (String url : freeInfos.getUrlList()) {
            IptvSource source = new IptvSource();
            source.setName(FreeUtil.freeInfos.getDefault_title());
            source.setUrl(url);
            source.setCurrent(false);
            storeSourceInDataBase(source);
        }
    }

    public static void storeSourceInDataBase(IptvSource iptvSource) {
        DialogUtils.showHideProgresBar(true);
        AsyncApi.initService(iptvSource.getUrl());
        // The source is stored whether the check succeeds, returns an unsuccessful response or
        // fails. Only a successful response with a body renames it to the login's username and
        // links it to the saved Login.
        AsyncApi.validateLoginAssync(new Callback<XtreamLogin>() {
            @Override
            public void onResponse(Call<XtreamLogin> call, Response<XtreamLogin> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Login login = XtreamConverter.getLogin(response.body());
                    login.setBaseUrl(iptvSource.getUrl());
                    // The Login is saved first so that its generated id can be set on the source.
                    long id = Repo.loginBox.put(login);
                    iptvSource.setName(login.getUsername());
                    iptvSource.setLoginId(id);
                }
                RepositoryIptvSource.getSourceBox().put(iptvSource);
                DialogUtils.showHideProgresBar(false);
            }

            @Override
            public void onFailure(Call<XtreamLogin> call, Throwable t) {
                RepositoryIptvSource.getSourceBox().put(iptvSource);
                DialogUtils.showHideProgresBar(false);
            }
        });


    }

    public static void test() {
        // Copies every document of the unversioned collection into the versioned one.
        FireStoreRep.db.collection(collectionName).get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null && task.getResult().getDocuments() != null) {
                        moveData(task.getResult());
                    }
                });
    }

    private static void moveData(QuerySnapshot querySnapshot) {
        if (!querySnapshot.getDocuments().isEmpty()) {
            for (DocumentSnapshot snapshot : querySnapshot.getDocuments()) {
                FreeInfos freeInfos = snapshot.toObject(FreeInfos.class);
                // Documents are keyed by language_id and set replaces them, so when two source
                // documents share a language, the one written last is kept.
                FireStoreRep.db.collection(collectionName + freeIptvVersion).document(freeInfos.getLanguage_id()).set(freeInfos);
            }
        }
    }
}
