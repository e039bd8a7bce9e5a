/*
 * Operations a platform base may implement for online play: connectivity, sharing, ghost upload,
 * analytics events, screen views, and fetching friends' ghosts as JSON through a callback. Every
 * shown caller checks instanceof before using it.
 */
package com.rennoren.flappyelf.network;

import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.libgdxparts.Game;

public interface Multiplayer {

    static final String URL = "http://api.example/api";


    public boolean gameIsOnline();

    public void share(int points);

    public void addGhost(Game game, int points, float distance, String ghost, String id);

    public void GoogleAnalyticsTrackEvent(String category, String action, String label, long value);

    public void sendScreenView(String screen);

    public void getFriendsGhosts(final Game game, String friends, String id, final StringDelayedCode dc);

}
