/*
 * Passes playlist reads and edits from the UI to one PlaylistRepository, which this ViewModel
 * creates and owns, and reports outcomes through the loading and message LiveData fields. The
 * three list getters build their LiveData once and cache it, so every caller observes the same
 * object. Other queries return a new LiveData on each call. Edits either set a success message
 * right after calling the repository, or post it from a repository callback. onCleared shuts the
 * repository down, which ties its lifetime to this ViewModel.
 */
package com.dornetro.goldenplayer.localmedia.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistItemEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.PlaylistWithMedia;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.localmedia.data.repository.PlaylistRepository;

import java.util.List;

public class PlaylistViewModel extends AndroidViewModel {

    /**
     * Built in the constructor from the Application, so it does not hold an Activity context.
     */
    private final PlaylistRepository repository;

    // LiveData für UI
    private LiveData<List<PlaylistEntity>> videoPlaylists;
    private LiveData<List<PlaylistEntity>> audioPlaylists;
    private LiveData<List<PlaylistEntity>> allPlaylists;

    // UI States
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<String> successMessage = new MutableLiveData<>();

    public PlaylistViewModel(@NonNull Application application) {
        super(application);
        this.repository = new PlaylistRepository(application);
    }

    // ===== PLAYLIST OPERATIONEN =====

    /**
     * Ruft die LiveData-Liste aller Video-Playlists ab
     */
    public LiveData<List<PlaylistEntity>> getVideoPlaylists() {

        // Lazy cache: the first call queries the repository, and later calls return that same
        // LiveData instead of issuing a new query each time.
        if (videoPlaylists == null) {
            videoPlaylists = repository.getAllPlaylistsByType("VIDEO");
        }
        return videoPlaylists;
    }

    /**
     * Ruft die LiveData-Liste aller Audio-Playlists ab
     */
    public LiveData<List<PlaylistEntity>> getAudioPlaylists() {
        if (audioPlaylists == null) {
            audioPlaylists = repository.getAllPlaylistsByType("AUDIO");
        }
        return audioPlaylists;
    }

    /**
     * Ruft die LiveData-Liste aller Playlists ab
     */
    public LiveData<List<PlaylistEntity>> getAllPlaylists() {
        if (allPlaylists == null) {
            allPlaylists = repository.getAllPlaylists();
        }
        return allPlaylists;
    }

    /**
     * Ruft eine spezifische Playlist anhand ihrer ID ab
     */
    public LiveData<PlaylistEntity> getPlaylistById(long playlistId) {
        // Not cached, unlike the list getters. Each call returns a fresh LiveData from the
        // repository.
        return repository.getPlaylistById(playlistId);
    }

    /**
     * Sucht Playlists basierend auf einer Suchanfrage
     */
    public LiveData<List<PlaylistEntity>> searchPlaylists(String searchQuery, String mediaType) {
        return repository.searchPlaylists(searchQuery, mediaType);
    }

    /**
     * Erstellt eine neue Playlist
     */
    public void createPlaylist(String name, String description, String mediaType) {
        // setValue must run on the main thread, so createPlaylist must be called from it. The flag
        // returns to false only inside the create callback below.
        isLoading.setValue(true);
        // Creation and modification times both take the current clock reading when the playlist is
        // built.
        PlaylistEntity playlist = new PlaylistEntity(
                name,
                description,
                mediaType,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                0
        );

        // The callback uses postValue, which, unlike setValue, may be called from any thread. The
        // new id it receives is not used.
        repository.createPlaylist(playlist, id -> {
            isLoading.postValue(false);
            successMessage.postValue(getApplication().getString(R.string.playlist_created));
        });
    }

    /**
     * Aktualisiert eine existierende Playlist
     */
    public void updatePlaylist(PlaylistEntity playlist) {
        // The modification time is stamped before the hand-off, so the entity passed to the
        // repository already carries it.
        playlist.setDateModified(System.currentTimeMillis());
        repository.updatePlaylist(playlist);
        // Set as soon as the repository call returns. No result from the repository is checked
        // first.
        successMessage.setValue(getApplication().getString(R.string.playlist_updated));
    }

    /**
     * Löscht eine Playlist
     */
    public void deletePlaylist(PlaylistEntity playlist) {
        repository.deletePlaylist(playlist);
        successMessage.setValue(getApplication().getString(R.string.playlist_deleted));
    }

    /**
     * Löscht alle Playlists nach Mediatype
     */
    public void deleteAllPlaylists(String mediaType) {
        repository.deleteAllByType(mediaType);
        successMessage.setValue(getApplication().getString(R.string.all_playlists_deleted));
    }

    // ===== PLAYLIST ITEM OPERATIONEN =====

    /**
     * Ruft eine Playlist mit allen Items ab
     */
    public LiveData<List<PlaylistWithMedia>> getPlaylistWithMedia(long playlistId) {
        return repository.getPlaylistWithMedia(playlistId);
    }

    /**
     * Ruft alle Items einer Playlist ab
     */
    public LiveData<List<PlaylistItemEntity>> getPlaylistItems(long playlistId) {
        return repository.getPlaylistItems(playlistId);
    }

    /**
     * Fügt ein Media-File zur Playlist hinzu
     */
    public void addMediaToPlaylist(long playlistId, long mediaId) {
        // The new item id is not examined, so the message is posted on every callback.
        repository.addMediaToPlaylist(playlistId, mediaId, itemId -> {
            successMessage.postValue(getApplication().getString(R.string.media_added_to_playlist));
        });
    }

    /**
     * Fügt mehrere Media-Files zu Playlist hinzu
     */
    public void addMultipleMediaToPlaylist(long playlistId, List<RecentMediaEntity> mediaList) {
        repository.addMultipleMediaToPlaylist(playlistId, mediaList);
        // The count shown is the size of the list passed in, not a count confirmed by the
        // repository. For example, an empty list reports 0.
        successMessage.setValue(getApplication().getString(R.string.media_files_added_to_playlist, mediaList.size()));
    }

    /**
     * Entfernt ein Media-File aus der Playlist
     */
    public void removeMediaFromPlaylist(PlaylistItemEntity item) {
        repository.removeMediaFromPlaylist(item);
        successMessage.setValue(getApplication().getString(R.string.media_removed_from_playlist));
    }

    /**
     * Verschiebt ein Playlist-Item zu einer neuen Position
     */
    public void moveItemInPlaylist(long itemId, int newPosition) {
        // Unlike the other edits, a move sets no message.
        repository.moveItemInPlaylist(itemId, newPosition);
    }

    /**
     * Leert die Playlist komplett
     */
    public void clearPlaylist(long playlistId) {
        repository.clearPlaylist(playlistId);
        successMessage.setValue(getApplication().getString(R.string.playlist_cleared));
    }

    // ===== HILFSMETHODEN =====

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<String> getSuccessMessage() {
        return successMessage;
    }

    public void clearMessages() {
        // Both use setValue, so this must be called on the main thread. Observers then receive
        // null and must handle it, for example by showing nothing.
        errorMessage.setValue(null);
        successMessage.setValue(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs when the ViewModel's scope ends, so the repository is shut down together with this
        // ViewModel.
        repository.shutdown();
    }
}
