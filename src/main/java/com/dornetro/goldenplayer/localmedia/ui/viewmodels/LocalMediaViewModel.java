package com.dornetro.goldenplayer.localmedia.ui.viewmodels;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.data.entities.PersistedFolderEntity;
import com.dornetro.goldenplayer.localmedia.data.entities.RecentMediaEntity;
import com.dornetro.goldenplayer.localmedia.data.repository.LocalMediaRepository;
import com.dornetro.goldenplayer.localmedia.domain.SafManager;

import java.util.List;

/**
 * Screen state for local media. It caches the folder and recent lists, and runs add operations on
 * their own threads. Results reach the UI only through the message and loading LiveData.
 */
public class LocalMediaViewModel extends AndroidViewModel {

    private final LocalMediaRepository repository;
    private final SafManager safManager;

    // LiveData für UI
    private LiveData<List<PersistedFolderEntity>> persistedVideoFolders;
    private LiveData<List<PersistedFolderEntity>> persistedAudioFolders;
    private LiveData<List<RecentMediaEntity>> recentVideoList;
    private LiveData<List<RecentMediaEntity>> recentAudioList;

    // UI States
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<String> successMessage = new MutableLiveData<>();

    public LocalMediaViewModel(@NonNull Application application) {
        super(application);

        // Repository mit Application Context initialisieren
        this.repository = new LocalMediaRepository(application);
        // Taken from the repository instead of being constructed here.
        this.safManager = repository.getSafManager();
    }

    public SafManager getSafManager() {
        return safManager;
    }

    /**
     * Lädt die neueste Liste von Recent Video Media.
     * Diese Methode holt die aktuellsten Video-Media-Elemente.
     */
    public LiveData<List<RecentMediaEntity>> getRecentVideoList() {
        // Created once and cached, so repeated calls return the same LiveData instead of a new
        // query each time.
        if (recentVideoList == null) {
            recentVideoList = repository.getRecentMediaByType("VIDEO");
        }
        return recentVideoList;
    }

    /**
     * Lädt die neueste Liste von Recent Audio Media.
     * Diese Methode holt die aktuellsten Audio-Media-Elemente.
     */
    public LiveData<List<RecentMediaEntity>> getRecentAudioList() {
        if (recentAudioList == null) {
            recentAudioList = repository.getRecentMediaByType("AUDIO");
        }
        return recentAudioList;
    }

    /**
     * Fügt ein Media-File hinzu (einzeln)
     */
    public void addMediaFromUri(Uri uri, String mediaType) {
        // Runs on a new thread, so all state is sent with postValue, since setValue is main-thread
        // only. Every exit path, including the catch, posts isLoading false.
        new Thread(() -> {
            try {
                isLoading.postValue(true);

                // Stops before any extraction or insert when the permission cannot be persisted,
                // so nothing is stored for an inaccessible URI.
                if (!safManager.takePersistablePermission(uri)) {
                    errorMessage.postValue(getApplication().getString(R.string.failed_to_get_permission));
                    isLoading.postValue(false);
                    return;
                }

                RecentMediaEntity media = safManager.extractMediaInfo(uri, mediaType);
                if (media != null) {
                    repository.addRecentMedia(media);
                    successMessage.postValue(getApplication().getString(R.string.media_added_successfully));
                } else {
                    errorMessage.postValue(getApplication().getString(R.string.failed_to_extract_media_info));
                }

                isLoading.postValue(false);

            } catch (Exception e) {
                // e.getMessage() may be null. The message is still posted with whatever the format
                // makes of it.
                errorMessage.postValue(getApplication().getString(
                        R.string.error_adding_media, e.getMessage()));
                isLoading.postValue(false);
            }
        }).start();
    }

    /**
     * Fügt mehrere Media-Files gleichzeitig hinzu
     */
    public void addMultipleMediaFromUris(List<Uri> uris, String mediaType) {
        new Thread(() -> {
            try {
                isLoading.postValue(true);

                // As in the single add, a URI whose permission cannot be persisted is not stored.
                // Such URIs, and those whose extraction yields null, are skipped without a message.
                // An exception stops the remaining URIs, but earlier ones stay stored.
                int added = 0;
                for (Uri uri : uris) {
                    if (!safManager.takePersistablePermission(uri)) continue;
                    RecentMediaEntity media = safManager.extractMediaInfo(uri, mediaType);
                    if (media != null) {
                        repository.addRecentMedia(media);
                        added++;
                    }
                }

                // Posted once after the loop: success when something was added, else an error.
                if (added > 0) {
                    successMessage.postValue(getApplication().getString(R.string.media_added_successfully));
                } else {
                    errorMessage.postValue(getApplication().getString(R.string.failed_to_extract_media_info));
                }
                isLoading.postValue(false);

            } catch (Exception e) {
                errorMessage.postValue(getApplication().getString(
                        R.string.error_adding_media, e.getMessage()));
                isLoading.postValue(false);
            }
        }).start();
    }

    /**
     * Löscht ein Media-File aus der App (nicht vom Gerät)
     */
    public void deleteRecentMedia(RecentMediaEntity media) {
        repository.deleteRecentMedia(media);
        // postValue lets this be called from any thread. The message is posted without waiting for
        // the repository.
        successMessage.postValue(getApplication().getString(R.string.media_removed));
    }

    /**
     * Löscht alle Recent Media nach Typ
     */
    public void deleteAllRecentMedia(String mediaType) {
        // Unlike the single delete, this posts no message.
        repository.deleteAllRecentMediaByType(mediaType);
    }

    /**
     * Aktualisiert den Zugriffszeitpunkt eines Media-Files
     */
    public void updateMediaLastAccessed(long mediaId) {
        repository.updateMediaLastAccessed(mediaId);
    }

    /**
     * Sucht in Recent Media
     */
    public LiveData<List<RecentMediaEntity>> searchRecentMedia(String mediaType, String query) {
        // Not cached; each call asks the repository again. Same call as searchMedia.
        return repository.searchRecentMedia(mediaType, query);
    }

    // ===== PERSISTIERTE ORDNER =====

    public LiveData<List<PersistedFolderEntity>> getPersistedVideoFolders() {
        // Cached like the recent lists. The "VIDEO" and "AUDIO" literals are the type keys passed
        // to the repository.
        if (persistedVideoFolders == null) {
            persistedVideoFolders = repository.getPersistedFoldersByType("VIDEO");
        }
        return persistedVideoFolders;
    }

    public LiveData<List<PersistedFolderEntity>> getPersistedAudioFolders() {
        if (persistedAudioFolders == null) {
            persistedAudioFolders = repository.getPersistedFoldersByType("AUDIO");
        }
        return persistedAudioFolders;
    }

    /**
     * Fügt einen Ordner von einer Tree-URI hinzu (über Ordner-Picker)
     */
    public void addFolderFromTreeUri(Uri uri, String mediaType) {
        new Thread(() -> {
            try {
                isLoading.postValue(true);

                // Persistiere Berechtigung
                if (!safManager.takePersistablePermission(uri)) {
                    errorMessage.postValue(getApplication().getString(R.string.failed_to_get_folder_permission));
                    isLoading.postValue(false);
                    return;
                }

                String folderName = safManager.getFolderName(uri);
                // The count in the stored folder and in the message comes from countFilesInFolder,
                // not from the size of the list read below.
                int fileCount = safManager.countFilesInFolder(uri, mediaType);

                // Erstelle PersistedFolder Eintrag
                PersistedFolderEntity folder = new PersistedFolderEntity(
                        uri.toString(),
                        folderName,
                        mediaType,
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        fileCount
                );
                // The folder row is written before its files are read. If the read throws, the
                // folder entry stays stored without those files.
                repository.addPersistedFolder(folder);

                // Füge Dateien direkt zur Recent-Liste hinzu
                List<RecentMediaEntity> files = safManager.getMediaFromFolder(uri, mediaType);
                repository.addMultipleRecentMedia(files);

                successMessage.postValue(getApplication().getString(R.string.folder_added_format, fileCount));
                isLoading.postValue(false);

            } catch (Exception e) {
                errorMessage.postValue(getApplication().getString(
                        R.string.error_adding_folder, e.getMessage()));
                isLoading.postValue(false);
            }
        }).start();
    }

    /**
     * Löscht einen persistierten Ordner
     */
    public void deletePersistedFolder(PersistedFolderEntity folder) {
        repository.deletePersistedFolder(folder);
        successMessage.postValue(getApplication().getString(R.string.folder_removed));
    }

    /**
     * Löscht alle persistierten Ordner nach Typ
     */
    public void deleteAllPersistedFolders(String mediaType) {
        repository.deleteAllPersistedFoldersByType(mediaType);
        successMessage.postValue(getApplication().getString(R.string.all_folders_cleared));
    }

    /**
     * Aktualisiert den Zugriffszeitpunkt eines Ordners
     */
    public void updateFolderLastAccessed(long folderId) {
        repository.updateFolderLastAccessed(folderId);
    }

    /**
     * Fügt einen Ordner rekursiv hinzu (alle Unterordner)
     */
    public void addFolderFromTreeUriRecursive(Uri uri, String mediaType) {
        new Thread(() -> {
            try {
                isLoading.postValue(true);

                if (!safManager.takePersistablePermission(uri)) {
                    errorMessage.postValue(getApplication().getString(R.string.failed_to_get_folder_permission));
                    isLoading.postValue(false);
                    return;
                }

                String folderName = safManager.getFolderName(uri);
                List<RecentMediaEntity> files = safManager.getMediaFromFolderRecursive(uri, mediaType);
                // Unlike the non-recursive variant, the count here is the size of the list
                // actually inserted.
                int fileCount = files.size();

                PersistedFolderEntity folder = new PersistedFolderEntity(
                        uri.toString(),
                        folderName,
                        mediaType,
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        fileCount
                );
                repository.addPersistedFolder(folder);

                repository.addMultipleRecentMedia(files);

                successMessage.postValue(getApplication().getString(R.string.folder_added_recursive_format, fileCount));
                isLoading.postValue(false);

            } catch (Exception e) {
                errorMessage.postValue(getApplication().getString(
                        R.string.error_adding_folder, e.getMessage()));
                isLoading.postValue(false);
            }
        }).start();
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

    /**
     * Uses setValue, so it must be called on the main thread. A postValue still pending from a
     * worker thread can arrive after this.
     */
    public void clearMessages() {
        errorMessage.setValue(null);
        successMessage.setValue(null);
    }



    /**
     * Sucht in Medien nach Name.
     * @param mediaType Der Medientyp (Video oder Audio).
     * @param query Der Suchstring.
     * @return LiveData mit der Liste der gefundenen Medien.
     */
    public LiveData<List<RecentMediaEntity>> searchMedia(String mediaType, String query) {
        return repository.searchRecentMedia(mediaType, query);
    }

    /**
     * Filtert Medien nach Ordnername.
     * @param mediaType Der Medientyp (Video oder Audio).
     * @param folderName Der Ordnername.
     * @return LiveData mit der Liste der gefundenen Medien.
     */
    public LiveData<List<RecentMediaEntity>> filterByFolder(String mediaType, String folderName) {
        return repository.filterByFolder(mediaType, folderName);
    }

    /**
     * Filtert Medien nach Dauer (in Minuten).
     * @param mediaType Der Medientyp (Video oder Audio).
     * @param minDurationMinutes Die minimale Dauer in Minuten.
     * @param maxDurationMinutes Die maximale Dauer in Minuten.
     * @return LiveData mit der Liste der gefundenen Medien.
     */
    public LiveData<List<RecentMediaEntity>> filterByDuration(String mediaType, int minDurationMinutes, int maxDurationMinutes) {
        // Umrechnung von Minuten in Millisekunden für die Datenbank
        long minDuration = minDurationMinutes * 60 * 1000L;
        // The final 1000L makes this step a long multiplication; minutes * 60 is still int.
        // Example: 90 minutes gives 5,400,000 ms.
        long maxDuration = maxDurationMinutes * 60 * 1000L;
        return repository.filterByDuration(mediaType, minDuration, maxDuration);
    }

    /**
     * Filtert Medien nach Dateigröße (in MB).
     * @param mediaType Der Medientyp (Video oder Audio).
     * @param minSizeMB Die minimale Dateigröße in MB.
     * @param maxSizeMB Die maximale Dateigröße in MB.
     * @return LiveData mit der Liste der gefundenen Medien.
     */
    public LiveData<List<RecentMediaEntity>> filterBySize(String mediaType, int minSizeMB, int maxSizeMB) {
        // Umrechnung von MB in Bytes für die Datenbank
        long minSize = minSizeMB * 1024L * 1024L;
        // The first 1024L widens to long at once, so large MB values do not wrap. Example: 500 MB
        // gives 524,288,000 bytes.
        long maxSize = maxSizeMB * 1024L * 1024L;
        return repository.filterBySize(mediaType, minSize, maxSize);
    }

    /**
     * Ruft alle eindeutigen Ordnernamen für einen bestimmten Medientyp ab.
     * @param mediaType Der Medientyp (Video oder Audio).
     * @param listener Der Listener, der das Ergebnis zurückgibt.
     */
    public void getUniqueFolders(String mediaType, OnFoldersLoadedListener listener) {
        // The method reference hands the repository a callback in its own type. The listener runs
        // on whatever thread the repository calls it from.
        repository.getUniqueFolders(mediaType, listener::onFoldersLoaded);
    }

    /**
     * Sortiert Medien alphabetisch.
     */
    public LiveData<List<RecentMediaEntity>> sortByName(String mediaType, boolean ascending) {
        return repository.sortByName(mediaType, ascending);
    }

    /**
     * Sortiert Medien nach Hinzufügedatum.
     */
    public LiveData<List<RecentMediaEntity>> sortByDate(String mediaType, boolean ascending) {
        return repository.sortByDate(mediaType, ascending);
    }

    /**
     * Sortiert Medien nach Dauer.
     */
    public LiveData<List<RecentMediaEntity>> sortByDuration(String mediaType, boolean ascending) {
        return repository.sortByDuration(mediaType, ascending);
    }

    /**
     * Sortiert Medien nach Dateigröße.
     */
    public LiveData<List<RecentMediaEntity>> sortBySize(String mediaType, boolean ascending) {
        return repository.sortBySize(mediaType, ascending);
    }

    /**
     * Callback-Interface für das Laden von Ordnernamen.
     */
    public interface OnFoldersLoadedListener {
        void onFoldersLoaded(List<String> folders);
    }
    /**
     * Shuts the repository down when the screen scope ends. Threads started above are not stopped
     * and may still post afterwards.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        repository.shutdown();
    }
}
