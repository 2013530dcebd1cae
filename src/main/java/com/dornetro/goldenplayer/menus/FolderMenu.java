/*
 * Shows a popup menu anchored to an audio folder's button and inflated from the folder audio menu
 * resource. It hands the tapped item id, together with the folder, to a private handler.
 */
package com.dornetro.goldenplayer.menus;

import android.view.MenuInflater;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.audioFolderContent;
import com.dornetro.goldenplayer.R;

public class FolderMenu {

    public static void showFolderPopupMenu( ImageButton btn,audioFolderContent item) {
        PopupMenu popupMenu = new PopupMenu(btn.getContext(), btn);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_folder_audio_menu, popupMenu.getMenu());
        // Returning true marks the click as handled by this listener.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            execActionOnFolderAudioMenu(menuItem.getItemId(),item);
            return true;
        });
        popupMenu.show();
    }

    private static void execActionOnFolderAudioMenu(int itemId, audioFolderContent item) {

    }


}
