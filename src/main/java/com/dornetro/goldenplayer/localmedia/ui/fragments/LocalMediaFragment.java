/*
 * Shows the recent local video or audio items that the view model stores for one media type, lets
 * the user add files or whole folders through Storage Access Framework pickers, and plays items by
 * posting events on the default EventBus. onCreate reads the media type and registers the picker
 * launchers before any view exists, and onViewCreated binds the views, wires the listeners and
 * starts observing the view model. The visible list comes either from the recent-list LiveData or
 * from the one search, sort or filter LiveData kept in currentLiveData. The sort key, sort order
 * and folder filter live in fields, and applySearchAndSort reads them again whenever one of them
 * changes.
 */
package com.dornetro.goldenplayer.localmedia.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.busEvent.PlayVideoListEvent;
import com.dornetro.goldenplayer.busEvent.SendAudioPlayListEvent;
import com.dornetro.goldenplayer.busEvent.SendVideoEvent;
import com.dornetro.goldenplayer.general.MediaType;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.localmedia.ui.adapters.RecentMediaAdapter;
import com.dornetro.goldenplayer.localmedia.ui.viewmodels.LocalMediaViewModel;
import com.dornetro.goldenplayer.localmedia.utils.MediaConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Built through newInstance, so the media type travels in the arguments bundle, which the fragment
 * framework restores when it recreates the fragment.
 */
public class LocalMediaFragment extends Fragment {

    /**
     * Key under which newInstance stores the media type and onCreate reads it back.
     */
    private static final String ARG_MEDIA_TYPE = "media_type";

    /**
     * Only the exact value "VIDEO" selects the video branches, and any other value takes the audio
     * branches. If the fragment has no arguments this stays null, and the audio branches run,
     * because "VIDEO".equals(null) is false.
     */
    private String mediaType;
    private LocalMediaViewModel viewModel;

    // Views
    private RecyclerView recentMediaRecycler;
    private View emptyStateRecent;
    private View loadingOverlay;
    private FloatingActionButton fabAddMedia;
    private MaterialButton btnPlayAll, btnClearAll;
    private MaterialButton btnPlaylists;

    // Search and Filter Views
    private TextInputEditText searchEditText;
    private MaterialButton btnSort, btnFilter;
    private ChipGroup activeFiltersChipGroup;

    // Adapter
    private RecentMediaAdapter adapter;
    /**
     * Starts as an empty list, so playAll and confirmClearAll report an empty list before the
     * first emission. Later it may hold null if the recent LiveData emits null, which is why both
     * of them check for null.
     */
    private List<RecentMediaEntity> currentMediaList = new ArrayList<>();

    // Activity Result Launchers
    private ActivityResultLauncher<Intent> openFileLauncher;
    private ActivityResultLauncher<Intent> openFolderLauncher;
    private ActivityResultLauncher<Intent> openFolderRecursiveLauncher;

    // Search and Sort State
    private String currentSortBy = "date"; // date, name, duration, size
    private boolean currentSortAscending = false;
    /**
     * Null means no folder filter. A non-blank search query takes priority over it in
     * applySearchAndSort.
     */
    private String currentFilterFolder = null;
    /**
     * Null until the first search, sort or filter change. The recent-list observers check it with
     * hasObservers to decide whether they may redraw.
     */
    private LiveData<List<RecentMediaEntity>> currentLiveData;

    public static LocalMediaFragment newInstance(String mediaType) {
        LocalMediaFragment fragment = new LocalMediaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MEDIA_TYPE, mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "VIDEO" default applies only when a bundle exists but lacks the key. With no bundle
        // at all, mediaType stays null.
        if (getArguments() != null) {
            mediaType = getArguments().getString(ARG_MEDIA_TYPE, "VIDEO");
        }
        // Scoped to this fragment, so the view model outlives configuration changes but is not
        // shared with the parent fragment or the activity.
        viewModel = new ViewModelProvider(this).get(LocalMediaViewModel.class);

        // registerForActivityResult has to run before the fragment reaches the created state. It
        // is done here, once per fragment instance, rather than in onViewCreated, which can run
        // again when the view is recreated.
        registerActivityResultLaunchers();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_local_media, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters. Views must be bound before listeners use them, and the adapter must
        // exist before observeViewModel, because LiveData that already holds a value delivers it
        // at once and updateMediaList touches the adapter.
        initViews(view);
        setupRecyclerView();
        setupFab();
        setupButtons();
        setupSearchAndFilter(); // Setup search and filter functionality
        observeViewModel();
    }

    private void initViews(View view) {
        recentMediaRecycler = view.findViewById(R.id.recent_media_recycler);
        emptyStateRecent = view.findViewById(R.id.empty_state_recent);
        loadingOverlay = view.findViewById(R.id.loading_overlay);
        fabAddMedia = view.findViewById(R.id.fab_add_media);

        btnPlayAll = view.findViewById(R.id.btn_play_all);
        btnClearAll = view.findViewById(R.id.btn_clear_all);

        // Search and Filter views
        searchEditText = view.findViewById(R.id.search_edit_text);
        btnSort = view.findViewById(R.id.btn_sort);
        btnFilter = view.findViewById(R.id.btn_filter);
        activeFiltersChipGroup = view.findViewById(R.id.active_filters_chip_group);

        btnPlaylists = view.findViewById(R.id.btn_playlists);
    }

    private void setupRecyclerView() {
        // A row tap plays the item, and the row's options button opens the popup menu anchored to
        // that button.
        adapter = new RecentMediaAdapter(new RecentMediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(RecentMediaEntity media) {
                playMedia(media);
            }

            @Override
            public void onMoreOptionsClick(RecentMediaEntity media, View anchorView) {
                showMediaOptionsMenu(media, anchorView);
            }
        });

        recentMediaRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recentMediaRecycler.setAdapter(adapter);
    }

    private void setupFab() {
        fabAddMedia.setOnClickListener(v -> showAddMediaOptionsDialog());
    }

    private void setupButtons() {
        btnPlayAll.setOnClickListener(v -> playAll());
        btnClearAll.setOnClickListener(v -> confirmClearAll());
        btnPlaylists.setOnClickListener(v -> openPlaylists());
    }

    private void openPlaylists() {
        // The playlists screen gets the same media type, so it keeps the video or audio branch
        // this fragment is using.
        PlaylistsFragment playlistsFragment = PlaylistsFragment.newInstance(mediaType);

        // When nested, the transaction goes through the parent's child fragment manager, so
        // R.id.fragment_container is looked up in the parent's container. Otherwise the activity's
        // manager is used. addToBackStack lets Back return here, and if neither a parent nor an
        // activity exists nothing happens.
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, playlistsFragment)
                    .addToBackStack(null)
                    .commit();
        } else if (getActivity() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, playlistsFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    private void observeViewModel() {
        if ("VIDEO".equals(mediaType)) {
            viewModel.getRecentVideoList().observe(getViewLifecycleOwner(), mediaList -> {
                // playAll and confirmClearAll count and play this list. Only these two recent-list
                // observers assign it; the search, sort and filter observers in applySearchAndSort
                // only redraw the adapter. While one of those queries is observed, it alone redraws.
                currentMediaList = mediaList;
                if (currentLiveData == null || !currentLiveData.hasObservers()) updateMediaList(mediaList);
            });
        } else {
            viewModel.getRecentAudioList().observe(getViewLifecycleOwner(), mediaList -> {
                currentMediaList = mediaList;
                if (currentLiveData == null || !currentLiveData.hasObservers()) updateMediaList(mediaList);
            });
        }

        // The overlay follows the view model's loading flag for any operation it reports, such as
        // adding media.
        viewModel.getIsLoading().observe(getViewLifecycleOwner(), isLoading -> {
            loadingOverlay.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        });

        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), error -> {
            // The null check skips emissions that carry no text. clearMessages is called right
            // after each toast is shown.
            if (error != null) {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                viewModel.clearMessages();
            }
        });

        viewModel.getSuccessMessage().observe(getViewLifecycleOwner(), success -> {
            if (success != null) {
                Toast.makeText(getContext(), success, Toast.LENGTH_SHORT).show();
                viewModel.clearMessages();
            }
        });
    }

    private void updateMediaList(List<RecentMediaEntity> mediaList) {
        // Null and empty take the same path: the empty state shows and both list buttons are
        // disabled. submitList is skipped here, so the adapter keeps its previous rows hidden
        // behind the GONE recycler.
        if (mediaList == null || mediaList.isEmpty()) {
            recentMediaRecycler.setVisibility(View.GONE);
            emptyStateRecent.setVisibility(View.VISIBLE);
            btnPlayAll.setEnabled(false);
            btnClearAll.setEnabled(false);
        } else {
            recentMediaRecycler.setVisibility(View.VISIBLE);
            emptyStateRecent.setVisibility(View.GONE);
            adapter.submitList(mediaList);
            btnPlayAll.setEnabled(true);
            btnClearAll.setEnabled(true);
        }
    }

    // ========== Activity Result Launchers (SAF) ==========

    private void registerActivityResultLaunchers() {
        // One launcher serves both the single-file and the multi-file pickers. ClipData is checked
        // first because a multi-selection arrives there. For example, picking three files yields
        // three ClipData items and a single addMultipleMediaFromUris call with three URIs. A
        // cancelled picker returns a result code other than RESULT_OK and is ignored.
        openFileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();

                        if (data.getClipData() != null) {
                            // Multiple files
                            List<Uri> uris = new ArrayList<>();
                            int count = data.getClipData().getItemCount();
                            for (int i = 0; i < count; i++) {
                                Uri uri = data.getClipData().getItemAt(i).getUri();
                                uris.add(uri);
                            }
                            viewModel.addMultipleMediaFromUris(uris, mediaType);

                        } else if (data.getData() != null) {
                            // Single file
                            Uri uri = data.getData();
                            viewModel.addMediaFromUri(uri, mediaType);
                        }
                    }
                }
        );

        // Both folder launchers receive the same intent from createOpenFolderIntent. They differ
        // only in which view model method gets the tree URI: this one scans the folder, and the
        // recursive one also scans its subfolders.
        openFolderLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
                        Uri treeUri = result.getData().getData();
                        if (treeUri != null) {
                            viewModel.addFolderFromTreeUri(treeUri, mediaType);
                        }
                    }
                }
        );

        openFolderRecursiveLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
                        Uri treeUri = result.getData().getData();
                        if (treeUri != null) {
                            viewModel.addFolderFromTreeUriRecursive(treeUri, mediaType);
                        }
                    }
                }
        );
    }

    // ========== Media Addition Methods ==========

    private void showAddMediaOptionsDialog() {
        // The option order (file, folder, folder with subfolders, multiple files) is the same for
        // video and audio, and it must match the switch indexes 0 to 3 below. Reordering the
        // strings requires reordering the cases.
        String[] options;

        if ("VIDEO".equals(mediaType)) {
            options = new String[]{
                    getString(R.string.open_video_file),
                    getString(R.string.open_video_folder),
                    getString(R.string.open_folder_subfolders),
                    getString(R.string.open_multiple_files)
            };
        } else {
            options = new String[]{
                    getString(R.string.open_audio_file),
                    getString(R.string.open_audio_folder),
                    getString(R.string.open_folder_subfolders),
                    getString(R.string.open_multiple_files)
            };
        }

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.add_media))
                .setItems(options, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            openSingleFile();
                            break;
                        case 1:
                            openFolder();
                            break;
                        case 2:
                            openFolderRecursive();
                            break;
                        case 3:
                            openMultipleFiles();
                            break;
                    }
                })
                .show();
    }

    private void openSingleFile() {
        // Any type other than "VIDEO" opens the picker filtered to audio.
        String mimeType = "VIDEO".equals(mediaType) ? "video/*" : "audio/*";
        Intent intent = viewModel.getSafManager().createOpenFileIntent(mimeType);
        openFileLauncher.launch(intent);
    }

    private void openMultipleFiles() {
        String mimeType = "VIDEO".equals(mediaType) ? "video/*" : "audio/*";
        Intent intent = viewModel.getSafManager().createOpenMultipleFilesIntent(mimeType);
        // Reuses openFileLauncher, whose callback tells a multi-selection from a single pick by
        // the presence of ClipData.
        openFileLauncher.launch(intent);
    }

    private void openFolder() {
        Intent intent = viewModel.getSafManager().createOpenFolderIntent();
        openFolderLauncher.launch(intent);
    }

    private void openFolderRecursive() {
        Intent intent = viewModel.getSafManager().createOpenFolderIntent();
        // Same picker intent as openFolder. Only the launcher differs, which decides whether
        // subfolders are included.
        openFolderRecursiveLauncher.launch(intent);
    }

    // ========== Media Playback Methods ==========

    private void playMedia(RecentMediaEntity media) {
        // The access time is recorded first, and then the item's own media type, not the
        // fragment's, picks the event. Posting returns at once, and playback is left to whatever
        // subscribes to these events.
        viewModel.updateMediaLastAccessed(media.getId());

        if ("VIDEO".equals(media.getMediaType())) {
            SendVideoEvent event = new SendVideoEvent(MediaConverter.toVideoContent(media));
            EventBus.getDefault().post(event);
        } else {
            SendAudioPlayListEvent event = MediaConverter.toAudioPlayListEvent(media);
            EventBus.getDefault().post(event);
        }
    }

    private void showMediaOptionsMenu(RecentMediaEntity media, View anchorView) {
        // The menu is inflated fresh on every click, and the listener captures this row's entity.
        PopupMenu popup = new PopupMenu(requireContext(), anchorView);
        popup.inflate(R.menu.menu_recent_media_options);

        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_play) {
                playMedia(media);
                return true;
            } else if (id == R.id.action_remove) {
                viewModel.deleteRecentMedia(media);
                return true;
            }
            // Returning false for unknown items leaves them to any other handler.
            return false;
        });

        popup.show();
    }

    private void playAll() {
        if (currentMediaList == null || currentMediaList.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.no_media_files_to_play), Toast.LENGTH_SHORT).show();
            return;
        }

        // Both branches start at index 0, so playback begins with the first entry of the recent
        // list in its current order.
        if ("VIDEO".equals(mediaType)) {
            // Create video list and post event
            ArrayList videoList = new ArrayList<>(MediaConverter.toVideoContentList(currentMediaList));
            PlayVideoListEvent event = new PlayVideoListEvent(videoList, 0, getString(R.string.all));
            EventBus.getDefault().post(event);
        } else {
            // Create audio list
            SendAudioPlayListEvent event = new SendAudioPlayListEvent(
                    new ArrayList<>(MediaConverter.toAudioContentList(currentMediaList)),
                    MediaType.AUDIO,
                    0
            );
            EventBus.getDefault().post(event);
        }

        // The count formatted into the toast is the list size, so twelve recent items show twelve.
        Toast.makeText(getContext(), getString(R.string.playing_all_format, currentMediaList.size()), Toast.LENGTH_SHORT).show();
    }

    private void confirmClearAll() {
        if (currentMediaList == null || currentMediaList.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.list_is_already_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        String title, message, successMsg;

        // The message shows how many items the list holds. deleteAllRecentMedia is then called
        // with the media type alone, so it is not limited to the rows currently drawn.
        if ("VIDEO".equals(mediaType)) {
            title = getString(R.string.clear_all_videos);
            message = getString(R.string.confirm_clear_all_videos, currentMediaList.size());
            successMsg = getString(R.string.all_videos_cleared);
        } else {
            title = getString(R.string.clear_all_audio);
            message = getString(R.string.confirm_clear_all_audio, currentMediaList.size());
            successMsg = getString(R.string.all_audio_cleared);
        }

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.clear_all), (dialog, which) -> {
                    // The success toast appears as soon as the user confirms, without waiting for
                    // the view model to finish the delete.
                    viewModel.deleteAllRecentMedia(mediaType);
                    Toast.makeText(getContext(), successMsg, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    // ========== Search and Filter Methods ==========

    private void setupSearchAndFilter() {
        // Search functionality
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-queries and swaps the observed LiveData. Clearing the text
                // falls back to the folder filter or the sort.
                applySearchAndSort(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Sort button
        btnSort.setOnClickListener(v -> showSortDialog());

        // Filter button
        btnFilter.setOnClickListener(v -> showFilterDialog());
    }

    /**
     * The priority is a non-blank search first, then the folder filter, then the sort. For
     * example, the text "  " trims to empty, so with a folder filter set, filterByFolder is used.
     * A real query is passed untrimmed and ignores both the filter and the sort.
     */
    private void applySearchAndSort(String searchQuery) {
        // إلغاء المراقبة السابقة
        if (currentLiveData != null) {
            // Detaches only the previous query's LiveData, so an older query cannot overwrite the
            // newer result. The recent-list observer from observeViewModel is not this object and
            // stays attached, but no longer redraws the list.
            currentLiveData.removeObservers(getViewLifecycleOwner());
        }

        LiveData<List<RecentMediaEntity>> liveData;

        // إذا كان هناك استعلام بحث
        if (searchQuery != null && !searchQuery.trim().isEmpty()) {
            liveData = viewModel.searchMedia(mediaType, searchQuery);
        }
        // إذا كان هناك فلتر مجلد نشط
        else if (currentFilterFolder != null) {
            liveData = viewModel.filterByFolder(mediaType, currentFilterFolder);
        }
        // استخدام الفرز
        else {
            // Any key other than name, duration or size uses the date sort.
            switch (currentSortBy) {
                case "name":
                    liveData = viewModel.sortByName(mediaType, currentSortAscending);
                    break;
                case "duration":
                    liveData = viewModel.sortByDuration(mediaType, currentSortAscending);
                    break;
                case "size":
                    liveData = viewModel.sortBySize(mediaType, currentSortAscending);
                    break;
                case "date":
                default:
                    liveData = viewModel.sortByDate(mediaType, currentSortAscending);
                    break;
            }
        }

        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed. After the view is recreated the field still points here, but with no
        // observers, so the recent list draws again until the next search, sort or filter change.
        currentLiveData = liveData;
        liveData.observe(getViewLifecycleOwner(), this::updateMediaList);
    }

    private void showSortDialog() {
        String[] options = {
                getString(R.string.sort_by_date),
                getString(R.string.sort_by_name),
                getString(R.string.sort_by_duration),
                getString(R.string.sort_by_size)
        };

        // Parallel to options: the index of the chosen label gives the key stored in
        // currentSortBy.
        String[] sortKeys = {"date", "name", "duration", "size"};
        int currentIndex = 0;
        for (int i = 0; i < sortKeys.length; i++) {
            if (sortKeys[i].equals(currentSortBy)) {
                currentIndex = i;
                break;
            }
        }

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.sort_by))
                .setSingleChoiceItems(options, currentIndex, (dialog, which) -> {
                    // Picking a key only stores it. The query runs after the order dialog, so
                    // cancelling that second dialog leaves the new key unapplied until the next
                    // applySearchAndSort.
                    currentSortBy = sortKeys[which];
                    dialog.dismiss();

                    // Show ascending/descending option
                    showSortOrderDialog();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void showSortOrderDialog() {
        String[] options = {
                getString(R.string.ascending),
                getString(R.string.descending)
        };

        // Index 0 means ascending and index 1 means descending, matching the option order above.
        int currentIndex = currentSortAscending ? 0 : 1;

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.sort_order))
                .setSingleChoiceItems(options, currentIndex, (dialog, which) -> {
                    currentSortAscending = (which == 0);
                    dialog.dismiss();
                    // The current search text is passed along, so a search in progress keeps
                    // priority and the new sort shows only once the search box is blank.
                    applySearchAndSort(searchEditText.getText().toString());
                    updateSortButtonText();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void updateSortButtonText() {
        String sortName;
        switch (currentSortBy) {
            case "name":
                sortName = getString(R.string.name);
                break;
            case "duration":
                sortName = getString(R.string.duration);
                break;
            case "size":
                sortName = getString(R.string.size);
                break;
            case "date":
            default:
                sortName = getString(R.string.date);
                break;
        }

        String arrow = currentSortAscending ? "↑" : "↓";
        // For example, a name sort with ascending order shows the sort label, a colon, the name
        // label and an up arrow.
        btnSort.setText(getString(R.string.sort) + ": " + sortName + " " + arrow);
    }

    private void showFilterDialog() {
        // The result comes through a callback and is moved onto the UI thread before any view or
        // dialog is touched. requireActivity throws if the fragment has been detached by the time
        // the callback fires.
        viewModel.getUniqueFolders(mediaType, folders -> {
            // Run on UI thread
            requireActivity().runOnUiThread(() -> {
                if (folders == null || folders.isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.no_folders_to_filter), Toast.LENGTH_SHORT).show();
                    return;
                }

                // One extra slot holds "all folders" at index 0, so folder i appears at index i +
                // 1. With folders [A, B] and B filtered, the preselected index is 2. A filter
                // value not in the list leaves index 0 selected.
                String[] folderArray = new String[folders.size() + 1];
                folderArray[0] = getString(R.string.all_folders);

                for (int i = 0; i < folders.size(); i++) {
                    folderArray[i + 1] = folders.get(i);
                }

                int currentIndex = 0;
                if (currentFilterFolder != null) {
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).equals(currentFilterFolder)) {
                            currentIndex = i + 1;
                            break;
                        }
                    }
                }

                new MaterialAlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.filter_by_folder))
                        .setSingleChoiceItems(folderArray, currentIndex, (dialog, which) -> {
                            if (which == 0) {
                                // All folders
                                currentFilterFolder = null;
                                clearFilterChips();
                            } else {
                                // Subtracting 1 undoes the offset added for the "all folders"
                                // entry.
                                currentFilterFolder = folders.get(which - 1);
                                addFilterChip(getString(R.string.folder) + ": " + currentFilterFolder);
                            }

                            dialog.dismiss();
                            // The current search text is passed along, so a non-blank search still
                            // takes priority over the new folder.
                            applySearchAndSort(searchEditText.getText().toString());
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            });
        });
    }

    private void addFilterChip(String filterText) {
        // Clear existing chips first (only one filter at a time)
        clearFilterChips();

        // Create new chip
        Chip chip = new Chip(requireContext());
        chip.setText(filterText);
        chip.setCloseIconVisible(true);
        // Closing the chip has the same effect as choosing "all folders" in the filter dialog.
        chip.setOnCloseIconClickListener(v -> {
            currentFilterFolder = null;
            clearFilterChips();
            applySearchAndSort(searchEditText.getText().toString());
        });

        activeFiltersChipGroup.addView(chip);
        activeFiltersChipGroup.setVisibility(View.VISIBLE);
    }

    private void clearFilterChips() {
        // The group is hidden whenever it is emptied, so no blank row stays on screen without a
        // filter.
        activeFiltersChipGroup.removeAllViews();
        activeFiltersChipGroup.setVisibility(View.GONE);
    }
}
