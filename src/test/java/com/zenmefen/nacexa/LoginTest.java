package com.zenmefen.nacexa;

import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.LoginActivityCloud;
import com.zenmefen.nacexa.controller.MainActivityCloud;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J2-J6 and J21: the cloud and iPlace logins from the login screen. */
public class LoginTest extends AppTest {

    @Test
    public void cloudLoginListsTheUsersIplaces() {
        LoginActivityCloud activity = cloudLogin();
        assertTrue(MySharedPreferences.isCloudLogged());
        assertEquals(6, iplaceList(activity).getAdapter().getItemCount());
    }

    @Test
    public void tappingAnIplaceOpensTheMainScreen() {
        MainActivityCloud main = openOnlineIplace().get();
        assertTrue(MySharedPreferences.isIplaceLogged());
        assertEquals(ONLINE_IPLACE, MySharedPreferences.getLoggedServerUUID());
    }
}
