/* Stand-in for com.bullhead.equalizer (AndroidEqualizer), which no registry serves: a dialog with one seek bar per band of an android.media.audiofx.Equalizer on the given audio session. */
package com.bullhead.equalizer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows a dialog with a frequency label and a seek bar for each band of an Equalizer attached to
 * the session given to the builder, and moving a bar sets that band's level; the library's dialog
 * also offers presets and bass boost, which this stub leaves out.
 */
public class DialogEqualizerFragment extends DialogFragment {
    private static final String SESSION = "audioSessionId", THEME = "themeColor", TEXT = "textColor",
            ACCENT_ALPHA = "accentAlpha", DARK = "darkColor", ACCENT = "accentColor";

    // Kept beyond the dialog, so the sound stays equalized once it is closed.
    private static Equalizer equalizer;
    private static int equalizerSession;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Attaches an enabled Equalizer to the session, replacing the one of an earlier session.
     */
    public void equalizeSound() {
        int session = requireArguments().getInt(SESSION);
        if (equalizer == null || equalizerSession != session) {
            if (equalizer != null) equalizer.release();
            equalizer = new Equalizer(0, session);
            equalizerSession = session;
        }
        equalizer.setEnabled(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        equalizeSound();
        Bundle args = requireArguments();
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(args.getInt(DARK));
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        short[] range = equalizer.getBandLevelRange();
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(context);
            label.setTextColor(args.getInt(TEXT));
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            SeekBar bar = new SeekBar(context);
            bar.setMax(range[1] - range[0]);
            bar.setProgress(equalizer.getBandLevel(band) - range[0]);
            bar.setProgressTintList(ColorStateList.valueOf(args.getInt(ACCENT)));
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(args.getInt(ACCENT_ALPHA)));
            bar.setThumbTintList(ColorStateList.valueOf(args.getInt(THEME)));
            final short b = band;
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress counts from the lowest level, in millibels.
                    equalizer.setBandLevel(b, (short) (progress + range[0]));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(label);
            root.addView(bar);
        }
        return new AlertDialog.Builder(context).setTitle("Equalizer").setView(root).create();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setAudioSessionId(int audioSessionId) {
            args.putInt(SESSION, audioSessionId);
            return this;
        }

        public Builder themeColor(int color) {
            args.putInt(THEME, color);
            return this;
        }

        public Builder textColor(int color) {
            args.putInt(TEXT, color);
            return this;
        }

        public Builder accentAlpha(int color) {
            args.putInt(ACCENT_ALPHA, color);
            return this;
        }

        public Builder darkColor(int color) {
            args.putInt(DARK, color);
            return this;
        }

        public Builder setAccentColor(int color) {
            args.putInt(ACCENT, color);
            return this;
        }

        public DialogEqualizerFragment build() {
            DialogEqualizerFragment fragment = new DialogEqualizerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
