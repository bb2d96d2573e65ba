// Stand-in for Firebase (Instance ID): the real client talks to Google's
// Firebase servers, which no machine here may reach. Ids and tokens are made
// here; Task results use the real play-services-tasks library.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
