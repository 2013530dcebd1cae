package com.selravio.caster;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

/**
 * Supplies the Google Cast SDK with casting options: the receiver application id and the
 * expanded media controls activity, unless custom options were set on Caster.
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // Custom options replace everything below. Custom launch options only take effect when no
        // custom options are set.
        CastOptions options = null;
        LaunchOptions launchOptions = null;

        // Set custom options
        if (Caster.customCastOptions != null) {
            options = Caster.customCastOptions;
        }

        // Set custom launchOptions
        if (Caster.customLaunchOptions != null) {
            launchOptions = Caster.customLaunchOptions;
        }

        if (options == null) {
            // Create buttons actions
            final List<String> buttonActions = createButtonActions();
            // These are positions in buttonActions for the compact notification: 1 is toggle
            // playback and 3 is stop casting. They must stay valid indexes into that list.
            final int[] compatButtonActionsIndices = new int[]{1, 3};

            // Create the notification options
            final NotificationOptions notificationOptions = new NotificationOptions.Builder()
                    .setActions(buttonActions, compatButtonActionsIndices)
                    .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                    .build();

            // Create the options for Cast Media Controller
            final CastMediaOptions castMediaOptions = new CastMediaOptions.Builder()
                    .setNotificationOptions(notificationOptions)
                    .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                    .build();

            // Create options for the Cast Device
            final CastOptions.Builder castOptionsBuilder = new CastOptions.Builder()
                    .setReceiverApplicationId(Caster.receiverId)
                    .setCastMediaOptions(castMediaOptions);

            // Set custom launchOptions if available
            if (launchOptions != null) {
                castOptionsBuilder.setLaunchOptions(launchOptions);
            }

            options = castOptionsBuilder.build();
        }

        return options;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null means no additional session providers are registered.
        return null;
    }

    /**
     * Creates Remote Controller custom buttons actions
     *
     * @return the actions shown in the Remote Controller notification
     */
    private List<String> createButtonActions() {
        // The order matters, because the compact indices refer to positions in this list.
        // Reordering it changes which buttons appear in compact view.
        return Arrays.asList(
                "com.google.android.gms.cast.framework.action.REWIND",
                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.FORWARD",
                "com.google.android.gms.cast.framework.action.STOP_CASTING"
        );
    }
}
