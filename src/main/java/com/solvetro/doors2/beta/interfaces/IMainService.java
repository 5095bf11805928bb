/*
 * Platform sign-in state and actions, logging and a stop hook.
 */
package com.solvetro.doors2.beta.interfaces;

public interface IMainService {

    boolean isSignedIn();

    void signIn();

    void signOut();

    void log(String msg);

    void onStop();
}
