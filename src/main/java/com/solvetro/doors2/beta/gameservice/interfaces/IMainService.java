/*
 * Sign-in state and control, logging, and a stop hook for the platform service.
 */
package com.solvetro.doors2.beta.gameservice.interfaces;

public interface IMainService {

    boolean isSignedIn();

    void log(String msg);

    void onStop();

    void signIn();

    void signOut();

}
