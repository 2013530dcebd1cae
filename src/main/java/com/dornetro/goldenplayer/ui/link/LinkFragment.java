/*
 * Shows the stored links as a list, with a placeholder when none exist and a button that opens the
 * add-link dialog. onCreate points linkList at the shared LinkUtil.LINK_LIST, onCreateView wraps
 * that same list in the adapter, and onViewCreated starts observing the view model's query
 * results. Each non-empty result is copied into the shared list in place, so the adapter, which
 * holds a reference to that list, shows the new rows after notifyDataSetChanged. Tapping a row
 * posts a PlayLinkEvent carrying that Link on the default EventBus.
 */
package com.dornetro.goldenplayer.ui.link;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PlayLinkEvent;
import com.dornetro.goldenplayer.dialogs.AddLinkFragment;
import com.dornetro.goldenplayer.ui.link.adapters.Link_Adapter;
import com.dornetro.goldenplayer.ui.link.bean.Link;
import com.dornetro.goldenplayer.utils.AdapterUtils;
import com.dornetro.goldenplayer.utils.LinkUtil;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkFragment extends Fragment {

  private EfficientRecyclerAdapter<Link> recyclerAdapter;
  FloatingActionButton fab;
  private RecyclerView recyclerView;
  /**
   * Null until observeModel runs, and reset in onDestroyView so that a recreated view observes
   * again.
   */
  private LinkViewModel linkViewModel;
  private List<Link> linkList;
  private ConstraintLayout emptyLayout;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onCreateView, which hands this reference to the adapter. The observer later
    // refills this list rather than replacing it, so the adapter's reference stays current.
    linkList = LinkUtil.LINK_LIST;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_link, container, false);
    fab = root.findViewById(R.id.link_floating_fab);

    recyclerView = root.findViewById(R.id.link_recycler);
    emptyLayout = root.findViewById(R.id.empty_layout);
    recyclerAdapter =
        new EfficientRecyclerAdapter<>(R.layout.link_item, Link_Adapter.class, linkList);
    iniRecyleview();
    handleFab();
    return root;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Observing happens here because getViewLifecycleOwner needs the created view, and the
    // observer is detached when that view is destroyed.
    observeModel();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Without this reset, observeModel would return early after the view is recreated, and the new
    // view would never be filled.
    linkViewModel = null;
  }

  private void iniRecyleview() {
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemViewCacheSize(20);
    recyclerView.setDrawingCacheEnabled(true);
    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(recyclerAdapter);
    AdapterUtils.createFastScroller(recyclerView);
    recyclerAdapter.setOnItemClickListener(
        (adapter, view, item, position) -> EventBus.getDefault().post(new PlayLinkEvent(item)));
  }

  private void observeModel() {
    // Keeps a second observer from being attached for the same view.
    if (linkViewModel != null) {
      return;
    }
    // ViewModelProvider(this) returns the same LinkViewModel for this fragment across view
    // recreations, so the cached LiveData is reused.
    linkViewModel = new ViewModelProvider(this).get(LinkViewModel.class);
    linkViewModel
        .getLinkObjectBoxLiveData()
        .observe(
            getViewLifecycleOwner(),
            links -> {
              // An empty query result shows the placeholder instead of updating the list.
              if (links.isEmpty()) {
                handleEmptyList();
              } else {
                // update link
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Rows are reloaded on every change, since a delete and an add keep the count.
                LinkUtil.LINK_LIST.clear();
                LinkUtil.LINK_LIST.addAll(links);
                recyclerAdapter.notifyDataSetChanged();
              }
            });
  }

  private void handleEmptyList() {
    String message = getString(R.string.holder_text_for_empty_links);
    emptyLayout.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    MaterialTextView emptyMessage = emptyLayout.findViewById(R.id.empty_message);
    emptyMessage.setText(message);
  }

  private void handleFab() {
    // The dialog is shown through the child fragment manager under the tag "AddLinkFragment".
    fab.setOnClickListener(
        view -> new AddLinkFragment().show(getChildFragmentManager(), "AddLinkFragment"));
  }
}
