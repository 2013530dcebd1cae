/*
 * Shows the page whose address is in the string resource free_playlist_url inside a WebView, and
 * ties the WebView's timers and state to the fragment lifecycle. When the page first becomes
 * visible, the client scrolls it down by a fixed offset.
 */
package com.dornetro.goldenplayer.ui.iptv.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.dornetro.goldenplayer.R;

public class FreePlaylistFragment extends Fragment {

    WebView webView;

    public FreePlaylistFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_free_playlist, container, false);
        webView=view.findViewById(R.id.free_playlist_source);
        initWebView();
        return view;
    }

    @Override
    public void onPause() {
        webView.onPause();
        // pauseTimers pauses timers for every WebView in the process, so onResume has to call
        // resumeTimers to match it.
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed along with the fragment's view and then nulled, because a new one is inflated
        // in the next onCreateView.
        webView.destroy();
        webView=null;
    }

    private void initWebView() {
        String PlayList_url= getString(R.string.free_playlist_url);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new GoldenWebViewClient());
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Lets http content load inside an https page.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setOnLongClickListener(view -> {
            WebView.HitTestResult result = ((WebView) view).getHitTestResult();
            String data = result.getExtra();
            // Returning false leaves the long press to the default handling.
            return false;
        });
        webView.loadUrl(PlayList_url);
        webView.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
              Log.e(i+"",i1+"");
        });
    }

   class GoldenWebViewClient extends WebViewClient {
       @Override
       public void onPageCommitVisible(WebView view, String url) {
           super.onPageCommitVisible(view, url);
           // Scrolls to y = 9000 pixels each time a page commit becomes visible.
           view.scrollTo(0,9000);
       }

   }
}
