/*
 * Checks that session scenes reach the server for the logged-in user. A scene whose request fails
 * is dropped rather than sent again, so the server ends up holding only the login scene and the
 * later successful one.
 */
package com.sollelix.android.global.session;

import static org.junit.Assert.assertEquals;

import com.sollelix.android.global.user.UserManager;
import com.supreshe.android.AppTestCase;

import org.junit.Test;

import java.util.Arrays;

public class SessionManagerTest extends AppTestCase {
    private static final String SESSION = "/mohang/gappserv/user/session";

    @Test
    public void scenesReachTheServerForTheLoggedInUserAndAFailedOneIsDropped() {
        loginAsGuest();
        int userId = UserManager.getUserId();
        idleUntil(() -> backend.sessionScenes(userId).contains("login"));
        SessionManager session = SessionManager.getInstance();

        backend.failingPaths.add(SESSION);
        // The count taken before sending lets the wait below end once the failing request has
        // actually reached the server. Clearing the failure before that could let the first scene
        // through.
        int asked = requests(SESSION);
        session.sendRequest("enter_anchor_profile");
        idleUntil(() -> requests(SESSION) > asked);
        backend.failingPaths.clear();
        session.sendRequest("enter_chat_page");
        idleUntil(() -> backend.sessionScenes(userId).size() == 2);
        assertEquals(Arrays.asList("login", "enter_chat_page"), backend.sessionScenes(userId));
    }
}
