/*
 * Plays media through a player owned by GoldenPlayerService instead of creating one. onCreate
 * inflates the layout and binds to the service; when the connection delivers the binder, the
 * service's ExoPlayer is attached to the StyledPlayerView and started. onDestroy unbinds, and a
 * service disconnect detaches the player from the view.
 */
package com.dornetro.goldenplayer.ui.iptv.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.player.GoldenPlayerService;

public class Iptv_Player_Activity extends AppCompatActivity {

    StyledPlayerView playerView;
    private ExoPlayer player;
    String videoUri = "http://stream.example:8080/username/password/1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iptv_player_activity);

        playerView = findViewById(R.id.playerView);


        Intent intent = new Intent(this, GoldenPlayerService.class);

        // BIND_AUTO_CREATE creates the service if it is not running; the player is only available
        // later, when onServiceConnected is called.
        bindService(intent, connection, BIND_AUTO_CREATE);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }

    ServiceConnection connection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast only works for the binder type GoldenPlayerService returns in the same
            // process.
            GoldenPlayerService.GoldenBinder goldenBinder = (GoldenPlayerService.GoldenBinder) service;

            player = goldenBinder.geGoldenPlayer().getPlayer();

            playerView.setPlayer(player);


            player.play();

            Log.e("onServiceConnected", "onServiceConnected " + (player != null));

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the view's reference to the service's player once the connection is lost.
            playerView.setPlayer(null);
        }
    };
}
