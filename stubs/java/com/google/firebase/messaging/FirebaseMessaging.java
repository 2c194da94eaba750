package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging: on a host without Google Play services a topic
 * subscription never completes, so this keeps the subscribed topics itself and completes at once.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }
}
