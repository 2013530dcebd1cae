package com.selravio.caster;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The full-screen remote control of the media being cast, opened from the cast notification.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
