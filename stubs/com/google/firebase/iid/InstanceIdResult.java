// Stands in for Firebase's InstanceIdResult: the token an instance-id request hands back.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
