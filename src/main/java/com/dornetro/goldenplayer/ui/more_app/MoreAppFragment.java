/*
 * Inflates fragment_more_app, then in onViewCreated finds the button and the text view and gives
 * the button two listeners. Both listeners run the same two steps in order: log one event through
 * GoldenUtils, then pass the current context and the url_iptv_live_cast string resource to
 * GoldenUtils.launchInstallAppProcess.
 */
package com.dornetro.goldenplayer.ui.more_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.utils.GoldenUtils;

import java.util.Date;
import java.util.Locale;

/**
 * Screen promoting another app. A tap or a long press on its button logs an event and opens
 * that app, or its store page when it is not installed.
 */
public class MoreAppFragment extends Fragment {
  private TextView text_iptv_live_Cast;
  private Button try_app;



  /**
   * Takes no arguments, so the fragment is built without a Bundle.
   */
  public static MoreAppFragment newInstance() {
    return new MoreAppFragment();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_more_app, container, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    try_app = view.findViewById(R.id.btn_try_app);
    text_iptv_live_Cast = view.findViewById(R.id.text_iptv_live_Cast);




    try_app.setOnClickListener(v -> {

      // The first argument joins the default locale's display country and language, for example
      // "Name France, French". The second appends Date.toString() with no separator, so the label
      // carries the time of the tap.
      GoldenUtils.logEvent("Name " + Locale.getDefault().getDisplayCountry() + ", "
          + Locale.getDefault().getDisplayLanguage(), "Install Live Cast" + new Date().toString(),
          "Install Live Cast");

      GoldenUtils.launchInstallAppProcess(getContext(),

          getString(R.string.url_iptv_live_cast));
    });


    // Returns true so the long press is consumed and no ordinary click follows it.
    try_app.setOnLongClickListener(v -> {

      GoldenUtils.logEvent("Name " + Locale.getDefault().getDisplayCountry() + ", "
          + Locale.getDefault().getDisplayLanguage(), "Install Live Cast" + new Date().toString(),
          "Install Live Cast");

      GoldenUtils.launchInstallAppProcess(getContext(),

          getString(R.string.url_iptv_live_cast));

      return true;

    });



  }


}
