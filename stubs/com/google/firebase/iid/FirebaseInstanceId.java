// Stand-in for Firebase Instance ID (the service is not here): the token is generated on this
// device, once per process, and handed out in a completed task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The task is complete on return, whereas Firebase's task finishes later.
        return new Task<InstanceIdResult>(new InstanceIdResult(token));
    }
}
