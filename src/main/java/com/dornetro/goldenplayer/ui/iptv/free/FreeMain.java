/*
 * Shows the shared FreeUtil.freeInfos offer to the user and carries out the action it names.
 * searchFreeInfos starts the Firestore lookup only when no record is cached.
 * displayFreeInfosMessage shows the record's message dialog, and its OK button runs
 * doActionOnDefaultUrl. That method sends load-type records to a path that stores the default URL
 * and the extra URL list as IPTV sources, and view-type records to a path that opens the URL in
 * another app. Both paths check FreeUtil.canDoAction again, so the record's flag and a non-blank
 * default URL decide whether anything happens.
 */
package com.dornetro.goldenplayer.ui.iptv.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dornetro.goldenplayer.busEvent.FreeSourceAddedEvent;
import com.dornetro.goldenplayer.dialogs.MessageDialogs;
import com.dornetro.goldenplayer.ui.iptv.data.IptvSource;
import com.dornetro.goldenplayer.ui.iptv.data.RepositoryIptvSource;
import com.dornetro.goldenplayer.utils.DialogUtils;
import com.dornetro.goldenplayer.utils.FbAnalylitic;
import com.dornetro.goldenplayer.utils.GoldenUtils;
import com.dornetro.goldenplayer.utils.IptvUtils;

import org.greenrobot.eventbus.EventBus;

public class FreeMain {
    private Context context;
    private FbAnalylitic analylitic;

    public FreeMain(Context context) {
        this.context = context;
        this.analylitic = FbAnalylitic.getInstance(context);
    }

    /**
     * FreeUtil.freeInfos must already be loaded before this is called, because its message and
     * button labels are read directly.
     */
    public void displayFreeInfosMessage() {
        MessageDialogs.OnOKClickListener onOKClickListener = this::doActionOnDefaultUrl;
        MessageDialogs.displaySimpleMsg(FreeUtil.freeInfos.getMessage(),
                onOKClickListener,
                FreeUtil.freeInfos.getPositiveButtonName(), FreeUtil.freeInfos.getNegativeButtonName(), true);
        DialogUtils.showHideProgresBar(false);
    }

    /**
     * A null listener is passed, so completion is reported only through the
     * SearchFreeInfoCompletedEvent that FreeUtil posts.
     */
    public void searchFreeInfos() {
        if (FreeUtil.freeInfos == null)
            FreeUtil.searchFreeInfosFromFireStore(null);
    }

    public void doActionOnDefaultUrl() {
        // Three load variants share one path and two view variants share the other; UNKNOWN falls
        // to default and does nothing.
        switch (FreeUtil.freeInfos.getFreeActionType()) {
            case LOAD:
            case LOAD_NO_MESSAGE:
            case LOAD_NOW:
                doLoadActionOnDefaultUrl();
                break;
            case VIEW:
            case VIEW_NO_MESSAGE:
                doViewActionOnDefaultUrl();
                break;
            default:
                break;
        }
    }

    private void doLoadActionOnDefaultUrl() {

        // canDoAction needs an exact type match, so these three checks together accept any load
        // variant, provided the record's flag is on and its default URL is not blank.
        if (FreeUtil.canDoAction(FreeActionType.LOAD) || FreeUtil.canDoAction(FreeActionType.LOAD_NO_MESSAGE) || FreeUtil.canDoAction(FreeActionType.LOAD_NOW)) {
            DialogUtils.showHideProgresBar(true);
            // The event is posted before the source is stored, so subscribers can react while the
            // work is still in progress.
            EventBus.getDefault().post(new FreeSourceAddedEvent());
            String url = IptvUtils.RemaveUrlTags(FreeUtil.freeInfos.getDefault_url());
            IptvSource source = new IptvSource();
            source.setUrl(url);
            source.setName(FreeUtil.freeInfos.getDefault_title());
            // The counter update runs on its own thread, and storeUrl_List validates each extra
            // URL asynchronously, so this method returns before either has finished.
            FreeUtil.incrementCounter();
            FreeUtil.storeUrl_List();
            RepositoryIptvSource.putIptvSource(GoldenUtils.getMainActivity(), source);
            analylitic.logEvent("doLoadActionOnDefaultUrl", "", "FreeMain");
        }
    }

    private void doViewActionOnDefaultUrl() {
        if (FreeUtil.canDoAction(FreeActionType.VIEW) || FreeUtil.canDoAction(FreeActionType.VIEW_NO_MESSAGE)) {
            // The URL goes through IptvUtils.RemaveUrlTags here, the same as on the load path.
            String url = IptvUtils.RemaveUrlTags(FreeUtil.freeInfos.getDefault_url());

            // If parsing fails, or no app can handle the URI, this falls back to a web search for
            // the URL text. When no app searches either, nothing opens.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
                analylitic.logEvent("doViewActionOnDefaultUrl", "ACTION_VIEW", "FreeMain");
            } catch (Exception ex) {
                // The raw URL text is passed as the search query extra.
                Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                intent.putExtra("query", url);
                try {
                    context.startActivity(intent);
                    analylitic.logEvent("doViewActionOnDefaultUrl", "ACTION_WEB_SEARCH", "FreeMain");
                } catch (ActivityNotFoundException notFound) {
                }
            }
        }
    }
}
